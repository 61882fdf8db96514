/*
 * Builds a Setup command from the element's attributes, optionally overrides its value from
 * expValue, and binds it to the activity's resource manager and to the view that the activity
 * finds by the setup's target.
 */
package com.alsabex.mzmf.parse.screen.impl.command;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.command.Commandable;
import com.alsabex.mzmf.command.Setup;
import com.alsabex.mzmf.parse.screen.BaseCommandParser;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

public class SetupParser extends BaseCommandParser
{

	@Override
	public Commandable parseCommand(Element element, ParserActivity activity, View parentView)
	{
		Setup setup = new Setup();
		try {
			this.copyAttributes(activity, setup, element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// expValue is used only when it is non-blank after trimming. Otherwise the value stays as
		// copyAttributes left it.
		if(!"".equals(element.attributeValue("expValue", "").trim()))
		{
			setup.setValue(activity.getStringValue(element.attributeValue("expValue")));
		}
		setup.setResManage(activity.getResourceManager());
		// The target is read after copyAttributes, so it comes from the element's attribute.
		View tview = activity.findView(setup.getTarget());
		setup.setTargetView(tview);
		return setup;
	}
}
