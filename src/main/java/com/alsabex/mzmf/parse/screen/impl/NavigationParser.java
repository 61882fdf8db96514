/*
 * A plain View that stores text, font size and a drawable. Setting a bitmap path loads the image
 * at once: from the network when the path contains ://, and from the application's resource
 * manager otherwise.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.parse.ResourceManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NavigationParser extends View {
	Context mContext;

	public NavigationParser(Context context) {
		super(context);
		mContext = context;
		// The application context must be an SCApplication. Its resource manager is fetched once,
		// for later local image loads.
		res = ((SCApplication) context.getApplicationContext()).getResourceManager();

	}

	public String text;
	public int text_fontsize;
	ResourceManager res;
	public BitmapDrawable scbitmap;
	public String bitmapPath;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getText_fontsize() {
		return text_fontsize;
	}

	public void setText_fontsize(int text_fontsize) {
		this.text_fontsize = text_fontsize;
	}

	public String getBitmapPath() {
		return bitmapPath;
	}

	/**
	 * 获取网上图片的方法
	 * 
	 * @param uriStr
	 * @return 下载的图片,失败时为null
	 */
	public Bitmap getBitmap(String uriStr) {
		// Runs synchronously on the calling thread: it opens an HTTP connection, decodes the whole
		// response stream and closes it. A malformed URL returns right after the parse error is
		// printed.
		URL fileUrl = null;
		Bitmap bitmap = null;
		try {
			fileUrl = new URL(uriStr);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		if (fileUrl == null) {
			return bitmap;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public BitmapDrawable getScbitmap() {
		return this.scbitmap;
	}

	public void setScbitmap(BitmapDrawable scbitmap) {
		this.scbitmap = scbitmap;
	}

	public void setScbitmap(Bitmap scbitmap) {
		this.scbitmap = new BitmapDrawable(scbitmap);
	}

	public void setBitmapPath(String bitmapPath) {
		this.bitmapPath = bitmapPath;
		try {
			// Example: a path containing :// goes through getBitmap and the network, while a path
			// such as img/a.png goes to res.findDrawable. bitmapPath is stored first, so it keeps
			// the new value even when loading throws.
			if (bitmapPath.indexOf("://") != -1) {
				setScbitmap(getBitmap(bitmapPath));
			} else {
				setScbitmap(new BitmapDrawable(res.findDrawable(bitmapPath)));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
