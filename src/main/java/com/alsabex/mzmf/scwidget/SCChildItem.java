/*
 * Holds the data for one item (text, title, a third text, their font sizes, a type, an icon and a
 * click listener) in a View subclass that draws nothing itself. The application context must be an
 * SCApplication, whose ResourceManager setBitmapPath uses to load the icon.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.parse.ResourceManager;

import java.io.IOException;

public class SCChildItem extends View {
	String text;
	String title;
	String threetext;
	public BitmapDrawable scbitmap;
	/**
	 * 0 for this size and -1 for the title size are the defaults when none is set.
	 */
	public int threetext_fontsize = 0;
	public int type = 0;
	public String bitmapPath;
	public boolean mExpanded = false;
	int title_fontsize = -1;
	public OnClickListener mOnClickListener = null;
	ResourceManager res;

	public SCChildItem(Context context) {
		super(context);
		mExpanded = false;
		// Throws ClassCastException when the application object is not an SCApplication.
		res=((SCApplication)context.getApplicationContext()).getResourceManager();

	}
	public int getThreetext_fontsize() {
		return threetext_fontsize;
	}

	public void setThreetext_fontsize(int threetextFontsize) {
		threetext_fontsize = threetextFontsize;
	}
	public String getThreetext() {
		return threetext;
	}

	public void setThreetext(String threeText) {
		threetext = threeText;
	}

	public int getTitle_fontsize() {
		return title_fontsize;
	}

	public void setTitle_fontsize(int titleFontsize) {
		title_fontsize = titleFontsize;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void addItem(SCChildItem childItem) {
	}

	public String getBitmapPath() {
		return bitmapPath;
	}

	public void setBitmapPath(String bitmap) {
		this.bitmapPath = bitmap;
		try {
			// The path is stored before loading, so on an IOException bitmapPath holds the new
			// path while scbitmap keeps its previous drawable.
			setScbitmap(new BitmapDrawable(res.findDrawable(bitmap)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public BitmapDrawable getScbitmap() {
		return scbitmap;
	}

	public void setScbitmap(BitmapDrawable bitmap) {
		this.scbitmap = bitmap;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public OnClickListener getOnClickListener() {
		return mOnClickListener;
	}

	/**
	 * Keeps the listener without passing it to View, so a click on this view does not call it;
	 * code that wants it reads it through getOnClickListener or mOnClickListener.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		this.mOnClickListener = listener;
	}
}
