/*
 * Builds a title strip from a Gallery of images and, as each image is selected, fills a content
 * layout from the matching child of an XML element. The image prefix, extension, count and
 * background-colour setters must run before init, because init creates the adapter that loads
 * images named prefix + i + extension for i from 1 to count. init also finds the gallery, the
 * title text and the content layout in the activity, and registers this object as the gallery's
 * listener. Each selection calls updateContentView with the gallery position, which picks the
 * element child at that index and passes it to the activity's parse method.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.model.Const;
import com.alsabex.mzmf.parse.ResourceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Element;

public class SCImageTabHost implements AdapterView.OnItemSelectedListener
{
	private ParserActivity mActivity;
	private Element mElement;
	private View mParentView;
	private Gallery mGalleryForTitle;
	private TextView mTextViewForTitle;
	private LinearLayout mLinearLayoutForContent;
	ArrayList<String> mViewNames;
	private String scimageprefix;
	private String scimageext;
	private int scimagecount;
	private String scbackcolor;

	public String getScimageprefix()
	{
		return scimageprefix;
	}

	public void setScimageprefix(String scimageprefix)
	{
		this.scimageprefix = scimageprefix;
	}

	public String getScimageext()
	{
		return scimageext;
	}

	public void setScimageext(String scimageext)
	{
		this.scimageext = scimageext;
	}

	public int getScimagecount()
	{
		return scimagecount;
	}

	public void setScimagecount(int scimagecount)
	{
		this.scimagecount = scimagecount;
	}

	public String getScbackcolor()
	{
		return scbackcolor;
	}

	public void setScbackcolor(String scbackcolor)
	{
		this.scbackcolor = scbackcolor;
	}

	public SCImageTabHost(ParserActivity activity, Element element,
			View parentView)
	{
		this.mActivity = activity;
		this.mElement = element;
		this.mParentView = parentView;
	}

	/**
	 * The three views come from the activity's current layout, so its content view must already be
	 * set.
	 */
	public void init()
	{
		this.mGalleryForTitle = (Gallery) mActivity
				.findViewById(R.id.galleryForTitle);
		this.mTextViewForTitle = (TextView) mActivity
				.findViewById(R.id.textViewForTitle);
		this.mLinearLayoutForContent = (LinearLayout) mActivity
				.findViewById(R.id.linearLayoutForContent);
		this.mGalleryForTitle
				.setAdapter(new ImageAdapter(this.mParentView.getContext()));

		if (this.scbackcolor != null)
		{
			// Color.parseColor throws IllegalArgumentException for an unknown colour string; the
			// same colour goes on both the gallery and the title.
			int backColorInt = Color.parseColor(this.scbackcolor);
			this.mGalleryForTitle.setBackgroundColor(backColorInt);
			this.mTextViewForTitle.setBackgroundColor(backColorInt);
		}
		this.mGalleryForTitle.setOnItemSelectedListener(this);
	}

	public void getViewTitles(String viewTitle)
	{
		if (this.mViewNames == null)
		{
			this.mViewNames = new ArrayList<String>();
		}
		this.mViewNames.add(viewTitle);
	}

	public void updateContentView(int contentViewId)
	{
		int viewIndex = 0;
		String viewType = "scimagetabscreen";

		// Old content is removed first, so each selection replaces the views rather than stacking
		// them.
		this.mLinearLayoutForContent.removeAllViews();
		for (Iterator<?> iterator = mElement.elementIterator(); iterator.hasNext();)
		{
			Element child = (Element) iterator.next();

			// viewIndex counts every child element, so position n matches only when the nth child
			// is named scimagetabscreen; otherwise nothing is parsed and the layout stays empty.
			if (viewIndex == contentViewId && child.getName().equals(viewType))
			{
				String backColorString = child.attributeValue("backcolor");
				if (backColorString != null)
				{
					int backColorInt = Color.parseColor(backColorString);
					this.mLinearLayoutForContent.setBackgroundColor(backColorInt);
				}

				String viewTitle = child.attributeValue("title");
				this.mTextViewForTitle.setText(viewTitle);
				this.mActivity.parse(child, this.mLinearLayoutForContent);
				break;
			}
			viewIndex++;
		}
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		updateContentView(position);
	}

	/**
	 * With nothing selected, the last content stays in place.
	 */
	public void onNothingSelected(AdapterView<?> parent)
	{

	}

	/** ImageAdapter */
	class ImageAdapter extends BaseAdapter
	{
		private Context mContext;
		private ArrayList<BitmapDrawable> mImageViews;
		private ResourceManager mResManager;

		public ImageAdapter(Context context)
		{
			this.mContext = context;
			this.mResManager = ((SCApplication) mContext
					.getApplicationContext()).getResourceManager();
			this.mImageViews = new ArrayList<BitmapDrawable>();

			String imageprefix = getScimageprefix();
			String imageext = getScimageext();
			int imagecount = getScimagecount();
			// Names run from 1: prefix "tab", extension ".png" and count 3 give tab1.png to
			// tab3.png.
			for (int i = 1; i <= imagecount; i++)
			{
				try
				{
					StringBuilder sb = new StringBuilder(imageprefix);
					sb.append(i);
					sb.append(imageext);
					BitmapDrawable mDrawable = this.mResManager
							.findBitmapDrawable(sb.toString());
					this.mImageViews.add(mDrawable);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		public int getCount()
		{
			return this.mImageViews.size();
		}

		public Object getItem(int position)
		{
			return this.mImageViews.get(position);
		}

		public long getItemId(int position)
		{
			return -1;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new ImageView is made on every call, a third of Const.width wide and 60 px high,
			// with the image stretched to fill it.
			ImageView imageView = new ImageView(this.mContext);
			imageView.setImageDrawable(this.mImageViews.get(position));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(Const.width / 3,
					60));
			return imageView;
		}
	}
}
