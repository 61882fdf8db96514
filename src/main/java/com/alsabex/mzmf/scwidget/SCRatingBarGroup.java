/*
 * A vertical group with a label above a RatingBar. Rating, star count and text arrive as strings,
 * and the numbers are parsed to ints before they are applied.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class SCRatingBarGroup extends LinearLayout {

	TextView textView;
	RatingBar bar;
	int rating, numStars;
	String text;
	Context mContext;

	/** Its value: the stars the user gave. */
	public String getValue() {
		return String.valueOf(getRating());
	}
	public int getRating() {
		// Fractions are dropped, so a bar at 3.5 gives 3.
		return (int) bar.getRating();
	}

	public void setRating(String rating) {
		
		// Only whole numbers parse. "3.5" throws NumberFormatException.
		this.rating=Integer.parseInt(rating);
		bar.setRating(this.rating);
	}

	public int getNumStars() {
		return numStars;
	}

	public void setNumStars(String numStars) {
		// The parsed count is kept for getNumStars and also set on the bar.
		this.numStars = Integer.parseInt(numStars);
		bar.setNumStars(this.numStars);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		
		textView.setText(this.text);
	}

	public SCRatingBarGroup(Context context) {
		super(context);
		
		textView = new TextView(context);
		bar = new RatingBar(context);
		super.setOrientation(LinearLayout.VERTICAL);
		super.addView(textView);
		// Only a bar that wraps its content shows numStars stars.
		super.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

}
