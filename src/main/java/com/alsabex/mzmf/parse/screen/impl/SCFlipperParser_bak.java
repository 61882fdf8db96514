/*
 * Parses a flipper element, adds the SCFlipper directly to the parent, and parses its children
 * into it. When a pagechanged child exists, a Timer thread polls the current screen and, whenever
 * it differs from the last poll, a Handler runs that child's commands. currentScreen and
 * beforeScreen hold the poll state and are written from the timer thread. pageTimer is cancelled
 * when the activity finishes or the flipper is detached.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.command.Commandable;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.SCFlipper;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.dom4j.Element;

/**
 * <Description> 翻页控件解释器 备份<br/>
 * <pre>
 * </pre>
 * 
 */
public class SCFlipperParser_bak extends BaseControlParser {
	private SCFlipper flipper;
	private int currentScreen = 0;// 表示的是当前的页面
	private int beforeScreen = 0;
	private Timer pageTimer;
	private TimerTask pageTask;

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCFlipperParser_tag", element.getName() + "   ok");
		flipper = new SCFlipper(parentView.getContext());
		try {
			copyAttributes(activity, flipper, element);
			parseAttributes(activity, element, flipper);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if (element.attributeValue("id") != null)
			flipper.setId(activity.createId(element.attributeValue("id")));

		if (element.attributeValue("visible") != null) {
			flipper.setVisibility(View.INVISIBLE);
		}

		final Element pagechanged = element.element("pagechanged");
		if (pagechanged != null) {
			final ParserActivity thisActivity = activity;
			// beforeScreen is seeded before the timer starts, so the first poll reports a change
			// only if the screen has moved since parse.
			beforeScreen = flipper.getCurrentScreen();

			// Handler's no-argument constructor binds to the current thread's Looper, so the
			// commands run on the parsing thread, not the timer thread.
			final Handler parseHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					SCLog.d("FlipperParser ", "current page is changed, start the commands .");
					new Commandable() {
						@SuppressWarnings("unchecked")
						@Override
						public void call() {
							// Each direct child of pagechanged is parsed through the activity in
							// document order.
							List<Element> list = pagechanged.elements();
							for (Element e : list) {
								thisActivity.parse(e, null);
							}
						}
					}.call();
					super.handleMessage(msg);
				}
			};
			// 定时检查当前页是否变化，变化时执行子节点命令
			pageTimer = new Timer();
			pageTask = new TimerTask() {
				@Override
				public void run() {
					currentScreen = flipper.getCurrentScreen();
					// Polls run 200 ms apart after a 50 ms delay. When the screen goes from 0 to
					// 1, one message is sent and beforeScreen becomes 1. A change and a change
					// back within one period produce no message.
					if (currentScreen != beforeScreen)
						parseHandler.sendMessage(new Message());
					beforeScreen = currentScreen;
					// The timer stops once the activity is finishing, or below once the flipper
					// leaves its window.
					if (thisActivity.isFinishing())
						pageTimer.cancel();
				}
			};
			pageTimer.schedule(pageTask, 50, 200);
			flipper.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				public void onViewAttachedToWindow(View v) {
				}

				public void onViewDetachedFromWindow(View v) {
					pageTimer.cancel();
				}
			});
		}
		((ViewGroup) parentView).addView(flipper);

		parseSub(element, activity, flipper);

		// This runs after parseSub, so the pages exist. For a non-numeric show value the error is
		// logged and setShowScreen is not called.
		if (element.attribute("show") != null && element.attributeValue("show") != null) {
			try {
				int show = Integer.parseInt(element.attributeValue("show", "0"));
				flipper.setShowScreen(show);
			} catch (Exception e) {
				SCLog.e("SCFlipperParser ", "Format Exception " + e.getMessage());
			}
		}
	}
}
