/*
 * stubs/: a plain stand-in for the Baidu map SDK (com.baidu.mapapi, v1), which no registry serves
 * and whose tiles and servers are not rebuilt here. It lets SCMapActivity and OverItemT run: the
 * map is a plain background on which the overlays and the views placed at GeoPoints are drawn.
 */
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Items drawn with a marker at their places; a tap within TOUCH_RADIUS pixels of an item is a tap
 * on that item.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	public static final int TOUCH_RADIUS = 24;

	private Drawable marker;
	private List<Item> items = new ArrayList<Item>();
	private Item focus;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.marker = defaultMarker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/**
	 * Reads the items again from createItem, for i below size().
	 */
	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	public final Item getItem(int i) {
		return items.get(i);
	}

	public void setFocus(Item item) {
		focus = item;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Projection pj = mapView.getProjection();
		for (Item item : items) {
			Point p = pj.toPixels(item.getPoint(), null);
			canvas.save();
			canvas.translate(p.x, p.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		Projection pj = mapView.getProjection();
		Point tap = pj.toPixels(point, null);
		for (int i = items.size() - 1; i >= 0; i--) {
			Point p = pj.toPixels(items.get(i).getPoint(), null);
			if (Math.abs(p.x - tap.x) <= TOUCH_RADIUS && Math.abs(p.y - tap.y) <= TOUCH_RADIUS) {
				return onTap(i);
			}
		}
		return false;
	}

	/**
	 * A tap on item i; true when it was taken.
	 */
	protected boolean onTap(int i) {
		return false;
	}
}
