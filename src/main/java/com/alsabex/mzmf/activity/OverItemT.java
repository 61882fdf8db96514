/*
 * A map overlay of POI markers built from parallel arrays on SCMapActivity, where position i in
 * arraylist, mapX, mapY, mapTitle, mapText, webUrl and screenStr all describe one point. The
 * constructor turns the degree coordinates into integer micro-degrees, wraps them as items and
 * calls populate. draw paints a dot, a pin bitmap and the item title at each projected point. A
 * tap moves the activity's popup to that point and fills in its text. Clicking the popup title
 * returns that point's web URL and screen to the caller and closes the map.
 */
package com.alsabex.mzmf.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.alsabex.mzmf.R;
import com.alsabex.mzmf.model.Const;

import java.util.ArrayList;
import java.util.List;

class OverItemT extends ItemizedOverlay<OverlayItem> {
	/**
	 * Index i here is the same index used into the activity's parallel arrays.
	 */
	private List<OverlayItem> geoList = new ArrayList<OverlayItem>();
	private Drawable marker;
	private SCMapActivity mContext;
	GeoPoint mpoint;
	private Bitmap bitmap;
	Resources res;

	public OverItemT(Drawable marker, SCMapActivity context, GeoPoint point) {
		super(marker);
		this.marker = marker;
		mContext = context;
		mpoint = point;
		res = mContext.getResources();

		// Decoded once and reused for every item on every draw.
		bitmap = BitmapFactory.decodeResource(res, R.drawable.poi_1);

		if (mContext.arraylist != null && mContext.arraylist.size() > 0) {// 当地址列表不能为空的时候进行，POI锚点添加

			// The count comes from arraylist, but coordinates come from mapX and mapY, so both
			// arrays must have at least this many entries.
			int size = mContext.arraylist.size();
			GeoPoint[] geopiont = new GeoPoint[size];
			for (int i = 0; i < size; i++) {

				// Degrees are scaled by 1E6 and truncated to int, e.g. 116.404 becomes 116404000.
				geopiont[i] = new GeoPoint((int) (mContext.mapX[i] * 1E6),
						(int) (mContext.mapY[i] * 1E6));
			}

			addGeoListOverlay(geopiont);
			// When the list is empty this is skipped and size() reports 0.
			populate(); // 这个populate()函数是系统响应热点事件的时候得要调用的，是必须的

		}

	}

	// 添加POI锚点
	public void addGeoListOverlay(GeoPoint[] mGeoList) {
		for (GeoPoint mGeo : mGeoList) {
			// Each item gets an empty title and snippet; the visible names come from mapTitle in
			// the popup.
			geoList.add(new OverlayItem(mGeo, "", ""));
		}

	}

	@Override
	protected OverlayItem createItem(int i) {
		return geoList.get(i);

	}

	public void addOverlayList() {

	}

	@Override
	public int size() {
		return geoList.size();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {

		Projection pj = mapView.getProjection();
		for (int i = 0; i < size(); i++) {
			OverlayItem item = getItem(i);
			String title = item.getTitle();
			Point point = pj.toPixels(item.getPoint(), null);
			Paint paint = new Paint();
			paint.setColor(Color.RED);
			canvas.drawCircle(point.x, point.y, 3.0f, paint);
			// Puts the bitmap's top-left 13 px left and 24 px above the point so the image sits
			// over it; the text at y-25 lands just above.
			canvas.drawBitmap(bitmap, point.x - 13, point.y - 24, paint);
			Paint textPaint = new Paint();
			textPaint.setColor(Color.BLACK);
			textPaint.setTextSize(Const.getPxInt(15));
			canvas.drawText(title, point.x, point.y - 25, textPaint);

		}
		// Called last, so the overlay's default marker is drawn over the custom graphics.
		super.draw(canvas, mapView, shadow);
	}

	@Override
	protected boolean onTap(int i) {
		setFocus(geoList.get(i));

		MapView.LayoutParams geoLP = (MapView.LayoutParams) mContext.popView
				.getLayoutParams();
		// popView must already be a child of mapview with MapView.LayoutParams, or this cast
		// fails.
		geoLP.point = geoList.get(i).getPoint();

		mContext.mapview.updateViewLayout(mContext.popView, geoLP);
		mContext.popView.setVisibility(View.VISIBLE);
		TextView mapTitle = (TextView) mContext.findViewById(R.id.mapTitle);
		TextView mapText = (TextView) mContext.findViewById(R.id.mapText);

		mapTitle.setText(mContext.mapTitle[i]);
		mapText.setText(mContext.mapText[i]);
		ImageView closemap = (ImageView) mContext.findViewById(R.id.closemap);
		closemap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.popView.setVisibility(View.GONE);
			}
		});

		// Copied into locals so the click listener sends this tapped point's values.
		String web = mContext.webUrl[i];
		String screen = mContext.screenStr[i];
		mapTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				send(web, screen);
			}
		});
		Drawable bdraw = mapTitle.getBackground();
		Drawable fdraw = new ColorDrawable(0xff0000FF);
		if (fdraw != null) {
			StateListDrawable bg = new StateListDrawable();
			// The pressed state is added first because StateListDrawable takes the first matching
			// entry, and the empty state set matches every state.
			bg.addState(new int[] { android.R.attr.state_pressed}, fdraw);
			bg.addState(new int[] {}, bdraw);
			mapTitle.setBackgroundDrawable(bg);
		}

		return true;
	}
	
	public void send(String url, String screen) {
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		String web = url;
		String screenStr = screen;
		System.out.println("screenStr ~~~~~~~"+screenStr);
		bundle.putString("webstr", web);
		bundle.putString("screen", screenStr);
		resultIntent.putExtras(bundle);
		// RESULT_FIRST_USER with the extras "webstr" and "screen" is what the starting activity
		// receives in onActivityResult.
		mContext.setResult(Activity.RESULT_FIRST_USER, resultIntent);
		mContext.finish();
	}
}
