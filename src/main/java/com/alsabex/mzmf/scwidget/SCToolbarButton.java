/*
 * Toolbar button whose background swaps between two bitmaps loaded through the application's
 * resource manager: the pressed image on touch down or focus gain, the hover image on touch up or
 * focus loss. The path setters load images with the manager held in res, so both constructors set
 * res before any setter can run; only the one-argument constructor installs the touch and focus
 * listeners. The size, weight and layout setters each rebuild the layout parameters from the
 * stored width, height and weight values, and setSctext applies textcolor as it writes the text.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.model.SCParams;
import com.alsabex.mzmf.parse.ResourceManager;
import com.alsabex.mzmf.util.log.SCLog;

import java.io.IOException;

import org.dom4j.Node;

public class SCToolbarButton extends Button implements AbstractSCWidget {
	public int  backcolor;
	public String  scgravity;//标记gravity	
	public int scweight = 1;// 权重
	public int height = 5;
	public int scwidth = 5;
	public int  textcolor = Color.WHITE;
	public String  sctext = "";// 内容
	public String  sclayout_width = null;
	public String  sclayout_height = null;
	@Override
	public void setSCId(int id) {
		super.setId(id);
	}
  
	ResourceManager res;
	public SCToolbarButton(Context context) {
		super(context);		
		setText(sctext);
		// The cast requires the application context to be an SCApplication.
		res = ((SCApplication)context.getApplicationContext()).getResourceManager();
		this.setLayoutParams(new LinearLayout.LayoutParams(
				SCParams.getLayoutparams(sclayout_width),
				SCParams.getLayoutparams(sclayout_height)));	  
		super.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(scbitmap!=null){
						v.setBackgroundDrawable(scbitmap);
					}
				}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					if(schoverbitmap!=null){
						v.setBackgroundDrawable(schoverbitmap);						
					}
				}
				// Returning false lets the button still handle presses and clicks after the
				// background swap.
				return false;
			}
		});

		super.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(scbitmap!=null){
						v.setBackgroundDrawable(scbitmap);
					}
				}
				else{
					if(schoverbitmap!=null){
						v.setBackgroundDrawable(schoverbitmap);						
					}
				}
			}
		});
	} 


	/**
	 * This constructor skips the listeners; it takes the resource manager for the bitmap path
	 * setters.
	 */
	public SCToolbarButton(Context context, Node parentnode) {
		super(context);
		res = ((SCApplication)context.getApplicationContext()).getResourceManager();
	} 

	public int getBackcolor() {
		return backcolor;
	}


	public void setBackcolor(int backcolor) {
		this.backcolor = backcolor;
	} 
	
	public String getSchoverbitmappath() {
		return schoverbitmappath;
	}
	
	private BitmapDrawable schoverbitmap;
	public void setSchoverbitmap(BitmapDrawable schoverbitmap) {
		this.schoverbitmap = schoverbitmap;
	}

	public String schoverbitmappath;
	public void setSchoverbitmappath(String bitmappath) {
		this.schoverbitmappath = bitmappath;
		try {
			// If loading fails, the stack trace is printed and the previous hover image is kept.
			this.setSchoverbitmap(new BitmapDrawable(res.findDrawable(bitmappath)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public String bitmapPath;
	public String getBitmapPath() {
		return bitmapPath; 
	}

	public void setBitmapPath(String bitmappath) {
		this.bitmapPath = bitmappath;
		try {
			// setScbitmap shows the loaded image at once, so the button starts with its pressed
			// image until a touch or focus change.
			this.setScbitmap(new BitmapDrawable(res.findDrawable(bitmappath)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	BitmapDrawable scbitmap;
	public BitmapDrawable getScbitmap() {
		return scbitmap;
	}

	public void setScbitmap(BitmapDrawable bitmap) {
		this.scbitmap = bitmap;
		super.setBackgroundDrawable(bitmap); 
	}
	
	/**
	 * Unlike the drawable overload, this only stores the image; the background changes at the next
	 * touch down or focus gain.
	 */
	public void setScbitmap(Bitmap bitmap) {
		this.scbitmap = new BitmapDrawable(bitmap);
	}
	
	public void setScwidth(int value) {
		scwidth = value;
		super.setWidth(scwidth);
	}
	

	public void setScheight(String value) {
		// A value that is not a whole number makes parseInt throw NumberFormatException.
		height = Integer.parseInt(value);
		super.setHeight(height);
	}
	
	public void setScweight(int value){
		scweight = value;
		// The width and height setters build parameters without a weight, so this must run after
		// them or the weight is lost.
		super.setLayoutParams(new LinearLayout.LayoutParams(
				SCParams.getLayoutparams(sclayout_width),
				SCParams.getLayoutparams(sclayout_height), scweight));
	}

	public int getTextcolor() {
		return textcolor;
	}


	public void setTextcolor(int textcolor) {
		// Only stored; the color reaches the text at the next setSctext call.
		this.textcolor = textcolor;
	}	
	
	public Object getValue() {
		return null;
	}
	
	public void setScgravity(String value){
		super.setGravity(SCParams.getGravity(value));
		// Re-sets the last non-null text.
		super.setText(sctext);		
	}

	public String getSclayout_height() {
		return sclayout_height;
	}


	public void setSclayout_height(String layout_height) {
		sclayout_height = layout_height; 
		this.setLayoutParams(new LinearLayout.LayoutParams(
				SCParams.getLayoutparams(sclayout_width),
				SCParams.getLayoutparams(sclayout_height))); 
		 
	} 


	public String getSclayout_width() {
		return sclayout_width;
	}

	public void setSclayout_width(String layout_width) {
		sclayout_width = layout_width;
		this.setLayoutParams(new LinearLayout.LayoutParams(
				SCParams.getLayoutparams(sclayout_width),
				SCParams.getLayoutparams(sclayout_height))); 
	}
	
	
	public String getSctext() {
		return sctext;
	}

	public void setSctext(String text) {
		SCLog.d("SCButtonParser_setText","setText"+text);
		// A null text keeps the stored sctext but still clears the shown text.
		if(text!=null)
		sctext = text;
		super.setText(text); 
		super.setTextColor(textcolor); 
	}


	boolean enabled = true;
	 

	@Override
	public void setSCVisibility(boolean visible) {
		if(visible){
			setVisibility(View.VISIBLE);
		}else{
			// GONE also frees the layout space, unlike INVISIBLE.
			setVisibility(View.GONE);
		}
		
	}


	@Override
	public Object getSCValue() {
		return null;
	}


	@Override
	public void setSCValue(String value) {
		
	}

}
