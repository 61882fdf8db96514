/*
 * Builds a TreeUtil command from the element's attributes and gives it the source data of the
 * object stored under "BMLB" in the activity's data manager. Up to three commands children become
 * button commands numbered 1 to 3, each of which reparses its children when run.
 */
package com.alsabex.mzmf.parse.screen.impl.command;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.command.Commandable;
import com.alsabex.mzmf.command.TreeUtil;
import com.alsabex.mzmf.model.core.JsonDataObject;
import com.alsabex.mzmf.parse.screen.BaseCommandParser;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.dom4j.Element;

public class TreeExpandListParser extends BaseCommandParser{

	@SuppressWarnings("unchecked")
	@Override
	public Commandable parseCommand(final Element element,
			final ParserActivity activity, View parentView) {
		final TreeUtil tree = new TreeUtil(activity);
		try {
			this.copyAttributes(activity, tree, element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		
		// Requires the data manager to hold a JsonDataObject under this key before parsing, since
		// the cast and the getSourceData call depend on it.
		JsonDataObject jsondata =  (JsonDataObject) activity.getDataManager().getData("BMLB");
		
		tree.setJsonData(jsondata.getSourceData());
		
		List<Element> cEles = element.elements("commands");
		// Any commands elements beyond the third are ignored.
		for(int i=0;i<3&&i<cEles.size();i++)
		{
			final Element ele = cEles.get(i);
			tree.addButtonCommand(new Commandable(){
				@Override
				public void call() {
					List<Element> list = ele.elements();
					for(Element e:list){
						activity.parse(e,null);
					}
				}
			},i+1);
		}
		return tree;
	}

}
