/*
 * A container that inflates a layout holding a label TextView and an EditText, and forwards
 * styling to them. Each setter records the value in a field for its getter and then applies it to
 * a child view, so every setter relies on the constructor having found both children.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.model.Const;

public class NhEditText extends LinearLayout
{
	
	private TextView mChildTextView;
	

	private EditText mChildEditText;
	

	private int textSize;

	
	private int textColor;

	private String text;

	private int textViewLeftPadding;

	private int editViewLeftpadding;

	/**
	 * Returns the label text last given to setText, not what the user typed.
	 */
	public String getText()
	{
		return text;
	}

	/** Its value: what is typed in. */
	public String getValue()
	{
		return mChildEditText.getText().toString();
	}

	public void setText(String text)
	{
		this.text = text;
		mChildTextView.setText(text);
	}

	public int getTextSize()
	{
		return textSize;
	}

	public void setTextSize(int textSize)
	{
		this.textSize = textSize;
		// Size goes through Const.getPxInt and applies to both the label and the input, while
		// setTextColor colours only the label.
		mChildTextView.setTextSize(Const.getPxInt(textSize));
		mChildEditText.setTextSize(Const.getPxInt(textSize));
	}

	public int getTextColor()
	{
		return textColor;
	}

	public void setTextColor(int textColor)
	{
		this.textColor = textColor;
		mChildTextView.setTextColor(textColor);
	}

	public int getTextViewLeftPadding()
	{
		return textViewLeftPadding;
	}

	public void setTextViewLeftPadding(int textViewLeftPadding)
	{

		this.textViewLeftPadding = textViewLeftPadding;
		// Only the left padding changes; the other three sides are read back so they stay as they
		// were.
		int left = textViewLeftPadding;
		int right = mChildTextView.getPaddingRight();
		int top = mChildTextView.getPaddingTop();
		int bottom = mChildTextView.getPaddingBottom();
		mChildTextView.setPadding(left, top, right, bottom);
	}

	public int getEditViewLeftpadding()
	{
		return editViewLeftpadding;
	}

	public void setEditViewLeftpadding(int editViewLeftpadding)
	{
		this.editViewLeftpadding = editViewLeftpadding;
		int left = editViewLeftpadding;
		int right = mChildEditText.getPaddingRight();
		int top = mChildEditText.getPaddingTop();
		int bottom = mChildEditText.getPaddingBottom();
		mChildEditText.setPadding(left, top, right, bottom);		
	}

	public NhEditText(Context context)
	{
		super(context);
		
		View childView = inflate(context, R.layout.nh_edit_text, null);
		LayoutParams params = new LinearLayout.LayoutParams(  
				LayoutParams.FILL_PARENT  ,  LayoutParams.WRAP_CONTENT );
		this.addView(childView, params);
		//将textview与edittext都添加进去后，再容器里面find孩子，保证不会find为null
		mChildTextView = (TextView) childView.findViewById(R.id.nh_textView1);
		mChildEditText = (EditText) childView.findViewById(R.id.nh_editText1);
	}

}
