/*
 * Builds an AddListItem command whose list rows are produced later from this element's XML.
 * Parsing fills the command's attributes, data and target view, collects item field mappings, and
 * installs two callbacks. One runs the event/onclick child when an item is clicked, and the other
 * renders the non-event children into each item view. Both callbacks substitute {key} and
 * {Json:key} placeholders from the given params into a serialised copy of the XML, then parse it
 * again through activity.parse.
 */
package com.alsabex.mzmf.parse.screen.impl.command;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.command.AddListItem;
import com.alsabex.mzmf.command.Commandable;
import com.alsabex.mzmf.parse.screen.BaseCommandParser;
import com.alsabex.util.string.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class AddListItemParser extends BaseCommandParser{

	@Override
	public Commandable parseCommand(final Element element, final ParserActivity activity,
							View parentView) {
		final AddListItem addli=new AddListItem();
		try {
			copyAttributes(activity, addli,element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		addli.setContext(activity);
		addli.setLoadData(activity.getDataValue(element.attributeValue("data")));
		// Runs after copyAttributes so that a target attribute on the element is already applied
		// to the command.
		addli.setTargetView(activity.findView(addli.getTarget()));
		@SuppressWarnings("unchecked")
		Iterator<Attribute> iter=element.attributeIterator();
		while (iter.hasNext()) {
			Attribute attr = iter.next();
			// An attribute named item_X_field maps X to the attribute's value; for example,
			// item_title_field="name" stores title -> name. Names that don't match yield an empty
			// string and are skipped.
			String field=StringUtils.findStr(attr.getName(), "^item_(.+?)_field$", 1);
			if(!"".equals(field))
				addli.getItemFieldMap().put(field , attr.getValue());
		}
		Element tempele=element.element("event");
		if(tempele!=null){
			tempele=tempele.element("onclick");
			if(tempele!=null){
				// The onclick XML is captured once as a string and substituted afresh on every
				// click, so values from one click do not carry into the next.
				final String itemclickText=tempele.asXML();
				addli.setItemClickCommand(new AddListItem.ItemCommandable(){
					@Override
					public void callCommand(Map<String, String> params) {
						Document doc;
						try {
							String etext=itemclickText;
							for (String key : params.keySet()) {
								if(etext.indexOf("{" + key + "}")!=-1){
									// Entities are escaped with & first, so the & inside entities
									// added afterwards is not escaped again; for example, a<b
									// becomes a&lt;b.
									etext=etext.replaceAll(StringUtils.noRegexSpecialChar("{" + key + "}"), 
											StringUtils.noRegexSpecialChar(params.get(key).replaceAll("&", "&amp;")
											.replaceAll("<", "&lt;")
											.replaceAll(">", "&gt;")
											.replaceAll("\"", "&quot;")
											.replaceAll("'", "&apos;")));
								}else if(etext.indexOf("{Json:" + key + "}")!=-1){
									// The Json form also prefixes each apostrophe with a backslash
									// before the entity escaping runs.
									etext=etext.replaceAll(StringUtils.noRegexSpecialChar("{Json:" + key + "}"), 
											StringUtils.noRegexSpecialChar( StringUtils.notNull(params.get(key)).replaceAll("'", "\\\\'")
										.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;")
										.replaceAll("\"", "&quot;").replaceAll("'", "&apos;") ));
								}
							}
							doc = DocumentHelper.parseText(etext);
							@SuppressWarnings("unchecked")
							List<Element> elist=doc.getRootElement().elements();
							// Each child of the onclick element is parsed with a null parent view.
							for(Element e:elist)
								activity.parse(e, null);
						} catch (DocumentException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
		addli.setParseSubCommand(new AddListItem.ParseSubable() {
			@Override
			public void parseSub(View itemView, Map<String, String> params) {
				@SuppressWarnings("unchecked")
				List<Element> elist=element.elements();
				for(Element sub:elist)
				{
					try {
						// The event child holds the click handler, so it is not rendered into the
						// item view.
						if("event".equals(sub.getName()))
							continue;
						String etext=sub.asXML();
						for (String key : params.keySet()) {
							if(etext.indexOf("{" + key + "}")!=-1){
								etext=etext.replaceAll(StringUtils.noRegexSpecialChar("{" + key + "}"), 
										StringUtils.noRegexSpecialChar(params.get(key).replaceAll("&", "&amp;")
										.replaceAll("<", "&lt;")
										.replaceAll(">", "&gt;")
										.replaceAll("\"", "&quot;")
										.replaceAll("'", "&apos;")));
							}else if(etext.indexOf("{Json:" + key + "}")!=-1){
								etext=etext.replaceAll(StringUtils.noRegexSpecialChar("{Json:" + key + "}"), StringUtils.noRegexSpecialChar( StringUtils.notNull(params.get(key)).replaceAll("'", "\\\\'")
										.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;")
										.replaceAll("\"", "&quot;").replaceAll("'", "&apos;") ));
							}
						}
						Document doc = DocumentHelper.parseText(etext);
						Element nsub=doc.getRootElement();
						activity.parse(nsub,itemView);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		return addli;
	}

}
