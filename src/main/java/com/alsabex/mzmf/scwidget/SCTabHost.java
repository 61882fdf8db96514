/*
 * Builds tabs on the activity's TabHost, one per addScreen call, each showing the layout whose id
 * is Const.TAB_LAYOUT at the tab's index. The constructor must run first: it resets the static
 * counter cursorid and calls setup, which addTab needs. When the user switches tab, the index is
 * read back from the tab tag, and setTitle empties that tab's layout and parses the matching child
 * of the stored element into it, so a tab's content is rebuilt on every visit.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.model.Const;
import com.alsabex.mzmf.util.log.SCLog;

import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 * tab分页控件
 */
public class SCTabHost {
	private static final String TAG = "-->BuddyActivity";
	private static final int DEFAULT_TABWIDTH = 54;
	private static final int DEFAULT_TABHEIGHT = 38;
	private static final int CLICK_TABWIDTH = 96;
	private static final int CLICK_TABHEIGHT = 39;
	private static final int TAB_OUT = 0;
	private static final int TAB_ON = 1;
	/**
	 * tabHost组件
	 */
	private static TabHost tab_host;
	private TabWidget tabWidget;
	/**
	 * 页面头部
	 */
	private ImageView imgBuddyHead = null;
	private TextView txtBuddyName = null;
	public static final int OFFLINE = 0;
	public static final int CONNECTING = 1;
	public static final int AUTHENTICATED = 2;
	private List<Integer> tabClickIndex;
	private HorizontalScrollView horizontalScrollView;
	public Context context;

	ParserActivity mActivity;
	TabHost mTabHost;
	Element mElement;

	/**
	 * Next tab index, shared by every instance because it is static; it also picks the
	 * Const.TAB_LAYOUT entry.
	 */
	public static int cursorid = 0;

	/**
	 * 增加新的嵌套屏 .
	 * 
	 * @param tabName
	 *            页签名 .
	 * @return 新页签对应的线性布局 .
	 */
	public LinearLayout addScreen(String tabName) {
		// The tag is the tab name plus its index, so "News" at index 2 gives "News2", which
		// onTabChanged decodes.
		mTabHost.addTab(mTabHost.newTabSpec(tabName + cursorid).setIndicator(
				tabName).setContent(Const.TAB_LAYOUT[cursorid]));
		cursorid++;
		// cursorid has already been advanced, so the layout of the tab just added sits at cursorid
		// - 1.
		return (LinearLayout) mActivity
				.findViewById(Const.TAB_LAYOUT[cursorid - 1]);
	}

	public SCTabHost(ParserActivity context, final Element element) {

		LinearLayout schostview = new LinearLayout(context);
		mActivity = context;
		mTabHost = (TabHost) context.findViewById(R.id.tabhost);
		mTabHost.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		cursorid = 0;
		mElement = element;

		mTabHost.setup();

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {

				// Reads the last character of the tag as the index, so "News2" gives 2; this local
				// shadows the static counter.
				int cursorid = Integer.parseInt(tabId.substring(tabId.length()-1,tabId.length()));

				setTitle(cursorid);

			}
		});

	}

	/**
	 * 清空所选页签的布局，并解析对应的子元素填充进去
	 */
	private void setTitle(int cursorid) {

		((LinearLayout) mActivity.findViewById(Const.TAB_LAYOUT[cursorid]))
				.removeAllViews();

		Iterator iterator;

		int i = 0;

		for (iterator = mElement.elementIterator(); iterator.hasNext();) {
			Element child = (Element) iterator.next();

			SCLog.d("SCTabScreen_tag", "tabscreen   child name = "
					+ child.getName());

			if (child.getName().equals("sctabscreen")) {

				// Only the child whose position matches the selected tab is parsed into that tab's
				// layout.
				if (i == cursorid) {
					SCLog
							.d("sctabscreen", "tabscreen  name = "
									+ child.attributeValue("name"));

					mActivity.parse(child, (LinearLayout) mActivity
							.findViewById(Const.TAB_LAYOUT[cursorid]));
				}
			}
			// i counts every child element, not only sctabscreen ones, so the tab index is matched
			// against a child's position among all children.
			i++;

		}
	}

	public void tabStyle(int cursorid) {

		int tabCount = tabWidget.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			if (i == cursorid) {
				View view = tabWidget.getChildAt(i);

			} else {
				View view = tabWidget.getChildAt(i);

			}
		}
	}

}
