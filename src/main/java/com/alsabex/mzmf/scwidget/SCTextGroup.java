/*
 * A labelled text field: a TextView taking a quarter of the screen width, followed by an EditText
 * filling the rest. Setters such as setSctitle, setScvalue, setSctextsize and setSclines apply
 * values straight to these views, and getSCValue reads back whatever the field holds at that
 * moment.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsabex.mzmf.model.Const;
import com.alsabex.mzmf.util.log.SCLog;

public class SCTextGroup extends LinearLayout implements AbstractSCWidget{
 String scvalue;
 String text;
 String title;
public int sctextsize;

public boolean issingleLine;
public int sclines;

 int width;

EditText edit;
TextView textView;
Context mContext;

public int getSctextsize() {
	return sctextsize;
}


public void setSctextsize(int sctextsize) {
	this.sctextsize = sctextsize;
	// Only the label's size changes, and the value goes through Const.getPxInt first.
	textView.setTextSize(Const.getPxInt(this.sctextsize));
}

public boolean isIssingleLine() {
	return issingleLine;
}


public void setIssingleLine(boolean issingleLine) {
	SCLog.d("[setIssingleLine]",issingleLine+"");
	// Only stores and logs the flag; the field keeps the single-line mode set by the constructor
	// or setSclines.
	this.issingleLine = issingleLine;
}


public int getSclines() {
	return sclines;
}


public void setSclines(int sclines) {
	this.sclines = sclines;
	edit.setLines(sclines);
	// Height is 20 pixels per line, so 3 lines give 60, and single-line mode is turned off so the
	// lines can show.
	edit.setHeight(sclines*20);
	edit.setSingleLine(false);
}


public void setScvalue(String scvalue) {
		SCLog.d("setValue", scvalue);
		this.scvalue = scvalue;
		try {

			// Concatenation makes a null value appear as the text "null".
			edit.setText(this.scvalue + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

 public String getSctitle() {
		return title;
	}

	public void setSctitle(String title) {
		SCLog.d("setTitle", title);
		this.title = title;
		textView.setText(this.title);
	}

	public SCTextGroup(Context mContext) {
		super(mContext);
		this.mContext=mContext;
		width=Const.width;
		edit=new EditText(mContext);
		textView= new TextView(mContext);
		textView.setWidth(this.width/4);
		// Lets the row itself take focus in touch mode.
		this.setFocusableInTouchMode(true); 
		textView.setText(this.title);
		textView.setGravity(Gravity.LEFT);
		
		edit.setLines(1);
		edit.setText(this.scvalue);

		edit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)); 
		edit.setSingleLine(true);
		edit.setGravity(Gravity.LEFT);
		edit.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		this.addView(textView);
		this.addView(edit);
}

	public void setVisibility(boolean b){
		// true maps to VISIBLE and false to GONE, so a hidden group takes no space.
		this.setVisibility(b ? View.VISIBLE : View.GONE);
	}

	@Override
	public Object getSCValue() {
		// Returns the field's current text, which can differ from scvalue once the user edits it.
		return edit.getText().toString();
	}

	@Override
	public void setSCId(int id) {
		this.setId(id);
		
	}

	@Override
	public void setSCValue(String scvalue) {
		edit.setText(scvalue);
	}

	@Override
	public void setSCVisibility(boolean b) {
		
	}

}
