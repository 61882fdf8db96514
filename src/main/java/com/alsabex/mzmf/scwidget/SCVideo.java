/*
 * Image carousel with back and forward buttons around an ImageSwitcher, all inflated from a
 * layout. Image views added as children are kept in list instead of being laid out, and the first
 * one is shown as soon as it arrives. The buttons step index through the list with wraparound,
 * showing each item resized to 280 by 371 with a reflection. Clicks on the switcher are passed on
 * as clicks on the whole view.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.model.Const;
import com.alsabex.mzmf.parse.ResourceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SCVideo extends LinearLayout implements ViewSwitcher.ViewFactory {

	public List<ImageView> list = new ArrayList<ImageView>();

	public ImageSwitcher switcher;
	public Context acontext;

	/**
	 * Holds this so the listeners below can reach the outer view.
	 */
	public final SCVideo  scvideo;  

	private int index = 0;
	ResourceManager res;

	public SCVideo getScvideo() {
		return scvideo;
	} 

	public SCVideo(Context context) {
		super(context);		
		this.acontext = context;
		setClickable(false);
		this.scvideo = this;
		res = ((SCApplication)acontext.getApplicationContext()).getResourceManager();
		addView(inflate(context, R.layout.scvideo, null));
		 
		forward = (Button) findViewById(R.id.forward);
		next = (Button) findViewById(R.id.next);
		switcher = (ImageSwitcher) findViewById(R.id.swimg);
		switcher.setFactory(this);
		
		switcher.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				scvideo.performClick();
			}
		});
		
		forward.setOnClickListener(new OnClickListener() {  
			@Override 
			public void onClick(View v) { 
				// With no item there is nothing to show.
				if (list.isEmpty()) {
					return;
				}
				index--;
				// Wraps from the first item to the last.
				if(index<0){
					index=list.size()-1;
				}
				ImageView s = list.get(index);  
				BitmapDrawable bd= ((BitmapDrawable)s.getDrawable());
				// Each item's drawable must be a BitmapDrawable, or the cast throws
				// ClassCastException.
				Bitmap bit = Const.resizeImage(bd.getBitmap(), 280, 371);
				if(bit!=null){
					try {
						switcher.setImageDrawable(res.findBitmapDrawable(Const.createReflectedImage(bit)));
					} catch (IOException e) {
						 e.printStackTrace();
					}
				}
			}
		});
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list.isEmpty()) {
					return;
				}
				// With three items, next from index 2 wraps to 0 and back from 0 goes to 2; index
				// starts at 0, so the first next shows the second item.
				index++;
				if (index >= list.size()) {
					index = 0;
				}
				ImageView s = list.get(index);
				BitmapDrawable bd= ((BitmapDrawable)s.getDrawable());
				Bitmap bit = Const.resizeImage(bd.getBitmap(), 280, 371);
				if(bit!=null){
					try { 
						switcher.setImageDrawable(res.findBitmapDrawable(Const.createReflectedImage(bit)));
					} catch (IOException e) {
						 e.printStackTrace();
					}
				}
			}
		});
	}

	private Button forward;
	private Button next;

	 

	@Override
	public View makeView() {

		// The switcher calls this to build the image views it swaps between.
		ImageView i = new ImageView(acontext);
		return i;

	}

	/**
	 * An image parsed into the video is one of its items; other views are laid out as usual.
	 */
	@Override
	public void addView(View child) {
		if (child instanceof ImageView) {
			addItem((ImageView) child);
		} else {
			super.addView(child);
		}
	}

	public void addItem(ImageView scitem) {
		list.add(scitem);
		 // Only the first item is shown here, resized but without the reflection the buttons add;
		 // later items wait for a button press.
		 ImageView s = list.get(0);
		 if(list.size()==1){
			// A first item with no drawable leaves the switcher empty.
			if (s.getDrawable() != null) {
				 
				BitmapDrawable bd= ((BitmapDrawable)s.getDrawable());
				Bitmap bit = Const.resizeImage(bd.getBitmap(), 280, 371);
				try {
					switcher.setImageDrawable(res.findBitmapDrawable(bit));
				} catch (IOException e) {
					 e.printStackTrace();
				}
				}
		 }

	}

}
