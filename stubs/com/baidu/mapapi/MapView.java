/*
 * stubs/: a plain stand-in for the Baidu map SDK (com.baidu.mapapi, v1), which no registry serves
 * and whose tiles and servers are not rebuilt here. It lets SCMapActivity and OverItemT run: the
 * map is a plain background on which the overlays and the views placed at GeoPoints are drawn.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The map: a plain background with its overlays drawn on it, and child views placed at GeoPoints
 * (MapView.LayoutParams). A tap that no child takes goes to the overlays, topmost first.
 */
public class MapView extends ViewGroup {
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 12;
	private boolean traffic, satellite, builtInZoomControls;
	private List<Overlay> overlays = new ArrayList<Overlay>();
	private MapController controller = new MapController(this);
	private Projection projection = new Projection(this);
	private float downX, downY;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(0xe8, 0xf0, 0xe0));
	}

	/**
	 * Where a child stands: its point and which of its edges is at that point (BOTTOM_CENTER: the
	 * middle of its bottom edge). With no point it stands at the map's centre.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM_CENTER = 81;
		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}

	/**
	 * These three flags are only stored, and nothing is drawn differently for them, unlike the SDK
	 * map, which shows traffic, satellite imagery or zoom buttons.
	 */
	public void setTraffic(boolean traffic) {
		this.traffic = traffic;
	}

	public void setSatellite(boolean satellite) {
		this.satellite = satellite;
	}

	public void setBuiltInZoomControls(boolean builtInZoomControls) {
		this.builtInZoomControls = builtInZoomControls;
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			Point p = lp instanceof LayoutParams && ((LayoutParams) lp).point != null
					? projection.toPixels(((LayoutParams) lp).point, null) : new Point(getWidth() / 2, getHeight() / 2);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			boolean bottom = lp instanceof LayoutParams && ((LayoutParams) lp).alignment == LayoutParams.BOTTOM_CENTER;
			int left = p.x - w / 2, top = bottom ? p.y - h : p.y - h / 2;
			child.layout(left, top, left + w, top + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			return true;
		}
		int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) <= slop
				&& Math.abs(event.getY() - downY) <= slop) {
			GeoPoint point = projection.fromPixels((int) event.getX(), (int) event.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(point, this)) {
					invalidate();
					return true;
				}
			}
		}
		return true;
	}
}
