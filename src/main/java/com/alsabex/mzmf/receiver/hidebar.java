/*
 * Shows a floating list of root titles as an overlay window while the service runs. onStartCommand
 * reads the list from the intent's "getlist" Bundle and inflates the bar. It binds the list
 * through SelfAdapter to one button per entry, labelled with its "title", and adds the bar to the
 * WindowManager at the top left. onDestroy takes the bar off again. The bar field is non-null only
 * while a bar is on screen, so a second start is ignored and destroy removes only what was added.
 */
package com.alsabex.mzmf.receiver;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.command.hidebar.SelfAdapter;
import com.alsabex.mzmf.util.log.SCLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The tree view's hide bar: while started, a bar at the screen's left lists the tree's roots
 * (extra "getlist", Bundle with the list of {"title","CurId"} under "list") as buttons; a button
 * asks ReceiverBroadcast to show that root. Stopping the service removes the bar.
 */
public class hidebar extends Service {
	public static final String TAG_NAME = "hidebar";

	private View bar;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, a missing bundle or a bar already on screen returns at once, so at most
		// one bar is shown.
		Bundle getlist = intent == null ? null : intent.getBundleExtra("getlist");
		if (getlist == null || bar != null) {
			return START_NOT_STICKY;
		}
		ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) getlist.getSerializable("list");
		bar = LayoutInflater.from(this).inflate(R.layout.hide_bar, null);
		((ListView) bar.findViewById(R.id.listview)).setAdapter(new SelfAdapter(this, list,
				R.layout.mainlistview, new String[] { "title" }, new int[] { R.id.mainbutton }));
		// The bar is as wide as its content and full height. TYPE_APPLICATION_OVERLAY is used from
		// API 26, where apps can no longer add TYPE_PHONE windows. FLAG_NOT_FOCUSABLE leaves key
		// input to the app underneath.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		// addView throws when the window cannot be added, for example without the overlay
		// permission. bar is reset to null so onDestroy does not remove a view that was never
		// added, and a later start may try again.
		try {
			((WindowManager) getSystemService(WINDOW_SERVICE)).addView(bar, params);
		} catch (RuntimeException e) {
			SCLog.e(TAG_NAME, "the bar cannot be shown", e);
			bar = null;
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (bar != null) {
			((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(bar);
			bar = null;
		}
		super.onDestroy();
	}
}
