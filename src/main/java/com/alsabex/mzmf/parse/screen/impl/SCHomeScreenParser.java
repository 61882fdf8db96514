/*
 * Replaces the activity's content with a fixed gallery layout and fills its Gallery with six
 * images, each loaded by name through the application's ResourceManager. parse stores the activity
 * in mactivity before it creates the inner ImageAdapter, because the adapter's constructor reads
 * styled attributes through that field. The adapter uses each position as both the item and the
 * id. For every call it builds a new ImageView with the named image, stretched into a fixed cell
 * over a desert.jpg background.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.parse.ResourceManager;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.util.log.SCLog;

import java.io.IOException;

import org.dom4j.Element;

public class SCHomeScreenParser extends BaseControlParser {

	/**
	 * Set in parse and read by the ImageAdapter constructor; it must be assigned before any
	 * adapter is created, or obtainStyledAttributes would be called on null.
	 */
	ParserActivity mactivity;
	private Gallery gallery;
	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCHomeScreenParser_tag", element.getName() + "   ok");
		mactivity = activity;
		activity.getResourceManager();
		// Must come before findViewById, so that the gallery id is looked up in the gallerytest
		// layout.
		activity.setContentView(R.layout.gallerytest);
		gallery = (Gallery)activity.findViewById(R.id.gallery);
		// The adapter builds its ImageViews with parentView's context, but reads its styled
		// attributes from mactivity.
		ImageAdapter imageAdapter = new ImageAdapter(parentView.getContext());
		gallery.setAdapter(imageAdapter);
	}

	
	   /**
	    * A non-static inner class, so its constructor can reach the enclosing parser's mactivity.
	    */
	   public class ImageAdapter extends BaseAdapter {
	        int mGalleryItemBackground;
	        private Context mContext;
	        /**
	         * getCount returns this array's length and getView indexes it by position, so
	         * positions 0 to 5 map to these six file names in order.
	         */
	        private String mImageIds[] = {
	        		"roll_s_r1_c1.png",
	    			"roll_s_r1_c3.png",
	    			"roll_s_r1_c5.png",
	    			"roll_s_r1_c7.png",
	    			"roll_s_r11_c1.png",
	    			"roll_s_r11_c3.png",
	        };

	        public ImageAdapter(Context c) {
	            mContext = c;
	            TypedArray typedArray = mactivity.obtainStyledAttributes(R.styleable.Gallery);
	            // Takes the resource id at index 0 of the Gallery styleable, or 0 when it is not
	            // set; the TypedArray is recycled once the value is read.
	            mGalleryItemBackground = typedArray.getResourceId(0, 0);
	            typedArray.recycle();
	        }

	        public int getCount() {
	            return mImageIds.length;
	        }

	        public Object getItem(int position) {
	            // The item is the position itself, boxed, so position 3 yields the Integer 3.
	            return position;
	        }

	        public long getItemId(int position) {
	            return position;
	        }

	        public View getView(int position, View convertView, ViewGroup parent) {
	            ImageView i = new ImageView(mContext);
	            ResourceManager res = ((SCApplication) mContext
	    				.getApplicationContext()).getResourceManager();
	            try {
	            	// If the lookup throws an IOException, the stack trace is printed and the view
	            	// is still returned, without an image but with its size and background set.
	            	i.setImageBitmap(res.findBitmapDrawable(mImageIds[position]).getBitmap());
					
				} catch (IOException e1) {
					e1.printStackTrace();
				}
	            i.setScaleType(ImageView.ScaleType.FIT_XY);
	            // Every cell is fixed at 136 by 88 pixels, and FIT_XY stretches the bitmap to fill
	            // that box whatever its aspect ratio.
	            i.setLayoutParams(new Gallery.LayoutParams(136, 88));
	            try {
					// The desert.jpg lookup is wrapped in a BitmapDrawable and used as each cell's
					// background; an IOException leaves the cell with no background.
					i.setBackgroundDrawable(new BitmapDrawable(res.findDrawable("desert.jpg")));
				} catch (IOException e) {
					e.printStackTrace();
				}
	            return i;
	        }

	    }
}
