/*
 * stubs/: a plain stand-in for the Baidu map SDK (com.baidu.mapapi, v1), which no registry serves
 * and whose tiles and servers are not rebuilt here. It lets SCMapActivity and OverItemT run: the
 * map is a plain background on which the overlays and the views placed at GeoPoints are drawn.
 */
package com.baidu.mapapi;

import android.graphics.Canvas;

/**
 * Something drawn over the map, that may answer a tap.
 */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/**
	 * A tap at the point; true when this overlay took it.
	 */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
