/*
 * Turns an element into a SetServerUrl command bound to the activity and fills it from the element
 * through copyAttributes. A reflection failure only prints its stack trace, and the command is
 * still returned with whatever had been set.
 */
package com.alsabex.mzmf.parse.screen.impl.command;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.command.SetServerUrl;
import com.alsabex.mzmf.command.Commandable;
import com.alsabex.mzmf.parse.screen.BaseCommandParser;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

public class SetServerUrlParser extends BaseCommandParser {

	@Override
	public Commandable parseCommand(Element element, ParserActivity activity, View parentView) {
		SetServerUrl setServerUrl = new SetServerUrl(activity);
		try {
			copyAttributes(activity, setServerUrl, element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return setServerUrl;
	}

}
