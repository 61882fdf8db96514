/*
 * stubs/: a plain stand-in for the Baidu map SDK (com.baidu.mapapi, v1), which no registry serves
 * and whose tiles and servers are not rebuilt here. It lets SCMapActivity and OverItemT run: the
 * map is a plain background on which the overlays and the views placed at GeoPoints are drawn.
 */
package com.baidu.mapapi;

import android.app.Activity;

/**
 * An activity that shows a map of a started BMapManager.
 */
public abstract class MapActivity extends Activity {
	private BMapManager manager;

	public boolean initMapActivity(BMapManager manager) {
		this.manager = manager;
		return manager.isStarted();
	}

	protected abstract boolean isRouteDisplayed();
}
