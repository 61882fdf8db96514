/*
 * Drives a treeView built from flat rows linked by their pid and id fields. A click on a leaf runs
 * the clickitem commands with that row as this. A horizontal swipe on the tree starts the hidebar
 * service, whose window lists the roots. Choosing a root there replaces the list's contents with
 * that root's branch and stops the service.
 */
package com.alsabex.mzmf.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.Screens;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.command.treeview.Node;
import com.alsabex.mzmf.command.treeview.SetMainListView;
import com.alsabex.mzmf.receiver.hidebar;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class TreeViewTest {

	/**
	 * Returns the first list position whose node title matches, or -1 when none does.
	 */
	static int row(ListView list, String title) {
		for (int i = 0; i < list.getCount(); i++) {
			if (title.equals(((Node) list.getItemAtPosition(i)).getTitle())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void aLeafClickRunsClickitemAndTheHideBarSwitchesRoot() throws Exception {
		// Three rows have pid -1. Two of them share the title 北京, and only the first has a child.
		ParserActivity screen = Screens.open("tree", "<screen><body><lable id=\"out\" text=\"-\"/>"
				+ "<treeView id=\"tree\" headarray=\"list\" parentname=\"pid\" currentname=\"id\" titlename=\"name\" openhiddencolumns=\"open\""
				+ " data=\"{'list':[{'pid':'-1','id':'1','name':'北京'},{'pid':'1','id':'11','name':'海淀','tel':'62'},"
				+ "{'pid':'-1','id':'3','name':'北京'},{'pid':'-1','id':'5','name':'上海'},{'pid':'5','id':'51','name':'浦东'}]}\">"
				+ "<clickitem><setup target=\"out\" type=\"attr\" name=\"text\" expValue=\"@data:this/name|+|@data:this/tel\"/></clickitem></treeView></body></screen>");
		SetMainListView tree = (SetMainListView) screen.findViewById("tree");
		ListView list = (ListView) tree.listView;
		int leaf = row(list, "海淀");
		// The leaf row's own fields are read, so name and tel concatenate to "海淀62".
		list.performItemClick(null, leaf, leaf);
		assertEquals("海淀62", ((TextView) screen.findViewById("out")).getText().toString());

		long t = SystemClock.uptimeMillis();
		// The touch events go straight to onTouch, moving from x 10 to x 300 at a constant y of
		// 100.
		tree.onTouch(tree, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		tree.onTouch(tree, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 100, 0));
		tree.onTouch(tree, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 100, 0));
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(hidebar.class.getName(), start.getComponent().getClassName());
		// The started service is created and given one start command, after which its window is
		// read from the window manager.
		ServiceController<hidebar> bar = Robolectric.buildService(hidebar.class, start).create().startCommand(0, 1);
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		List<View> shown = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
		// The root list is taken from the window that was added last.
		ListView roots = (ListView) shown.get(shown.size() - 1).findViewById(R.id.listview);
		Button shanghai = null;
		for (int i = 0; i < roots.getCount(); i++) {
			Button b = (Button) roots.getAdapter().getView(i, null, roots).findViewById(R.id.mainbutton);
			if ("上海".equals(b.getText().toString())) {
				shanghai = b;
			}
		}
		// 上海 comes after two roots of the same title
		shanghai.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After 上海 is picked, the list holds that root's branch instead of the first root's.
		assertEquals(-1, row(list, "海淀"));
		assertTrue(row(list, "浦东") >= 0);
		// The same choice stops the hidebar service, and destroying it afterwards ends its
		// controller.
		assertEquals(hidebar.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		bar.destroy();
	}
}
