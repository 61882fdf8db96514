/*
 * stubs/: a plain stand-in for the Baidu map SDK (com.baidu.mapapi, v1), which no registry serves
 * and whose tiles and servers are not rebuilt here. It lets SCMapActivity and OverItemT run: the
 * map is a plain background on which the overlays and the views placed at GeoPoints are drawn.
 */
package com.baidu.mapapi;

import android.graphics.Point;

/**
 * GeoPoints to pixels of a MapView and back: the map's centre at the view's centre, and
 * 256 * 2^zoom pixels to 360 degrees.
 */
public class Projection {
	private MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	private double pixelsPerDegree() {
		return 256 * Math.pow(2, mapView.zoom) / 360;
	}

	public Point toPixels(GeoPoint point, Point out) {
		if (out == null) {
			out = new Point();
		}
		double scale = pixelsPerDegree() / 1E6;
		out.x = (int) Math.round(mapView.getWidth() / 2.0 + (point.getLongitudeE6() - mapView.center.getLongitudeE6()) * scale);
		// Latitude scales linearly here, unlike the SDK's Mercator map.
		out.y = (int) Math.round(mapView.getHeight() / 2.0 - (point.getLatitudeE6() - mapView.center.getLatitudeE6()) * scale);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		double scale = pixelsPerDegree() / 1E6;
		return new GeoPoint((int) Math.round(mapView.center.getLatitudeE6() - (y - mapView.getHeight() / 2.0) / scale),
				(int) Math.round(mapView.center.getLongitudeE6() + (x - mapView.getWidth() / 2.0) / scale));
	}
}
