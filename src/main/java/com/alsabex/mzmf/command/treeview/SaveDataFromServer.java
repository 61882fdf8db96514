/*
 * Turns a JSON array of flat records into a tree of NodeResource objects and keeps lookup tables
 * for it. makeDataFromHttp takes the array from the given text under the key headarray, or from a
 * built-in sample when the text is empty. loadData then builds the nodes, links each one to its
 * parent by id, and records the roots. Field names come from parentname, currentname and
 * titlename, which must be set before loading real data. The getters then serve the roots, the
 * descendants of each root and a default root's descendants.
 */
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

public class SaveDataFromServer {
	
	/**
	 * One map per root with keys title and CurId, the shape SelfAdapter reads.
	 */
	public List<HashMap<String, Object>> rootList = new ArrayList<HashMap<String, Object>>();
	public Map<String, NodeResource> nrMap = new HashMap<String, NodeResource>();
	/**
	 * Maps a root's curId to the list of all nodes below it.
	 */
	public HashMap<String, Object> descendantsMap = new HashMap<String, Object>();
	public ArrayList<NodeResource> allList = new ArrayList<NodeResource>();
	public List<NodeResource> defaultList;
	public String defaultId;
	public String defaultName;
	public String mdata;
	public String DLOG ="test";
	public String parentname;
	public String currentname;
	public String titlename;
	public String headarray;
	
	
	public void makeDataFromHttp (String data) {
		mdata = data;
		try {

			String sampleJson = "{'list':[{'parentId':'-1','curIdcurId':'0','title':'父id是-1,自己是0','depar':'综合科','addr':'西直门','tel':'1232323'}," 
					+ "{'parentId':'-2','curIdcurId':'4','title':'父id是-2，自己是4'}," 
					+ "{'parentId':'0','curIdcurId':'7','title':'父id是0，自己是7'}," 
					+ "{'parentId':'4','curIdcurId':'22','title':'父id是4，自己是22'}]}";
			// without server data, fall back to the built-in sample tree
			if (data==null||data.isEmpty()) {
				JSONObject jobj = new JSONObject(sampleJson);
				JSONArray array = jobj.getJSONArray("list");
				loadData(array,data);}
			else {
				JSONObject jobj = new JSONObject(data);
				JSONArray array = jobj.getJSONArray(headarray);	
				loadData(array,data);
			}	
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void loadData(JSONArray array,String mdata){
		try {
			String parentId = null;
			String curId = null;
			String title = null;
			
			Map<String, String> dataMap = null;
		
			// nrMap and allList are reset on each load, but descendantsMap is not, so roots from an
			// earlier load stay in it.
			nrMap.clear();
			allList.clear();
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject tempobj = array.getJSONObject(i);
					Iterator<?> keys = tempobj.keys();
					
					for(dataMap = new HashMap<String,String>();keys.hasNext();){
						String key=(String)keys.next();
										
						// With no server text the fixed sample keys are read for every key, so
						// extra sample fields never reach dataMap; otherwise any key other than
						// the three named fields is copied into dataMap.
						if (mdata==null||mdata.isEmpty()) {
							parentId = tempobj.getString("parentId");
							curId = tempobj.getString("curIdcurId");
							title = tempobj.getString("title");
						}else if(key.equals(parentname)||key
								.equals(currentname)||key.equals(titlename)){
							parentId = tempobj.getString(parentname);
							curId = tempobj.getString(currentname);
							title = tempobj.getString(titlename);
						}else {
							dataMap.put(key, tempobj.getString(key));
						}
					}
					NodeResource node = new NodeResource(parentId,curId,title,dataMap);
					// A repeated curId replaces the earlier node in nrMap, while allList keeps
					// both.
					nrMap.put(curId ,node);
					allList.add(node);
				}

				List<NodeResource> nrList = new ArrayList<NodeResource>();
				rootList.clear();
				
				// nodes whose parent is not in the data become roots
				for (NodeResource nr : nrMap.values()) {

					// With the sample, 7 hangs under 0 and 22 under 4, while 0 and 4 become roots
					// because -1 and -2 are not ids.
					if (nrMap.containsKey(nr.getParentId()))
						nrMap.get(nr.getParentId()).addChild(nr);
					else {
						nrList.add(nr);
						HashMap<String, Object> root = new HashMap<String, Object>();
						root.put("title", nr.getTitle());
						root.put("CurId", nr.getCurId());
						rootList.add(root);
					}

				}
				
				// Which root counts as first, and so supplies defaultList, defaultId and
				// defaultName, follows the HashMap's iteration order rather than the input order.
				// defaultList holds that root's descendants, not the root itself.
				for (int i =0; i<nrList.size(); i++) {
					if (i==0)
					{
						defaultList = new ArrayList<NodeResource>();
						addCollection(defaultList, nrList.get(0));
						defaultId = nrList.get(0).getCurId();
						defaultName =nrList.get(0).getTitle();
					}
					
					List<NodeResource> descendants = new ArrayList<NodeResource>();
					addCollection(descendants, nrList.get(i));
					// For the sample this gives 0 -> [7] and 4 -> [22].
					descendantsMap.put(nrList.get(i).curId, descendants);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds a node's children first, then each child's subtree in turn: if A has children B and C
	 * and B has child D, the result is [B, C, D].
	 */
	public void addCollection(List<NodeResource> all,NodeResource nr){
		
		Log.d(DLOG, "addCollection");
		all.addAll(nr.getChildren());
		
		for(NodeResource subnr:nr.getChildren()){
			addCollection(all, subnr);
		}
	}
	
	public List<HashMap<String, Object>> getRootList() {
		Log.d(DLOG, "rootList= "+rootList);
		return rootList;
	}
	
	public Map<String, NodeResource> getNrMap() {
		return nrMap;
	}
	
	public HashMap<String, Object> getDescendantsMap() {
		return descendantsMap;
	}

	public void setDescendantsMap(HashMap<String, Object> descendantsMap) {
		this.descendantsMap = descendantsMap;
	}		
	
	/**
	 * defaultList is null until a load finds a root.
	 */
	public List<NodeResource> getDefaultList () {
		Log.d(DLOG, "defaultList.size= "+defaultList.size());
		return defaultList;
	}
	
	public String getDefaultId () {
		Log.d(DLOG, "defaultId= "+defaultId);
		return defaultId;
	}
	
	public String getDefaultName () {
		return defaultName;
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
