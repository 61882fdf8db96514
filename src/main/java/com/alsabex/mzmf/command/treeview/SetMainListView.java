/*
 * Builds a tree-selection screen from server data and turns the user's checks into JSON for
 * submission. setData drives the setup: it has msavedata parse the raw string, then
 * buildingListView places a TreeListView over a grey bar of four buttons. Both are read back from
 * msavedata. setOpenhiddencolumns and addButtonCommand therefore have to be called before setData,
 * because the layout branch and the commands passed to the list are fixed at build time.
 * getSubmitdata and getChooseitems read the checked state of the same NodeResource objects the
 * list shows. setDatafromdilog and copygetChooseitems change that state.
 */
package com.alsabex.mzmf.command.treeview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alsabex.mzmf.command.Commandable;
import com.alsabex.mzmf.command.hidebar.starthidebar;
import com.alsabex.mzmf.receiver.hidebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 *<p>
 *描述：负责树形结构的生成及提交界面的基本信息.
 *		1、生成tree控件
 *		2、生成提交按钮
 *</p>
 */
public class SetMainListView extends RelativeLayout implements View.OnTouchListener{
	/**
	 * Static handle to the instance that last received a touch; it stays null until onTouch runs
	 * on some instance.
	 */
	public static SetMainListView currInst = null;
    public SaveDataFromServer msavedata;
    public TreeListView listView;
    public String sid;
	public String data;
	RelativeLayout bottomBar;//树形结构数据库加载完成时最下面的设置项的布局
	public String openhiddencolumns = "close";//默认隐藏栏没有打开
	Button btn1;
	public String datafromdilog = null;
	public String chooseitems = null;//记录用户成功提交的所有数据
	public String clickitemid;//记录用户点击的某一个数据
	public String submitdata = null;
	public String DLOG = "test";
    private final static int ID_BTN1 = 1;
    private final static int ID_BTN2 = 2;
    private final static int ID_BTN3 = 3;
    private final static int ID_BTN4 = 4;
	Commandable button1Command = null;
	Commandable button2Command = null;
	
	public static SetMainListView getcurrInst()
	{
		return currInst;
	}

	/**
	 * Only button1Command is set here, and it reaches the list as its leaf-click command, so it
	 * must be set before setData builds the list.
	 */
	public void addButtonCommand(Commandable command){
		button1Command = command;
	}
	
	Context mContext;
	public SetMainListView(Context context,SaveDataFromServer msavedata) {
		super(context);
		Log.d(DLOG,"SetMainListView");
		mContext = context;
		this.msavedata=msavedata;
	}

	GestureDetector mGestureDetector;
	
	public TreeListView getListView(){
		return listView;
	}

	
	/**
	 * 建立树形结构的listview
	 */
	private void buildingListView(){
		Log.d(DLOG,"buildingView()");
		//树控件的总布局
		setOnTouchListener(this);
		setFocusable(true);
		setClickable(true);

		// 主页菜单
		bottomBar = new RelativeLayout(mContext);
		// The negative margins push the bar 8 pixels past the parent's edges, so no grey gap shows
		// around it.
		RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		 bottomBarParams.setMargins(-8, -8, -8, -8);
		bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 
			RelativeLayout.TRUE);
		bottomBar.setBackgroundColor(Color.LTGRAY);
		addView(bottomBar, bottomBarParams);

		
		// 主页树形列表
		RelativeLayout listLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(
		LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		// "open" shows getDefaultList with null parent and current key names, while any other
		// value shows getAllList with the names from msavedata.
		if(getOpenhiddencolumns().equals("open") ) 
		{//隐藏栏打开时用defalutlist
			listView= new TreeListView(mContext,
					msavedata.getDefaultList(),msavedata.getDefaultId(),
					msavedata.getTitlename(),null,null,button1Command,button2Command);
		}
		else
		{//否则用all
			listView= new TreeListView(mContext,
					msavedata.getAllList(),msavedata.getDefaultId(),
					msavedata.getTitlename(),msavedata.getParentname(),msavedata.getCurrentname(),button1Command,button2Command);
		}
		// Fixed view id, set so the list can be found by id.
		listView.setId(123);

		RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		listLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		listLayout.addView(listView,listViewParams);
		addView(listLayout,listLayoutParams);

		btn1=new Button(mContext);
		btn1.setTextSize(15);
		btn1.setText("/"+msavedata.getDefaultName());
		btn1.setBackgroundColor(Color.LTGRAY);
		// The ids 1 to 4 let each button sit RIGHT_OF the one before it; the -14 left margins make
		// neighbouring buttons overlap slightly.
		btn1.setId(ID_BTN1);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 70);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		bottomBar.addView(btn1, lp1);


