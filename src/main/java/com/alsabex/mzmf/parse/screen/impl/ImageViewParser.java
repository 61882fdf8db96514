/*
 * Builds an SCImage and copies mapped attributes onto it. It sets the image from a local bitmap
 * attribute, a remote url with a placeholder, or both, then applies the remaining attributes,
 * parses child elements into the image and adds it to parentView. With both bitmap and url, the
 * url step runs later and sets the image again.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.model.core.AsyncImageLoader;
import com.alsabex.mzmf.parse.ResourceManager;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.SCImage;
import com.alsabex.mzmf.util.log.SCLog;
import com.alsabex.util.other.Decide;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.dom4j.Element;

public class ImageViewParser extends BaseControlParser {

	@Override
	public void parse(Element element, ParserActivity activity,
			View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCSpinnerGroupParser_tag", element.getName() + "   ok");
		// Final because the async callback below captures it.
		final SCImage scimage = new SCImage(parentView.getContext());
		try {
			copyAttributes(activity, scimage, element);
			// A missing imgpath defaults to empty and is skipped; otherwise it is resolved through
			// getStringValue.
			String t = element.attributeValue("imgpath", "");
			if (!Decide.isEmpty(t)) {
				scimage.setImgpath(activity.getStringValue(t));
			}
			if ("false".equalsIgnoreCase(element.attributeValue("visible"))) {
				scimage.setVisibility(View.INVISIBLE);
			}
			/**
			 * bitmap属性: 加载本地的图片
			 */
			if (element.attribute("bitmap") != null) {
				ResourceManager res = activity.getResourceManager();
				String pathString = element.attributeValue("bitmap");
				// Only values starting with @ or |+| go through getStringValue; others are used
				// directly as the resource path. A failed load is printed and the image stays
				// unset.
				if(pathString.startsWith("@")|pathString.startsWith("|+|")){
					pathString = activity.getStringValue(pathString);
				}
				try {
					BitmapDrawable drawable = res.findBitmapDrawable(pathString);
					scimage.setImageDrawable(drawable);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			/**
			 * url属性: 异步加载网络图片; loadingimg属性: 图片未取到时显示的本地图片
			 */
			if (element.attribute("url") != null) {
				AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

				String imageUrl = activity.getStringValue(element
						.attributeValue("url"));
				System.out.println("URL :" + imageUrl);
				// The URL is also the tag. The callback finds the view with findViewWithTag, which
				// matches the view itself only while its tag still equals that URL; otherwise the
				// loaded bitmap is dropped.
				scimage.setTag(imageUrl);

				Bitmap cachedImage = asyncImageLoader.loadDrawable(parentView.getContext(),
						imageUrl, new AsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
								ImageView imageViewByTag = (ImageView) scimage
										.findViewWithTag(imageUrl);
								if (imageViewByTag != null && imageDrawable != null) {
									imageViewByTag.setImageBitmap(imageDrawable);
								}
							}
						}, false, 1);
				// The placeholder is used only when the cache gave nothing and type is "true".
				// loadingimg is a plain local path, not resolved through getStringValue, and
				// without it the bundled loadingimg drawable is shown. Otherwise the returned
				// bitmap is set as is.
				if (cachedImage == null && scimage.type.equals("true")) {
					// 图片资源为空
					if (element.attribute("loadingimg") != null) {
						// 获取loadingimg属性
						ResourceManager res = activity.getResourceManager();
						try {
							BitmapDrawable drawable = res.findBitmapDrawable(element.attributeValue("loadingimg"));
							scimage.setImageDrawable(drawable);
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						// 在xml中没有写属性，就加载默认
						scimage.setImageResource(R.drawable.loadingimg);
					}
				} else {
					scimage.setImageBitmap(cachedImage);
				}
			}
			parseAttributes(activity, element, scimage);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		// Children are built with the image as parent, and the id is set only afterwards.
		for (Iterator iterator = element.elementIterator(); iterator.hasNext();) {
			Element child = (Element) iterator.next();
			activity.parse(child, scimage);
		} 
		if(element.attributeValue("id")!=null){
			scimage.setId(activity.createId(element.attributeValue("id")));  
		}  
		((ViewGroup) parentView).addView(scimage);
	}

}
