/*
 * Shows two side-by-side galleries inside the host activity, replacing that activity's content
 * view with the galleryswitch layout. The first gallery holds a fixed set of drawable images
 * supplied by ImageAdapter and is registered for context menus. The second lists contact names
 * from a Contacts.People cursor through a SimpleCursorAdapter. Among the AbstractSCAdapter
 * methods, only setId stores anything; the others return null or do nothing.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.provider.Contacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.SpinnerAdapter;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.model.AbstractSCAdapter;

/**
 * 图片容器：一个图片画廊和一个联系人姓名画廊。
 */
public class SCGallery implements AbstractSCAdapter {
	private Gallery gallery;
	private Gallery contactGallery;
	int id;
	ParserActivity mActivity;
	public SCGallery(ParserActivity mActivity) {
		this.mActivity = mActivity;
		// The layout must be set first, because the findViewById calls below only find views in
		// the current content view.
		this.mActivity.setContentView(R.layout.galleryswitch);
		gallery = (Gallery) mActivity.findViewById(R.id.gallery);
		gallery.setAdapter(new ImageAdapter(this.mActivity));
		this.mActivity.registerForContextMenu(gallery);
		
		// With every argument null, the query returns all columns and all rows in the provider's
		// default order.
		Cursor cursor = this.mActivity.getContentResolver().query(Contacts.People.CONTENT_URI,
				null, // The columns to return for each row
				null, // Selection criteria
				null, // Selection criteria
				null); // The sort order for the returned rows
		// Hands the cursor's deactivate, requery and close to the activity's lifecycle.
		this.mActivity.startManagingCursor(cursor);
		// Binds the "name" column of each row to the text1 view of a simple_gallery_item.
		SpinnerAdapter adapter = new SimpleCursorAdapter(this.mActivity, 
				android.R.layout.simple_gallery_item,  cursor, 
				new String[] { "name" }, new int[]{
				android.R.id.text1 });
		contactGallery = (Gallery) mActivity.findViewById(R.id.gallery1);
		contactGallery.setAdapter(adapter);
	}

	public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;
		private Context mContext;

		private Integer[] mImageIds = { R.drawable.emo_im_angel,
				R.drawable.emo_im_crying, R.drawable.emo_im_crying,
				R.drawable.emo_im_crying, R.drawable.emo_im_crying };

		public ImageAdapter(Context c) {
			mContext = c;
			// Index 0 is the first attribute of the Gallery styleable; if it is unset, the
			// background resource falls back to 0. Recycling returns the TypedArray for reuse.
			TypedArray attr = mActivity.obtainStyledAttributes(R.styleable.Gallery);
			mGalleryItemBackground = attr.getResourceId(0, 0);
			attr.recycle();
		}

		public int getCount() {
			return mImageIds.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a new ImageView on each call and ignores convertView. The position must lie
		 * within 0 to 4 for the five-entry id array.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i = new ImageView(mContext);

			i.setImageResource(mImageIds[position]);
			i.setScaleType(ImageView.ScaleType.FIT_XY);
			// Each item is a fixed 300 by 400 pixels, and FIT_XY stretches the image to fill it
			// regardless of aspect ratio.
			i.setLayoutParams(new Gallery.LayoutParams(300, 400));
			i.setBackgroundResource(mGalleryItemBackground);

			return i;
		}
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void addItem(SCItem scitem) {
		
	}

	public View getView() {
		return null;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSCId(int id) {
		
	}

	public void setSCVisibility(boolean b) {
		
	}
}
