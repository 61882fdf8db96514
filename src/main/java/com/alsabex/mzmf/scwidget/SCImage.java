/*
 * An ImageView that can take its picture from a resource path or a network URL. setBitmap and
 * setImgpath both load a BitmapDrawable by path from the application's ResourceManager. setUrl
 * fetches through AsyncImageLoader, showing a cached bitmap at once or else waiting for a
 * callback. For the widget interface, setSCValue clears the image and getSCValue returns the
 * current drawable.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.model.core.AsyncImageLoader;
import com.alsabex.mzmf.parse.ResourceManager;

import java.io.IOException;

/**
 * 图片容器，可从资源或网络地址加载图片。
 */
public class SCImage extends ImageView implements AbstractSCWidget {

	public String bitmap;
	/**
	 * Only the exact string "true" shows the loading placeholder while a remote image is not yet
	 * available.
	 */
	public String type = "true";
	public String url;
	public String imgpath;
	Context context;
	ResourceManager res;
	ParserActivity mActivity;

	public SCImage(Context context) {
		super(context);
		this.context = context;
		res = ((SCApplication) context.getApplicationContext())
				.getResourceManager();
	}

	public String getBitmap() {
		return bitmap;
	}

	public void setBitmap(String bitmap) {
		this.bitmap = bitmap;
		if (bitmap != null) {
			try {
				BitmapDrawable draw = res.findBitmapDrawable(bitmap);
				super.setImageDrawable(draw);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
		if (url != null) {
			run(url);
		}
	}
	
	public void run(String url) {
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		String imageUrl = url;
		// The callback finds the view again by this tag. If a later setUrl has replaced the tag,
		// findViewWithTag returns null and the stale image is dropped.
		this.setTag(imageUrl);
		// Returns the bitmap at once if cached, otherwise null, and delivers the image later
		// through imageLoaded.
		Bitmap cachedImage = asyncImageLoader.loadDrawable(context, imageUrl,
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Bitmap imageDrawable,
							String imageUrl) {
						ImageView imageViewByTag = (ImageView) SCImage.this
								.findViewWithTag(imageUrl);
						if (imageViewByTag != null && imageDrawable != null) {
							imageViewByTag.setImageBitmap(imageDrawable);
						}
					}
				}, false, 1);
		// Example: with type "false" and nothing cached, setImageBitmap(null) clears the view
		// until the callback arrives.
		if (cachedImage == null && type.equals("true")) {
			this.setImageResource(R.drawable.loadingimg);
		} else {
			this.setImageBitmap(cachedImage);
		}
	}

	public String getImgpath() {
		return imgpath;
	}
	
	
	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
		if (imgpath != null) {
			try {
				BitmapDrawable draw = res.findBitmapDrawable(imgpath);
				super.setImageDrawable(draw);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setSCVisibility(boolean b) {
	}

	@Override
	public void setSCValue(String value) {
		// The value passed in is ignored.
		this.setImageDrawable(null);
	}

	@Override
	public void setSCId(int id) {
	}

	@Override
	public Object getSCValue() {
		return this.getDrawable();
	}
}
