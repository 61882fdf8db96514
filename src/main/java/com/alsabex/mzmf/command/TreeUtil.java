/*
 * Launches a tree picker screen and turns what the user picks into data for the host screen. The
 * constructor registers a result callback under request code TREE_CHUANYUE on the BaseActivity, so
 * call() must come after construction. call() passes jsonData and orgdepid to TreeExpandActivity.
 * When that screen returns RESULT_OK, the picked ids, names and parent ids are joined into
 * choiceMap. The map is written as compact JSON under dataName when the host is a ParserActivity,
 * and then each button-1 command runs in the order it was added.
 */
package com.alsabex.mzmf.command;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alsabex.mzmf.activity.BaseActivity;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.activity.TreeExpandActivity;
import com.alsabex.mzmf.model.core.JsonDataObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.nutz.json.Json;
import org.nutz.json.JsonFormat;

public class TreeUtil implements Commandable {
	private BaseActivity activity = null;
	private String dataName = "this";
	/**
	 * Lives as long as this object, so keys from an earlier pick stay until they are overwritten.
	 */
	private Map<String, String> choiceMap = new HashMap<String, String>();
	private static final int TREE_CHUANYUE = 1102;
	public static final String EXPAND_ID = "expand_id"; // 当前id
	public static final String EXPAND_NAME = "expand_name"; // 当前name
	public static final String EXPAND_SUPERID = "expand_superid"; // 父Id
	String targetid = "";
	private String jsonData = "";
	private String orgdepid = "";
	List<Commandable> button1CommandList = new ArrayList<Commandable>();

	List<Commandable> button2CommandList = new ArrayList<Commandable>();

	List<Commandable> button3CommandList = new ArrayList<Commandable>();
	private Bundle bundle;
	
	public TreeUtil(BaseActivity activity ){
		this.activity = activity;
		// One Bundle is reused by every call(), and each call overwrites its two keys.
		bundle = new Bundle();
		activity.addActivityResultCaller(TREE_CHUANYUE, new BaseActivity.ActivityResultCaller() {
			@Override
			public void call(int requestCode, int resultCode, Intent data) {
				onActivityResult(requestCode, resultCode, data);
			}
		});
		
	}
	
	public String getOrgdepid() {
		return orgdepid;
	}
	public void setOrgdepid(String orgdepid) {
		this.orgdepid = orgdepid;
	}

	
	private void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null) {
			// Expects name and superid to hold at least as many entries as id, since all three are
			// indexed by the same i.
			String[] id = data.getStringArrayExtra(EXPAND_ID);
			String[] name = data.getStringArrayExtra(EXPAND_NAME);
			String[] superid = data.getStringArrayExtra(EXPAND_SUPERID);
			String superids = "";
			// value and text are joined as "a,b" like the superids, which build up as ",a,b" and
			// have the lead comma cut below.
			for (int i = 0; i < id.length; i++) {
				choiceMap.put("value", (i == 0 ? "" : choiceMap.get("value") + ",") + id[i]);
				choiceMap.put("text", (i == 0 ? "" : choiceMap.get("text") + ",") + name[i]);
				superids +=","+superid[i];
			}
			
			// An empty pick leaves superids as "", and substring(1) would throw on it, so the cut
			// only runs when something was picked.
			if(superid.length>0){
				superids = superids.substring(1);
			}
				
			System.out.println("=superid=>"+superids);
			// superid is rewritten on every OK result, while value and text change only when at
			// least one id came back, so an empty pick keeps the previous value and text.
			choiceMap.put("superid", superids);
			
			if(activity instanceof ParserActivity && !"".equals(dataName)){
				((ParserActivity) activity).getDataManager().setData(dataName,new JsonDataObject(Json.toJson(choiceMap, JsonFormat.compact())));
				System.out.println("=choiceMap=>"+Json.toJson(choiceMap, JsonFormat.compact()));
			}
			
			// The commands run after the data is stored, so they can read the new pick.
			for(Commandable comm:button1CommandList){
				comm.call();
			}
		}
	}

	@Override
	public void call() {
		Intent intent = new Intent();
		intent.setClass(activity,TreeExpandActivity.class);
		// Set jsonData and orgdepid before calling, since they are read only at this point.
		bundle.putString("jsonData",jsonData);
		bundle.putString("orgdepid",orgdepid);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, TREE_CHUANYUE);
	}

	public void addButton1Command(Commandable command) {
		this.button1CommandList.add(command);
	}

	public void addButton2Command(Commandable command) {
		this.button2CommandList.add(command);
	}

	public void addButton3Command(Commandable command) {
		this.button3CommandList.add(command);
	}

	/**
	 * which picks list 1, 2 or 3; any other number adds nothing.
	 */
	public void addButtonCommand(Commandable command, int which) {
		switch (which) {
		case 1:
			this.button1CommandList.add(command);
			break;
		case 2:
			this.button2CommandList.add(command);
			break;
		case 3:
			this.button3CommandList.add(command);
			break;

		default:
			break;
		}
	}
	
	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}

	public String getTargetid() {
		return targetid;
	}
	
	public void setTargetid(String targetid) {
		this.targetid = targetid;
	}
}
