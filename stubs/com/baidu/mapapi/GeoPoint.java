/*
 * stubs/: a plain stand-in for the Baidu map SDK (com.baidu.mapapi, v1), which no registry serves
 * and whose tiles and servers are not rebuilt here. It lets SCMapActivity and OverItemT run: the
 * map is a plain background on which the overlays and the views placed at GeoPoints are drawn.
 */
package com.baidu.mapapi;

/**
 * A place, in millionths of a degree: latitude first, then longitude.
 */
public class GeoPoint {
	private int latitudeE6;
	private int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}
