/*
 * Chooses the view structure by the type attribute. Missing or empty builds a plain SCTableLayout
 * with optional bounding and background and parses the children into it. "base" builds a vertical
 * ScrollView over a vertical SCLineLayout holding the content, an optional more section and, when
 * a drop_down element exists, a touch listener that parses its children once a drag ends at the
 * bottom of grown content. "horizontal" builds a HorizontalScrollView over a horizontal
 * SCLineLayout. Other values attach nothing.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.command.Commandable;
import com.alsabex.mzmf.model.SCParams;
import com.alsabex.mzmf.parse.ResourceManager;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.scview.SCTableLayout;
import com.alsabex.mzmf.scwidget.SCLineLayout;
import com.alsabex.mzmf.util.log.SCLog;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

public class SCTableLayoutParser extends BaseLayoutParser {
	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCTableLayoutParser_tag", element.getName() + "   ok");
		String temp = element.attributeValue("type");
		// Once past this branch, temp is known to be non-null and non-empty, so the equals calls
		// below cannot throw.
		if (temp == null || "".equalsIgnoreCase(element.attributeValue("type"))) {
			SCTableLayout mainrl = new SCTableLayout(parentView.getContext());
			try {
				copyAttributes(activity, mainrl, element);
				parseAttributes(activity, element, mainrl);

			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			if (element.attribute("bounding") != null
					&& !("".equalsIgnoreCase(element.attributeValue("bounding")))) {
				mainrl.setBounding(element.attributeValue("bounding"));
			}
			if (element.attributeValue("scbackground") != null) {
				ResourceManager res = activity.getResourceManager();
				try {
					mainrl.setBackgroundDrawable(res.findBitmapDrawable(element
							.attributeValue("scbackground")));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			((ViewGroup) parentView).addView(mainrl);

			// The table is attached to the parent before its children are parsed, and the return
			// keeps the typed branches from also running.
			parseSub(element, activity, mainrl);
			return;
		}
		if (temp.equals("base")) {
			ScrollView view = new ScrollView(parentView.getContext());
			view.setScrollbarFadingEnabled(true);
			view.setFillViewport(true);
			SCLineLayout line = new SCLineLayout(parentView.getContext());
			line.setOrientation(LinearLayout.VERTICAL);
			SCLineLayout layout = new SCLineLayout(parentView.getContext());
			layout.setOrientation(LinearLayout.VERTICAL);
			try {
				copyAttributes(activity, layout, element);
				parseAttributes(activity, element, layout);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			// Every child, including any more and drop_down elements, is passed to activity.parse
			// with the content layout as parent; those two are also read separately below.
			for (Iterator iterator = element.elementIterator(); iterator.hasNext();) {
				Element child = (Element) iterator.next();
				activity.parse(child, layout);
			}

			int width = SCParams
					.getLayoutparams("fill_parent");
			int height = SCParams
					.getLayoutparams("fill_parent");

			// In this branch the scroll view always fills its parent; scwidth and scheight are not
			// read.
			view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
			if ((element.attributeValue("id") != null)) {
				layout.setId(activity.createId(element.attributeValue("id")));
			}
			line.addView(layout);
			// element(name) returns the first child with that name, or null when there is none.
			Element more = element.element("more");
			if (more != null) {
				SCLineLayout ll = new SCLineLayout(parentView.getContext());
				ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				// The suffix keeps the more section's id distinct; for example, id="list" gives
				// "list_more".
				if ((element.attributeValue("id") != null)) {
					ll.setId(activity.createId(element.attributeValue("id")
							+ "_more"));
				}
				if (element.attributeValue("isvisible") != null) {
					ll.setIsvisible(element.attributeValue("isvisible"));
				} else {
					// Without an isvisible attribute, the more section gets the value "GONE".
					ll.setIsvisible("GONE");
				}
				parseSub(more, activity, ll);
				line.addView(ll);
			}
			final Element drop = element.element("drop_down");

			if (drop != null) {
				// When a drag ends at the bottom of newly grown content, parse the drop_down children
				view.setOnTouchListener(new View.OnTouchListener() {
					// Belongs to this listener instance and starts at 0, so the first drag that
					// ends at the bottom of any non-empty content fires.
					int lastHeight = 0;
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_MOVE:
							// Counts move events in the parser's index field, which every listener
							// created by this parser instance shares.
							index++;
							break;
						}
						if (event.getAction() == MotionEvent.ACTION_UP) {
							// A plain tap, down then up with no move, leaves index at 0 and never
							// triggers loading; any drag resets the counter.
							if(index>0){
								index = 0;
							View view = ((ScrollView) v).getChildAt(0);
							// Example: content measured 1200, scrollY 400, view height 800 gives
							// 1200 <= 1200 and 1200 > 0, so it fires and lastHeight becomes 1200;
							// a later drag at the bottom fires again only after the content grows
							// past 1200.
							if (view.getMeasuredHeight() <= v.getScrollY()
									+ v.getHeight() && view.getMeasuredHeight()>lastHeight) {
								lastHeight=view.getMeasuredHeight();
								new Commandable() {
									@Override
									public void call() {
										List<Element> list = drop.elements();
										for (Element e : list) {
											// Each drop_down child is parsed with a null parent
											// view, so where it ends up is decided by
											// activity.parse.
											activity.parse(e, null);
										}
									}

								}.call();
							}}
						}
						// Returning false leaves the event to the ScrollView, so normal scrolling
						// still works.
						return false;
					}

				});
			}

			view.addView(line);
			((ViewGroup) parentView).addView(view);
			return;
		} else if (temp.equals("auto")) {

		} else if (temp.equals("horizontal")) {
			HorizontalScrollView view = new HorizontalScrollView(parentView
					.getContext());
			// The horizontal scroll bar is hidden, and fill-viewport stretches the row to at least
			// the visible width.
			view.setHorizontalScrollBarEnabled(false);
			view.setFillViewport(true);

			SCLineLayout layout = new SCLineLayout(parentView.getContext());
			layout.setOrientation(LinearLayout.HORIZONTAL);

			try {
				copyAttributes(activity, layout, element);
				parseAttributes(activity, element, layout);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

			// As in the base branch, every child element is parsed into the content layout
			// regardless of its name.
			for (Iterator iterator = element.elementIterator(); iterator.hasNext();) {
				Element child = (Element) iterator.next();
				activity.parse(child, layout);
			}

			int width = SCParams
					.getLayoutparams("fill_parent");
			int height = SCParams
					.getLayoutparams("fill_parent");

			view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
			if ((element.attributeValue("id") != null)) {
				layout.setId(activity.createId(element.attributeValue("id")));
			}
			view.addView(layout);
			((ViewGroup) parentView).addView(view);
		}

	}
	/**
	 * Move-event counter shared by all drop_down touch listeners this parser creates; it is reset
	 * to 0 on each finger-up that followed a drag.
	 */
	public int index = 0;
}
