/*
 * Builds a whole screen from a screen element. It applies screen-level flags to the activity,
 * installs the fixed main content view, and registers two hidden float layers that share one shade
 * button. It then hands each child element to activity.parse, choosing the container by the
 * child's name. Children named title, toolbar, body, hide_content_layer and hide_fill_parent_layer
 * go to their matching container, and every other child is parsed into the outer RelativeLayout.
 * Any exception along the way, including one from child parsing, is rethrown as a ParseException.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.exception.ParseException;
import com.alsabex.mzmf.parse.screen.BaseParser;
import com.alsabex.mzmf.util.log.SCLog;
import com.alsabex.util.string.StringUtils;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Element;

public class ScreenParser extends BaseParser {
	//布局方式
	public final String[] layouts = {"linear","relative","frame", "table"};
	private Map<String, String>	attrMap	= new HashMap<String, String>();
	@Override
	public void parse(Element element, ParserActivity activity, View parentView)
	{
		super.parse(element, activity, parentView);
		String layout = element.attributeValue("layout");
		// layouts is not sorted, so a linear lookup is used
		int layoutIndex = Arrays.asList(layouts).indexOf(layout);
		// A missing or unrecognised layout attribute falls back to layouts[0], "linear"; a null
		// attribute also gives -1 here.
		if (layoutIndex == -1)
		{
			layout = layouts[0];
		}
		
		try
		{
			// With these defaults, singleton is switched on only by an explicit "true" in any
			// case, and back navigation is switched off only by an explicit "false"; other values
			// leave the activity as it is.
			if ("true".equalsIgnoreCase(element.attributeValue("singleton", "false")))
				activity.setSingleton(true);
			if ("false".equalsIgnoreCase(element.attributeValue("canback", "true")))
				activity.setCanback(false);
			// systemkeyback is forwarded only when present and non-empty.
			if(!"".equalsIgnoreCase(element.attributeValue("systemkeyback", "")))
				activity.setKeybackScreen(element.attributeValue("systemkeyback", ""));
			ParserActivity.isTouch = false;
			// The class name is built by concatenation, so the layout value must name an existing
			// android.widget class; a failed lookup ends in the ParseException below.
			Class<?> layoutclass = Class.forName("android.widget." + StringUtils.toUpperFirstCase(layout) + "Layout");
			Constructor<?> layoutConstructor = layoutclass.getConstructor(new Class<?>[] { Context.class });
			ViewGroup group = (ViewGroup) layoutConstructor.newInstance(activity);
			// setContentView has to run before the findViewById calls that follow, or those
			// lookups find nothing and the casts receive null.
			activity.setContentView(R.layout.main);
			final RelativeLayout	main = (RelativeLayout) activity.findViewById(R.id.mainlayout1);
			final LinearLayout mainLayout=(LinearLayout)activity.findViewById(R.id.linearLayoutmain);
			LinearLayout titleLayout=(LinearLayout)activity.findViewById(R.id.linearLayout1);
			LinearLayout barLayout=(LinearLayout)activity.findViewById(R.id.linearLayout2);
			final Button hide_back_layer=(Button)activity.findViewById(R.id.hide_back_layer);
			final LinearLayout hide_content_layer=(LinearLayout)activity.findViewById(R.id.hide_content_layer);
			final LinearLayout hide_fill_layer=(LinearLayout)activity.findViewById(R.id.hide_fill_parent_layer);
			// Both hidden layers share the same shade button and are registered as float layers
			// under "fill_screen" and "content".
			activity.bindId("hide_fill_parent_layer", R.id.hide_fill_parent_layer);
			activity.setShadeLayer(hide_back_layer);
			activity.addFloatLayer("fill_screen", hide_fill_layer);
			activity.bindId("hide_content_layer", R.id.hide_content_layer);
			activity.setShadeLayer(hide_back_layer);
			activity.addFloatLayer("content", hide_content_layer);
			// Tapping the shade hides itself and both float layers at once.
			hide_back_layer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hide_back_layer.setVisibility(View.GONE);
					hide_content_layer.setVisibility(View.GONE);
					hide_fill_layer.setVisibility(View.GONE);
				}
			});
			@SuppressWarnings("unchecked")
			Iterator<Element>	iterator = element.elementIterator();
			while (iterator.hasNext())
			{
				Element child = iterator.next();
				/**
				 * 加入<title>节点的解析
				 */
				if (child.getName().equals("title")){
					activity.parse(child, titleLayout);
					SCLog.d("ScreenParser", "titleLayout");
					continue;
				}
				/**
				 * 加入<Toolbar>节点解析
				 */
				if (child.getName().equals("toolbar")){
					activity.parse(child, barLayout);
					continue;
				}
				/**
				 * 加入<body>节点解析
				 */
				if (child.getName().equals("body")){
					activity.parse(child, mainLayout);
					SCLog.d("ScreenParser", "mainLayout");
					continue;
				}
				if(child.getName().equals("hide_content_layer")){
					activity.parse(child, hide_content_layer);
					continue;
				}
				if(child.getName().equals("hide_fill_parent_layer")){
					activity.parse(child, hide_fill_layer);
					continue;
				}
				
				// A child whose name matches none of the above is parsed straight into the outer
				// RelativeLayout.
				activity.parse(child, main);
			}
		}
		catch (Exception e)
		{
			throw new ParseException("解析屏幕配置文件错误!", e);
		}
	}
}
