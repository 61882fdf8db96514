/*
 * stubs/: a plain stand-in for the Baidu map SDK (com.baidu.mapapi, v1), which no registry serves
 * and whose tiles and servers are not rebuilt here. It lets SCMapActivity and OverItemT run: the
 * map is a plain background on which the overlays and the views placed at GeoPoints are drawn.
 */
package com.baidu.mapapi;

/**
 * Moves a MapView: its centre and its zoom level.
 */
public class MapController {
	private MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.requestLayout();
		mapView.invalidate();
	}

	public int setZoom(int zoom) {
		mapView.zoom = zoom;
		mapView.requestLayout();
		mapView.invalidate();
		return zoom;
	}
}