		Button btn2=new Button(mContext);
		btn2.setBackgroundColor(Color.LTGRAY);
		btn2.setTextSize(15);	
		btn2.setId(ID_BTN2);
		RelativeLayout.LayoutParams lp2a = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 70);
		lp2a.addRule(RelativeLayout.RIGHT_OF, ID_BTN1);
		lp2a.leftMargin =-14;
		bottomBar.addView(btn2, lp2a);


		Button btn3=new Button(mContext);
		btn3.setBackgroundColor(Color.LTGRAY);
		btn3.setTextSize(15);
		btn3.setId(ID_BTN3);
		RelativeLayout.LayoutParams lp3a = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 70);
		lp3a.leftMargin =-14;
		lp3a.addRule(RelativeLayout.RIGHT_OF, ID_BTN2);
		bottomBar.addView(btn3, lp3a);


		Button btn4=new Button(mContext);
		btn4.setBackgroundColor(Color.LTGRAY);
		btn4.setTextSize(15);
		btn4.setId(ID_BTN4);
		RelativeLayout.LayoutParams lp4a = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 70);
		lp4a.addRule(RelativeLayout.RIGHT_OF, ID_BTN3);
		lp4a.leftMargin =-14;
		bottomBar.addView(btn4, lp4a);


		btn1.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				// 提交button
				Log.d(DLOG,"btn1.onclick()");
				// Builds the JSON package, but the returned string is not used or stored here.
				getSubmitdata();
			}

		});
		btn2.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				Log.d(DLOG,"btn2.onclick()");
			}

		});

		btn3.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				Log.d(DLOG,"btn3.onclick()");
			}

		});

		btn4.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				Log.d(DLOG,"btn4.onclick()");
			}

		});


	}
	/**
	 * Walks getAllList and writes one object for each node that is both checked and a leaf,
	 * wrapped as {"list2":[...]}; returns null if a JSONException occurs.
	 */
	public   String getSubmitdata()
	{//生成提交数据的json包
		String jsonData = null;

		JSONArray array = new JSONArray();
		ArrayList<NodeResource> allList = msavedata.getAllList();
		try {
			for(int i = 0;i<allList.size();i++){
				if(allList.get(i).isChecked()&&allList.get(i).isLeaf()){
					Log.d(DLOG,"mal.get(i).getTitle()= "+allList.get(i).getTitle());
					JSONObject jsonObject =new JSONObject();
					// With mdata unset, fixed keys are used. For example, a checked leaf with
					// parent "3", id "31" and title "A" gives
					// {"parentid":"3","currentid":"31","title":"A"}. Otherwise the key names come
					// from msavedata.
					if(msavedata.mdata == null){
						jsonObject.put("parentid", allList.get(i).getParentId());
						jsonObject.put("currentid", allList.get(i).getCurId());
						jsonObject.put("title", allList.get(i).getTitle());
						Log.d(DLOG,"变量没有被赋值了");
					}else{
						jsonObject.put(msavedata.parentname, allList.get(i).getParentId());
						jsonObject.put(msavedata.currentname, allList.get(i).getCurId());
						jsonObject.put(msavedata.titlename, allList.get(i).getTitle());
						Log.d(DLOG,"变量被赋值了");
					}

					// Extra fields go in after the id and title, so an extra key with the same
					// name replaces the earlier value, because JSONObject.put overwrites.
					if(allList.get(i).getDataMap().size()>0){//如果表明子节点中关键字的个数不为0
						//往JSONObject中添加所有子节点的关键字
						Map<String, String> mapdata = allList.get(i).getDataMap();
						Iterator<Map.Entry<String, String>> iter = mapdata.entrySet().iterator();
						while (iter.hasNext()) 
						{
							Map.Entry<String, String> entry = iter.next();
							String keyid = entry.getKey();
							String value = entry.getValue();
							jsonObject.put(keyid, value);
						}	
					}
					array.put(jsonObject);

				}	

			}

			jsonData = new JSONStringer()//将array添加到json中
			.object().key("list2").value(array).endObject().toString();


		} catch (JSONException e) {
			e.printStackTrace();
		}

		return   jsonData;
	}
	public void setSubmitdata(String submitdata){
		this.submitdata = submitdata;
	}
	/**
	 * Clears the checked flag on every checked non-leaf node in the list from getAllList and
	 * returns that list, so only leaf checks remain set. It changes the node objects in place.
	 */
	public    ArrayList<NodeResource> copygetChooseitems()
	{//获取用户选择的父节点
		ArrayList<NodeResource> submit = msavedata.getAllList();//获得总的节点信息
		for(int i= 0;i<submit.size();i++){
			if(submit.get(i).isChecked()){
				if (!submit.get(i).isLeaf()){
					submit.get(i).setChecked(false);
					Log.d(DLOG,"submit.get(i).getTitle()= "+submit.get(i).getTitle()+"" +
							"submit.get(i).isChecked()= "+submit.get(i).isChecked());
				}else{
					Log.d(DLOG,"1submit.get(i).getTitle()= "+submit.get(i).getTitle()+"" +
							" 1submit.get(i).isChecked()= "+submit.get(i).isChecked());
				}
			}
		}
		
		/*
		 * 已经更新了父级选框状态
		 */
		return submit;
	}
	
	/**
	 * For each parent key in getDescendantsMap, writes its checked leaves, then, if any were found,
	 * appends the parent itself with parentid "-110" taken from getRootList. Example: parent "7"
	 * with leaves "71" and "72" checked gives entries 71, 72 and then 7 with parentid -110. Map
	 * iteration order decides the order of groups.
	 */
	public  String getChooseitems()
	{
		String jsonData = null;
		boolean hasCheckedLeaf = false;
		HashMap<String,Object> descendantsMap = msavedata.getDescendantsMap();
		List<HashMap<String, Object>> rootList = msavedata.getRootList();
		JSONArray array = new JSONArray();
		Iterator<Map.Entry<String,Object>> iter = descendantsMap.entrySet().iterator();
		try {
		while (iter.hasNext()) 
		{
			Map.Entry<String, Object> entry = iter.next();
			String keyid = entry.getKey();
			ArrayList<NodeResource> descendants = (ArrayList<NodeResource>) entry.getValue();
			for(int i = 0;i<descendants.size();i++){
				if(descendants.get(i).isLeaf()&& descendants.get(i).isChecked()){
					JSONObject jsonObject =new JSONObject();
					jsonObject.put("parentid", keyid);
					jsonObject.put("currentid", descendants.get(i).getCurId());
					jsonObject.put("title", descendants.get(i).getTitle());
					array.put(jsonObject);
					Log.d(DLOG,"val.get(i).getTitle()= "+descendants.get(i).getTitle());
					    hasCheckedLeaf = true;
				}
			}
			// The flag is reset after each parent key, so one group's checked leaves cannot add
			// another group's parent entry.
			if(hasCheckedLeaf){
				for(int i = 0;i<rootList.size();i++){
					String rootId = (String) rootList.get(i).get("CurId");
					String rootTitle = (String) rootList.get(i).get("title");
					// Assumes every getRootList entry has a non-null "CurId", otherwise this throws.
					if(rootId.equals(keyid)){
						JSONObject rootObject =new JSONObject();
						rootObject.put("parentid", "-110");
						rootObject.put("currentid", rootId);
						rootObject.put("title", rootTitle);
						array.put(rootObject);
					}
				}
				hasCheckedLeaf = false;
			}
			
		}
		// The result has the form {"list":[...]}, and the array is empty when no leaf is checked.
		jsonData = new JSONStringer()//将array添加到json中
		.object().key("list").value(array).endObject().toString();


		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d(DLOG,"jsonData= "+jsonData);
		return   jsonData;
	}
	public void setChooseitems(String chooseitems){
		this.chooseitems = chooseitems;
	}
	public void getListData(List<NodeResource>  mList, String mID,String mTitle){
		Log.d(DLOG,"getListData");
		// Rebuilds the list's adapter from a new node list, with expand level 1 and mID as the
		// current root. It then relabels btn1 and stops the hidebar service.
		listView.initNode(mContext,listView.initNodeRoots(mList), true, -1, -1, 1,mID);

		btn1.setText("/"+mTitle);
		Intent serviceStop=new Intent();
		serviceStop.setClass(mContext, hidebar.class);
		mContext.stopService(serviceStop);
	}
	/**
	 * Any touch makes this the static current instance. In closed mode the event is consumed by
	 * returning true; in open mode it goes to the gesture detector that setData creates.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		currInst = this;
		if(getOpenhiddencolumns().equals("open")){
			Log.d(DLOG,"onTouch");
			return mGestureDetector.onTouchEvent(event);
		}
		return true;
	}

	public String getDatafromdilog() {
		return datafromdilog;
	}

	/**
	 * Expects JSON like {"rmcurrentid":[{"dialogrmcurrentid":"31"}]}. It unchecks the node with
	 * each listed id, skips ids not in getNrMap, and then redraws the list. The raw string is
	 * stored before parsing, so it is kept even if parsing throws, and in that case the list is
	 * not refreshed.
	 */
	public void setDatafromdilog(String datafromdilog) {
		this.datafromdilog = datafromdilog;
		Map<String, NodeResource> nrMap = msavedata.getNrMap();
		try {
			JSONObject json = new JSONObject(datafromdilog);
			JSONArray jsonArray = json.getJSONArray("rmcurrentid");
			for(int i=0;i<jsonArray.length();i++){
				String dialogcurrentid = jsonArray.getJSONObject(i).getString("dialogrmcurrentid");
				if(nrMap.containsKey(dialogcurrentid)){
					for(int j = 0;j<nrMap.size();j++){
						nrMap.get(dialogcurrentid).setChecked(false);
					}
				}

			}
			listView.refreshAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}



	public    String getClickitemid() {
		// The value is always re-read from the list, which replaces anything stored by
		// setClickitemid.
		clickitemid = listView.getClickitemid();//点击的节点信息
		return clickitemid;
	}

	public void setClickitemid(String clickitemid) {
		this.clickitemid = clickitemid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
		Log.d(DLOG,"data====== "+data);
		
		// Parsing must come first, because buildingListView and the gesture detector read the
		// lists that this call fills in.
		msavedata.makeDataFromHttp(data);//根据数据生成树形结构
		buildingListView();//设置布局文件
		// The detector exists only in "open" mode, which is the only mode in which onTouch uses
		// it.
		if(getOpenhiddencolumns().equals("open"))
			mGestureDetector = new GestureDetector( new starthidebar(mContext,msavedata.getRootList()) );//隐藏栏

	}



	public String getOpenhiddencolumns() {
		return openhiddencolumns;
	}



	public void setOpenhiddencolumns(String openhiddencolumns) {
		this.openhiddencolumns = openhiddencolumns;
	}


	
	

}
