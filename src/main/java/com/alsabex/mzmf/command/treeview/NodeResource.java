/*
 * Holds one tree node: its own and parent ids, a title, either a single value or a map of extra
 * fields, a checked flag and a list of child nodes. The constructor that takes a String sets value
 * and leaves dataMap null, and the one that takes a Map does the reverse.
 */
package com.alsabex.mzmf.command.treeview;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NodeResource {
	public String parentId;
	public String title;
	public String value;
	public String curId;
	public boolean checked = false;
	public String  DLOG ="test";
	public Map<String,String> dataMap;
	private NodeResource parent = null;
	/**
	 * Starts empty, so a new node is a leaf until addChild or setChildren gives it children.
	 */
	public List<NodeResource> children = new ArrayList<NodeResource>();
	
	public NodeResource(String parentId, String curId, String title,String value) {
		this.parentId = parentId;
		this.title = title;
		this.value = value;
		this.curId = curId;
	}
	
	public NodeResource(String parentId, String curId, String title,Map<String,String>  dataMap) {
		this.parentId = parentId;
		this.title = title;
		this.curId = curId;
		this.dataMap = dataMap;
	}
	
	public String getParentId() {
		return parentId;
	}
	
	public String getTitle() {
		return title;
	}
	public String getValue() {
		return value;
	}
	public String getCurId() {
		return curId;
	}
	public List<NodeResource> getChildren() {
		return children;
	}
	
	public void setChildren(List<NodeResource> children) {
		this.children = children;
	}
	
	public void addChild(NodeResource nr){
		// contains uses equals, which NodeResource does not override, so only the same object is
		// skipped; addChild does not set the child's parent.
		if(!this.children.contains(nr))
			this.children.add(nr);
	}
	
	public NodeResource getParent() {
		return parent;
	}
	
	public void setParent(NodeResource parent) {
		this.parent = parent;
	}
	
	public boolean isChecked() {
		return checked;
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	public boolean isLeaf(){
		return this.children.size()<1;
	}
	
	public Map<String,String> isDataMap(){
		
		return dataMap;
	}	

	public Map<String,String> getDataMap() {
		return dataMap;
	}
	
	
	public void setDataMap(Map<String,String> dataMap) {
		this.dataMap = dataMap;
	}
}
