/*
 * Creates a ClearObject command, fills it from the element's attributes, and resolves its target
 * name to a view in the activity before returning it.
 */
package com.alsabex.mzmf.parse.screen.impl.command;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.command.ClearObject;
import com.alsabex.mzmf.command.Commandable;
import com.alsabex.mzmf.parse.screen.BaseCommandParser;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

public class ClearObjectParser extends BaseCommandParser{

	@Override
	public Commandable parseCommand(Element element, ParserActivity activity, View parentView) {
		ClearObject clear=new ClearObject();
		try {
			copyAttributes(activity, clear,element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// Reflection failures above are only printed, so this lookup still runs with whatever
		// target was copied.
		View tview=activity.findView(clear.getTarget());
		System.out.println("获取对象----------" + tview);
		clear.setTargetView(tview);
		return clear;
	}

}
