/*
 * Shows a labelled drop-down whose rows come from scitem entries, keeping display texts in list
 * and the matching values in vlist at the same index. Items arrive one at a time through
 * addSCItem, which appends to both lists, refreshes the adapter and applies a pending position
 * stored by setScpostion. Each selection is passed on as a long click on the group, so a
 * long-click listener set on it hears every choice. The readers turn the selected position into a
 * text, a value or a padded index string.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alsabex.mzmf.model.AddSCItemable;
import com.alsabex.mzmf.model.Const;
import com.alsabex.mzmf.util.log.SCLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

public class SCSpinnerGroup extends LinearLayout implements
		AbstractSCWidget, AddSCItemable {
	/**
	 * Wanted selection index; it is 0 by default, so the first item added becomes selected.
	 */
	private int scpostion;
	String sctext = null;
	TextView textView;
	Spinner sp;
	String index;
	String indexzero;

	public int getScpostion() {
		return scpostion;
	}

	public void setScpostion(int scpostion) {
		// A position past the items is selected once its item is added (addSCItem).
		this.scpostion = scpostion;
		if (scpostion >= 0 && scpostion < list.size()) {
			sp.setSelection(this.scpostion);
		}
	}

	ArrayAdapter<String> adapter = null;

	/**
	 * Display texts backing the adapter; vlist holds the value for the same index, so both must
	 * grow and shrink together.
	 */
	List<String> list;
	/**
	 * 值
	 */
	List<String> vlist;

	public SCSpinnerGroup(Context context, Element element) {

		super(context);

		list = new ArrayList<String>();
		vlist = new ArrayList<String>();

		// The scitem children reach the group through addSCItem when its parser parses them.
		textView = new TextView(context);
		// The label takes a quarter of the screen width held in Const.width, but it is only
		// attached once setSctext is called.
		textView.setWidth(Const.width / 4);

		adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, list);

		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp = new Spinner(context);
		sp.setAdapter(adapter);

		sp.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		sp.setPrompt("请选择");

		// Every selection, including one made through setSelection, is turned into a long click on
		// this group by callLongClick.
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapter, View view,
					int position, long id) {
				callLongClick();
			}

			public void onNothingSelected(AdapterView<?> adapter) {

			}
		});

		// Only the spinner is added here; setSctext later inserts the label in front of it.
		addView(sp);

	}

	public String getIndex() {

		int temp = sp.getSelectedItemPosition();

		// Shifts the zero-based position by two and prefixes "0": position 0 gives "02", position
		// 3 gives "05", position 8 gives "010".
		temp = temp + 2;
		String returnValue = "0" + temp;
		return returnValue;

	}

	public String getIndexZero() {

		int temp = sp.getSelectedItemPosition();

		// Zero-based position as text, so the third row gives "2".
		String returnValue = temp + "";
		return returnValue;

	}

	public void setSctext(String sctext) {
		this.sctext = sctext;
		textView.setText(this.sctext);
		// The label goes in at index 0, before the spinner, on the first call only; later calls
		// just change its text.
		if (textView.getParent() == null) {
			addView(textView, 0);
		}
	}

	public void addItem(String str) {
		// Only the display text is added; vlist and the adapter are not touched here.
		this.list.add(str);
	}

	@SuppressWarnings("unchecked")
	private void parseXml(Element element) {
		try {

			Iterator iterator = element.elementIterator();
			while (iterator.hasNext()) {
				Element child = (Element) iterator.next();
				String name = child.getName();
				SCLog.d("SCSpinnerGroup_child", name);
				// Each scitem child adds its text attribute to list and its value attribute, or an
				// empty string if absent, to vlist; other children are only logged.
				if (name.equals("scitem")) {

					SCLog.d("SCSpinnerGroup_item", child.attributeValue("text"));

					this.addItem(child.attributeValue("text"));
					vlist.add(child.attributeValue("value", ""));

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void callLongClick() {
		performLongClick();
	}

	/**
	 * 清空该下拉框的数据
	 */
	public void setClear(String c) {

		// Both lists are emptied together so their indices stay paired, and the adapter is told so
		// the spinner shows no rows.
		list.clear();
		vlist.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 返回当前选择的下拉框的值
	 * 
	 * @return
	 */
	public String getSvalue() {
		int index = sp.getSelectedItemPosition();
		// Reads vlist at the selected row's index; with no rows the position is -1 and get throws
		// IndexOutOfBoundsException.
		String value = vlist.get(index);
		return value;

	}

	/**
	 * 返回当前的text值
	 * 
	 * @return
	 */
	public String getStext() {
		int itemIndex = sp.getSelectedItemPosition();
		String itemText = list.get(itemIndex);
		return itemText;
	}

	/**
	 * 返回当前的获取值
	 */
	public Object getSCValue() {
		// Returns the display text, not the vlist value; getSvalue gives the value.
		return this.getStext();
	}

	/**
	 * 设置当前控件ID
	 */
	public void setSCId(int id) {
		this.setId(id);
	}

	/**
	 * 设置当前的值
	 */

	@Override
	public void setSCValue(String scvalue) {
		// The string must be a decimal row index, so "2" selects the third row; other text throws
		// NumberFormatException.
		sp.setSelection(Integer.parseInt(scvalue));
	}

	/**
	 * 设置当前控件是否可视
	 */
	@Override
	public void setSCVisibility(boolean b) {

	}

	/**
	 * 添加一个item
	 */
	@Override
	public void addSCItem(SCItem scitem) {
		this.addItem(scitem.getText());
		this.vlist.add(scitem.getValue());
		if (adapter != null)
			adapter.notifyDataSetChanged();
		// Selects the new row when its index equals the wanted position: with scpostion 2 the
		// selection happens as the third item arrives.
		if (list.size() - 1 == scpostion) {
			sp.setSelection(scpostion);
		}
	}
}
