/*
 * Returns a command that finishes the activity whenever it is called; the element and parent view
 * are not read.
 */
package com.alsabex.mzmf.parse.screen.impl.command;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.command.Commandable;
import com.alsabex.mzmf.parse.screen.BaseCommandParser;

import org.dom4j.Element;

public class CloseScreenParser extends BaseCommandParser {

	@Override
	public Commandable parseCommand(Element element, ParserActivity activity,View parentView) {
		return new Commandable(){
			@Override
			public void call()
			{
				activity.finish();
			}
		};
	}

}
