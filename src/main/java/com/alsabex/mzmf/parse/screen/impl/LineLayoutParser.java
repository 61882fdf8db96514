/*
 * Builds a line layout for the element in one of two shapes. With align or veralign, it wraps an
 * SCRelativeChild in a full-width SCRelativeLayout and positions the child by target, align,
 * vertarget and veralign. Otherwise it builds an SCLineLayout, parses children straight into it
 * and sets optional visibility and background images. Either way the result is added to parentView
 * last.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.model.SCParams;
import com.alsabex.mzmf.parse.ResourceManager;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.scview.SCRelativeChild;
import com.alsabex.mzmf.scwidget.SCLineLayout;
import com.alsabex.mzmf.scwidget.SCRelativeLayout;
import com.alsabex.mzmf.util.log.SCLog;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.dom4j.Element;

public class LineLayoutParser extends BaseLayoutParser {

	@Override
	public void parse(Element element, ParserActivity activity,
			final View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("LineLayoutParser_tag", element.getName() + "   ok");
		if (element.attributeValue("align") != null||element.attributeValue("veralign") != null) {// 有对齐属性时用SCRelativeChild包装

			SCRelativeLayout mainrl = new SCRelativeLayout(parentView.getContext());
			try {
				// In the aligned shape, mapped attributes go to the outer wrapper. The inner child
				// receives only the attributes set explicitly below.
				copyAttributes(activity, mainrl, element);
				parseAttributes(activity, element, mainrl);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			if (element.attributeValue("id") != null) {
				mainrl.setId(activity.createId(element.attributeValue("id")));
			}
			// Set after attributes are copied and parsed. addView(mainrl) below passes no params,
			// so these remain the wrapper's layout params.
			mainrl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			SCRelativeChild rc = new SCRelativeChild(parentView.getContext(), activity);
			if (element.attributeValue("target") != null) {
				rc.setTarget(element.attributeValue("target"));
			}
			if (element.attributeValue("align") != null) {
				rc.setAlign(element.attributeValue("align"));
			}
			if (element.attributeValue("vertarget") != null) {
				rc.setVertarget(element.attributeValue("vertarget"));
			}
			if (element.attributeValue("veralign") != null) {
				rc.setVeralign(element.attributeValue("veralign"));
			}
			// The same id string is passed to createId for both the wrapper and the inner child.
			if (element.attributeValue("id") != null) {
				rc.setId(activity.createId(element.attributeValue("id")));
			}
			if (element.attributeValue("scorientations") != null) {
				rc.setOrientation(SCParams.getOrientations(element
						.attributeValue("scorientations")));
			}
			// Children are built inside rc, and rc is then placed in the wrapper with its own
			// params.
			parseSub(element, activity, rc);
			mainrl.addView(rc, rc.getParams());
			((ViewGroup) parentView).addView(mainrl);
		} else {
			SCLineLayout linearLayout = new SCLineLayout(parentView.getContext());
			try {
				copyAttributes(activity, linearLayout, element);
				parseAttributes(activity, element, linearLayout);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			// Children are built first; id, visibility and background come afterwards.
			for (Iterator iterator = element.elementIterator(); iterator.hasNext();) {
				Element child = (Element) iterator.next();
				activity.parse(child, linearLayout);
			}
			if (element.attributeValue("id") != null) {
				linearLayout.setId(activity.createId(element.attributeValue("id")));
			}
			if (element.attributeValue("isvisible") != null) {
				linearLayout.setIsvisible(element.attributeValue("isvisible"));
			}
			if (element.attributeValue("scbackground") != null) {
				ResourceManager res = activity.getResourceManager();
				try {
					linearLayout.setBackgroundDrawable(res.findBitmapDrawable(element.attributeValue("scbackground")));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// If both scbackground and toolbarground are given, this runs second, and its tiled
			// image replaces the plain scbackground image.
			if (element.attributeValue("toolbarground") != null) {
				ResourceManager res = activity.getResourceManager();
				try {
					System.out.println("[toolbarground]");
					BitmapDrawable drawable = res.findBitmapDrawable(element.attributeValue("toolbarground"));
					// Repeats the bitmap in both directions instead of stretching it, with
					// dithering on.
					drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
					drawable.setDither(true);
					linearLayout.setBackgroundDrawable(drawable);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			((ViewGroup) parentView).addView(linearLayout);
		}

	}

}
