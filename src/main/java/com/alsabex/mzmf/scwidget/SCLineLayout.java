/*
 * A LinearLayout whose look is set through string attributes. Each setter stores its value in a
 * public field and applies it at once. Visibility keywords map to View constants. A colour string
 * goes through SCParams.getColor. Image paths are loaded by the application's ResourceManager into
 * background drawables. The scroll setters record an offset and post a scrollTo to an enclosing
 * ScrollView or HorizontalScrollView. The constructor requires a context whose application object
 * is an SCApplication.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.model.SCParams;
import com.alsabex.mzmf.parse.ResourceManager;

import java.io.IOException;

public class SCLineLayout extends LinearLayout {
	//背景颜色
	public String backcolor;
	/**
	 * Fetched once in the constructor and used by every path-based setter to load drawables.
	 */
	ResourceManager res;
	private Context mContext;
	//图片路径
	public String scbackground;
	
	private BitmapDrawable schoverbitmap;
	public String schoverbitmappath;

	BitmapDrawable scbitmap;
	//图片路径
	public String bitmapPath;
	/**
	 * 是否可见，自定义扩充属性
	 */
	public String isvisible = null;
	
	/**
	 * 滚动条x值，自定义扩充属性
	 */
	public int scroll_X = 0;
	/**
	 * 滚动条y值
	 */
	public int scroll_Y = 0;
	public SCLineLayout(Context context) {
		super(context);
		mContext = context;
		// The cast throws ClassCastException if the application object is not an SCApplication.
		res = ((SCApplication)context.getApplicationContext()).getResourceManager();
	}
	

	
	
	
	public String getIsvisible() {
		return isvisible;
	}




	/**
	 * Only the exact upper-case words GONE, INVISIBLE and VISIBLE change visibility; null or any
	 * other string, e.g. "gone", is stored but leaves the current visibility as it was.
	 */
	public void setIsvisible(String isvisible) {
		this.isvisible = isvisible;
		if (this.isvisible != null) {
			if (this.isvisible.equals("GONE"))
				super.setVisibility(View.GONE);
			else if (this.isvisible.equals("INVISIBLE"))
				super.setVisibility(View.INVISIBLE);
			else if (this.isvisible.equals("VISIBLE"))
				super.setVisibility(View.VISIBLE);
		}
	}




	public int getScroll_X() {
		return scroll_X;
	}




	/**
	 * The scroll is posted, so it runs later on the UI thread and keeps the parent's vertical
	 * offset; the runnable reads getScroll_X() when it runs, so the latest value wins. With any
	 * other parent the value is only stored.
	 */
	public void setScroll_X(int scroll_X) {
		this.scroll_X = scroll_X;
		final View v = (View)this.getParent();
		if(v instanceof ScrollView)
		{
			((ScrollView) v).post(new Runnable() {
			@Override
				public void run() {
					((ScrollView) v).scrollTo(getScroll_X(),v.getScrollY());
				}});
		}
		else if (v instanceof HorizontalScrollView) {
			((HorizontalScrollView) v).post(new Runnable() {
				@Override
				public void run() {
					((HorizontalScrollView) v).scrollTo(getScroll_X(),v.getScrollY());
				}});
		}
	}




	public int getScroll_Y() {
		return scroll_Y;
	}




	/**
	 * Keeps the parent's horizontal offset; if the parent is not a scroll view, a scrolling
	 * grandparent is tried instead.
	 */
	public void setScroll_Y(int scroll_Y) {
		this.scroll_Y = scroll_Y;
		final View v = (View)this.getParent();
		if(v instanceof ScrollView)
		{
			((ScrollView) v).post(new Runnable() {
			@Override
				public void run() {
					((ScrollView) v).scrollTo(v.getScrollX(),getScroll_Y());
				}});
		} 
		else if (v instanceof HorizontalScrollView) {
			((HorizontalScrollView) v)
			.post( new Runnable() {
				@Override
				public void run() {
					((HorizontalScrollView) v).scrollTo(v.getScrollX(),getScroll_Y());
				}});
		} else if (v!=null){
			// 父布局不是滚动视图时，尝试滚动祖父布局
			final View grandparent = (View)v.getParent();
			// The grandparent must itself have a parent. The runnable is posted on this view, but
			// it scrolls the grandparent.
			if(grandparent!=null&&grandparent.getParent()!=null&&(grandparent instanceof ScrollView || grandparent instanceof HorizontalScrollView)){
			post( new Runnable() {
			@Override
				public void run() {
					grandparent.scrollTo(grandparent.getScrollX(),getScroll_Y());
				}});
			}
		}
		
	
	}




	public String getBackcolor() {
		return backcolor;
	}


	public void setBackcolor(String backcolor) {
		this.backcolor = backcolor;
		// backcolor keeps the raw string; only the colour int from SCParams.getColor reaches the
		// background.
		super.setBackgroundColor(SCParams.getColor(backcolor));
	}


	public String getScbackground() {
		return scbackground;
	}


	/**
	 * A null path leaves the background untouched; a lookup failure reaches the caller as
	 * IOException, unlike setBitmapPath.
	 */
	public void setScbackground(String scbackground) throws IOException {
		this.scbackground = scbackground;
		if (this.scbackground != null) {
			Drawable dr = res.findBitmapDrawable(scbackground);
			this.setBackgroundDrawable(dr);
		} 
	}


	public BitmapDrawable getScbitmap() {
		return scbitmap;
	}


	public void setScbitmap(BitmapDrawable bitmap) {
		this.scbitmap = bitmap;
		super.setBackgroundDrawable(scbitmap);
	}
	
	/**
	 * Wraps the bitmap and stores it in scbitmap without setting it as the background.
	 */
	public void setScbitmap(Bitmap bitmap) {
		this.scbitmap =new BitmapDrawable(bitmap);
	}


	public String getBitmapPath() {
		return bitmapPath;
	}


	/**
	 * On IOException the trace is printed, scbitmap and the background stay as they were, and
	 * bitmapPath still holds the new string.
	 */
	public void setBitmapPath(String bitmapPath) {
		this.bitmapPath = bitmapPath;
		try {
			this.setScbitmap(res
					.findBitmapDrawable(bitmapPath));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public String getSchoverbitmappath() {
		return schoverbitmappath;
	}
	public void setSchoverbitmap(BitmapDrawable schoverbitmap) {
		this.schoverbitmap = schoverbitmap;
		
	}
	/**
	 * The result of res.findDrawable is wrapped in a new BitmapDrawable; on IOException only the
	 * path string changes.
	 */
	public void setSchoverbitmappath(String bitmapPath) {
		this.schoverbitmappath = bitmapPath;
		try {
			this.setSchoverbitmap(new BitmapDrawable(res.findDrawable(bitmapPath)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
}
