package com.alsabex.mzmf.command;

import android.content.Intent;
import android.os.Bundle;

import com.alsabex.mzmf.activity.BaseActivity;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.activity.SCMapActivity;
import com.alsabex.mzmf.model.core.Person;

import java.util.ArrayList;

/**
 * 地图
 * 
 *
 */
public class BaiduMap  implements Commandable{
	BaseActivity activity = null;
	Bundle bundle;
	ArrayList<Person> personList;
	public static final int MAP_WITH_DATA = 2213;
	
	/**
	 * @param activity 当前Activity
	 */
	public BaiduMap(BaseActivity activity){
		this.activity = activity;
		bundle=new Bundle();
		personList=new ArrayList<Person>();
		// Registers for the map result before any request is started, so the reply to
		// MAP_WITH_DATA comes back to onActivityResult.
		activity.addActivityResultCaller(MAP_WITH_DATA, new BaseActivity.ActivityResultCaller() {
			@Override
			public void call(int requestCode, int resultCode, Intent data) {
				onActivityResult(requestCode,resultCode,data);
			}
		});

	}
	
	@Override
	public void call() {
			send();
	}

	public void send(){
		
		Intent intent = new Intent();
		intent.setClass(activity, SCMapActivity.class);
		// The same bundle and list are reused on every call, so people added with addPerson build
		// up across sends.
		bundle.putParcelableArrayList("key", personList);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, MAP_WITH_DATA);
		
	}
	
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		switch (requestCode) {
		case MAP_WITH_DATA:
			if(data != null){
				String webUrl=data.getStringExtra("webstr");//得到新Activity 关闭后返回的数据
				String screen=data.getStringExtra("screen");//得到新Activity 关闭后返回的数据
				System.out.println("screen ~~~~"+screen);
				System.out.println("webUrl -- "+  webUrl);
				SwitchScreen ss = new SwitchScreen(activity);
				ss.setScreen(screen);
				// The activity must be a ParserActivity here. The returned webstr is put into the
				// quoted weblink value as it is.
				ss.setSendData(((ParserActivity)activity).getDataManager().getData("{'weblink':'"+webUrl+"'}"));
				ss.call();
			}
			break;
		default:
			break;
		}
	}
	
	public void addPerson(Person person) {
		personList.add(person);
	}
}
