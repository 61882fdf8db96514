/*
 * Shows a map centred on the first of the places passed in the launching intent, with a marker
 * overlay and a hidden pop-up view. onCreate starts the map manager, reads the Person list under
 * the extra "key", copies its fields into parallel arrays through getList, and centres and zooms
 * on the first entry. The lifecycle methods stop, restart and destroy the map manager along with
 * the activity, and the options menu offers one item that finishes it.
 */
package com.alsabex.mzmf.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.alsabex.mzmf.R;
import com.alsabex.mzmf.model.core.Person;

import java.util.ArrayList;

public class SCMapActivity extends MapActivity  {
	public MapView			mapview;
	public BMapManager		mapManager;	
	public MapController	mapCon;
	public GeoPoint			point;
	public View				popView;
	public double[]			mapX;
	public double[]			mapY;
	public String[]			mapTitle;
	public String[]			mapText;
	public String[]			webUrl;
	public String[]			screenStr;
	private final int		menuExit = Menu.FIRST;
	public ArrayList<Parcelable> arraylist;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Manager setup, layout inflation, manager start and initMapActivity run in this order
		// before the map view is looked up and configured.
		mapManager = new BMapManager(getApplication());
		mapManager.init("YOUR_BAIDU_MAP_KEY", null);
		setContentView(R.layout.googlemap);
		mapManager.start();
		super.initMapActivity(mapManager);
		Bundle bunde = this.getIntent().getExtras();
		arraylist = new ArrayList<Parcelable>();
		// Replaces the empty list with the parcelables stored under "key"; the result is null when
		// that extra is absent.
		arraylist = bunde.getParcelableArrayList("key");
		mapview = (MapView)findViewById(R.id.bdmapView);
		mapview.setTraffic(true);
		mapview.setSatellite(false);
		mapview.setBuiltInZoomControls(true);
		getList();
		// Coordinates are scaled to integer millionths, so 31.2 becomes 31200000; only the first
		// entry sets the centre.
		point = new GeoPoint((int)(mapX[0] * 1E6),(int)(mapY[0] * 1E6));
		mapCon = mapview.getController();
		mapCon.setCenter(point);
		mapCon.setZoom(20);
		popView = super.getLayoutInflater().inflate(R.layout.mapview, null);
		// The pop-up is attached with no geo point, anchored bottom-centre, and starts hidden.
		mapview.addView(popView, new MapView.LayoutParams(
		MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null,
		MapView.LayoutParams.BOTTOM_CENTER));
		popView.setVisibility(View.GONE);
		Drawable marker = getResources().getDrawable(R.drawable.poi_1);
		marker.setBounds(0, 0, 2, 2);// 为maker定义位置和边界
		// The overlay receives the marker, this activity and the centre point.
		mapview.getOverlays().add(new OverItemT(marker, this,point));
	}
	public void getList(){
		// Fills the six arrays index by index from the same Person entries, so index i in each
		// refers to one place; with a null or empty list they stay unset.
		if(arraylist!=null && arraylist.size()>0){
			mapX=new double[arraylist.size()];
			mapY=new double[arraylist.size()];
			mapTitle=new String[arraylist.size()];
			mapText=new String[arraylist.size()];
			webUrl=new String[arraylist.size()];
			screenStr=new String[arraylist.size()];
			for(int i=0;i<arraylist.size();i++){
				mapTitle[i]=((Person)arraylist.get(i)).getTitle();
				mapText[i]=((Person)arraylist.get(i)).getText();
				mapX[i]=((Person)arraylist.get(i)).getX();
				mapY[i]=((Person)arraylist.get(i)).getY();
				webUrl[i]=((Person)arraylist.get(i)).getUrl();
				screenStr[i]=((Person)arraylist.get(i)).getScreenstr();
				System.out.println("screenStr["+i+"]"+screenStr[i]);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		// The exit item finishes the activity, and the selection is still passed on to the
		// superclass.
		case menuExit:
			this.finish();
			break;

		}
		return super.onMenuItemSelected(featureId, item);
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds the single item whose id menuExit is matched in onMenuItemSelected.
		menu.add(Menu.NONE, menuExit, Menu.NONE, "退出");
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	protected void onPause() {
		// The map manager is stopped and started with the activity's pause and resume, and
		// destroyed with it in onDestroy.
		mapManager.stop();
		super.onPause();
	}
	@Override
	protected void onResume() {
		mapManager.start();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		mapManager.destroy();
		super.onDestroy();
	}
}
