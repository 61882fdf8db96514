/*
 * Turns an element into a CallPhone command bound to the activity and fills it from the element
 * through copyAttributes. A reflection failure only prints its stack trace, and the command is
 * still returned with whatever had been set.
 */
package com.alsabex.mzmf.parse.screen.impl.command;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.command.CallPhone;
import com.alsabex.mzmf.command.Commandable;
import com.alsabex.mzmf.parse.screen.BaseCommandParser;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

public class CallPhoneParser extends BaseCommandParser {

	@Override
	public Commandable parseCommand(Element element, ParserActivity activity, View parentView) {
		CallPhone callPhone = new CallPhone(activity);
		try {
			copyAttributes(activity, callPhone, element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return callPhone;
	}

}
