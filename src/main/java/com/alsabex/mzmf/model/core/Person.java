/*
 * Holds one map point's title, text, x and y coordinates, link and screen name, and passes it
 * between components as a Parcelable. writeToParcel and CREATOR must handle the same six fields in
 * the same order. If they do not, a parcelled Person comes back with values in the wrong fields.
 */
package com.alsabex.mzmf.model.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point on the map: its title and text, its position (x, y) and the screen and link that a tap
 * on its title opens.
 */
public class Person implements Parcelable {
	private String title;
	private String text;
	private double x;
	private double y;
	private String url;
	private String screenstr;

	public Person() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getScreenstr() {
		return screenstr;
	}

	public void setScreenstr(String screenstr) {
		this.screenstr = screenstr;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(text);
		dest.writeDouble(x);
		dest.writeDouble(y);
		dest.writeString(url);
		dest.writeString(screenstr);
	}

	/**
	 * Android finds this static field by the name CREATOR to rebuild a Person from a parcel.
	 */
	public static final Parcelable.Creator<Person> CREATOR = new Parcelable.Creator<Person>() {
		public Person createFromParcel(Parcel in) {
			Person p = new Person();
			p.title = in.readString();
			p.text = in.readString();
			p.x = in.readDouble();
			p.y = in.readDouble();
			p.url = in.readString();
			p.screenstr = in.readString();
			return p;
		}

		// Entries start null; used when an array of Person is unparcelled.
		public Person[] newArray(int size) {
			return new Person[size];
		}
	};
}
