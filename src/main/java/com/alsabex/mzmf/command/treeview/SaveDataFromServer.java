package com.alsabex.mzmf.command.treeview;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a tree from a JSON array and keeps, for each root, a flat list of all its descendants.
 */
public class SaveDataFromServer {
	
	public List<HashMap<String, Object>> list2 = new ArrayList<HashMap<String, Object>>();
	public Map<String, NodeResource> nrMap = new HashMap<String, NodeResource>();
	public HashMap<String, Object> mkMap = new HashMap<String, Object>();
	public ArrayList<NodeResource> allList = new ArrayList<NodeResource>();
	public List<NodeResource> defalutList;
	public String defultID;
	public String defultName;
	public String mdata;
	public String DLOG ="test";
	public String parentname;
	public String currentname;
	public String titlename;
	public String headarray;
	
	
	/**
	 * headarray, parentname, currentname and titlename must be set before non-empty data comes in;
	 * a JSON error is only printed.
	 */
	public void makeDataFromHttp (String data) {
		mdata = data;
		try {

			String jsonstr = "{'list':[{'parentId':'-1','curIdcurId':'0','title':'父id是-1,自己是0','depar':'综合科','addr':'西直门','tel':'1232323'}," 
					+ "{'parentId':'-2','curIdcurId':'4','title':'父id是-2，自己是4'}," 
					+ "{'parentId':'0','curIdcurId':'7','title':'父id是0，自己是7'}," 
					+ "{'parentId':'4','curIdcurId':'22','title':'父id是4，自己是22'}]}";
			// without server data, fall back to the built-in sample tree
			if (data==null||data.isEmpty()) {
				JSONObject jobj = new JSONObject(jsonstr);
				JSONArray array = jobj.getJSONArray("list");
				loadData(array,data);}
			else {
				JSONObject jobj2 = new JSONObject(data);
				JSONArray array2 = jobj2.getJSONArray(headarray);	
				loadData(array2,data);
			}	
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void loadData(JSONArray array,String mdata){
		try {
			String mParentId1 = null;
			String mCurId1 = null;
			String mTitle1 = null;
			
			Map<String, String> dataMap = null;
		
			// nrMap and allList are reset on each load, but mkMap is not, so roots from an earlier
			// load stay in it.
			nrMap.clear();
			allList.clear();
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject tempobj = array.getJSONObject(i);
					Iterator<?> itro = tempobj.keys();
					
					// A fresh dataMap is made for each object; the three named keys are read out
					// and every other key is copied in as a string.
					for(dataMap = new HashMap<String,String>();itro.hasNext();){
						String keyid=(String)itro.next();
										
						// In sample mode the fixed keys are read again for every key in the
						// object; a missing key throws and ends the whole load.
						if (mdata==null||mdata.isEmpty()) {
							mParentId1 = tempobj.getString("parentId");
							mCurId1 = tempobj.getString("curIdcurId");
							mTitle1 = tempobj.getString("title");
						}else if(keyid.equals(parentname)||keyid
								.equals(currentname)||keyid.equals(titlename)){
							mParentId1 = tempobj.getString(parentname);
							mCurId1 = tempobj.getString(currentname);
							mTitle1 = tempobj.getString(titlename);
						}else {
							dataMap.put(keyid, tempobj.getString(keyid));
						}
					}
					// If an object lacks the named id keys, the ids from the object before it are
					// reused.
					NodeResource tempNr1 = new NodeResource(mParentId1,mCurId1,mTitle1,dataMap);
					// Duplicate ids replace the earlier node in nrMap, but allList still holds
					// both.
					nrMap.put(mCurId1 ,tempNr1);
					allList.add(tempNr1);
				}

				List<NodeResource> nrList = new ArrayList<NodeResource>();
				list2.clear();
				
				// nodes whose parent is not in the data become roots
				for (NodeResource nr : nrMap.values()) {

					// Example: in the sample, 7 goes under 0 and 22 under 4, while 0 (parent -1)
					// and 4 (parent -2) become roots.
					if (nrMap.containsKey(nr.getParentId()))
						nrMap.get(nr.getParentId()).addChild(nr);
					else {
						nrList.add(nr);
						HashMap<String, Object> maps = new HashMap<String, Object>();
						maps.put("title", nr.getTitle());
						maps.put("CurId", nr.getCurId());
						list2.add(maps);
					}

				}
				
				// HashMap order decides which root is first and so becomes the default.
				for (int i =0; i<nrList.size(); i++) {
					if (i==0)
					{
						defalutList = new ArrayList<NodeResource>();
						addCollection(defalutList, nrList.get(0));
						defultID = nrList.get(0).getCurId();
						defultName =nrList.get(0).getTitle();
					}
					
					List<NodeResource> collction = new ArrayList<NodeResource>();
					addCollection(collction, nrList.get(i));
					mkMap.put(nrList.get(i).curId, collction);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Collects the children, then recurses into each one, so the result lists each level before
	 * what lies below it, not in depth-first order; a cycle here would never end.
	 */
	public void addCollection(List<NodeResource> all,NodeResource nr){
		
		Log.d(DLOG, "addCollection");
		all.addAll(nr.getChildren());
		
		for(NodeResource subnr:nr.getChildren()){
			addCollection(all, subnr);
		}
	}
	
	public List<HashMap<String, Object>> getmMap() {
		Log.d(DLOG, "list2= "+list2);
		return list2;
	}
	
	public Map<String, NodeResource> getNrMap() {
		return nrMap;
	}
	
	public HashMap<String, Object> getMkMap() {
		return mkMap;
	}

	public void setMkMap(HashMap<String, Object> mkMap) {
		this.mkMap = mkMap;
	}		
	
	public List<NodeResource> getDefalutList () {
		// This throws if no load has produced a root yet.
		Log.d(DLOG, "defalutList.size= "+defalutList.size());
		return defalutList;
	}
	
	public String getDefultID () {
		Log.d(DLOG, "defultID= "+defultID);
		return defultID;
	}
	
	public String getDefultName () {
		return defultName;
	}	
	
	public ArrayList<NodeResource> getAllList () {
		return allList;
	}
	
	public String getParentname() {
		return parentname;
	}

	public void setParentname(String parentname) {
		Log.d(DLOG, "parentname= "+parentname);
		this.parentname = parentname;
	}

	public String getCurrentname() {
		return currentname;
	}

	public void setCurrentname(String currentname) {
		Log.d(DLOG, "currentname= "+currentname);
		this.currentname = currentname;
	}

	public String getTitlename() {
		return titlename;
	}

	public void setTitlename(String titlename) {
		Log.d(DLOG, "titlename= "+titlename);
		this.titlename = titlename;
	}
	
	public String getHeadarray() {
		return headarray;
	}

	public void setHeadarray(String headarray) {
		Log.d(DLOG, "headarray= "+headarray);
		this.headarray = headarray;
	}
	
}
