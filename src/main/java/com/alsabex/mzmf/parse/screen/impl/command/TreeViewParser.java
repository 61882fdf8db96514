/*
 * Parses a tree view element rather than a command. After the base parse, it builds a
 * SaveDataFromServer from the element's attributes and wraps it in a SetMainListView. It registers
 * a command that reparses the clickitem children, then adds the view to the parent so that it
 * fills it.
 */
package com.alsabex.mzmf.parse.screen.impl.command;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.command.Commandable;
import com.alsabex.mzmf.command.treeview.SaveDataFromServer;
import com.alsabex.mzmf.command.treeview.SetMainListView;
import com.alsabex.mzmf.parse.screen.BaseParser;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.dom4j.Element;

/**
 * 树形控件
 */
public class TreeViewParser extends BaseParser
{
	@Override
	public void parse(final Element element, final ParserActivity activity, View parentView)
	{
		super.parse(element, activity, parentView);
		Log.d("test", "TreeViewParser");

			SaveDataFromServer sdfs = new SaveDataFromServer();
			try {
				this.copyAttributes(activity, sdfs, element);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			
			SetMainListView setview = new SetMainListView(activity,sdfs);
			
			
			//设置点击显示文字事件
			final Element clickItem = element.element("clickitem");
			// The clickitem children are read only when the command runs, so a clickitem element
			// must exist by then. Each child is reparsed with a null parent view.
			setview.addButtonCommand(new Commandable(){
				@Override
				public void call() 
				{
					List<Element> list = clickItem.elements();
					for(Element e: list)
					{
						activity.parse(e, null);
					}
				}});
			try {
				// The same attributes are copied onto both the data holder and the list view.
				this.copyAttributes(activity, setview, element);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			
			String id = element.attributeValue("id");
			if(id!=null)
			{
				// createId turns the id string into a numeric view id so that other elements can
				// look the view up.
				setview.setId(activity.createId(id));
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT
					);
			((ViewGroup)parentView).addView(setview,params);
	}
}
