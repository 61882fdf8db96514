/*
 * Holds one node of a tree for an expandable list, with its own id, a parent id, title, type and
 * an expanded flag. The constructor always makes a free node at level 0 with no parent, and
 * addChild joins two nodes by appending the child, pointing it back at this node and setting its
 * level one deeper. The depth is fixed when addChild runs, so a root at 0 gives children at 1 and
 * grandchildren at 2 only if they are added after their parent is attached.
 */
package com.alsabex.mzmf.scview;

import java.util.ArrayList;
import java.util.List;

/**
 * description 可扩展的listview的每个条目（有层级关系）
 */
public class ExpandElement {
	/**唯一id*/
	public String id ;
    /**父id*/
	public String superid;
    /**标题*/
	private String title;
	/**类型*/
	public String type;
	
	/**是否为父*/
	private boolean isParent;
	/**子元素列表*/
	private List<ExpandElement> childList;
	/**是否为子*/
	public boolean isChild;
	/**父元素*/
	private ExpandElement parentElement;
	/** 该子节点在第几层*/
	private int level;
	/** 是否展开*/
	private boolean isExpand;
	
	/**
	 * 父节点的构造函数
	 */
	public ExpandElement(String id, String superid, String title , String type) {
		// The list is created before anything else so that addChild works on a freshly built node.
		childList = new ArrayList<ExpandElement>();
		this.id = id;
		this.superid = superid;
		this.title = title;
		this.type = type;
		level = 0;
		isParent = true;
		isChild = false;
		parentElement = null;
	}

	/**
	 * 添加子列表
	 */
	public void addChild(ExpandElement expandElement){
		childList.add(expandElement);
		isParent = false;
		isChild = true;
		// The back link and level are set only here, so a child handed to setChildList instead
		// keeps a null parent and level 0.
		expandElement.parentElement = this;
		// Children this child already had keep their old levels; they are not recomputed when the
		// child is moved deeper.
		expandElement.level = level + 1;
	}
	
	public String getSuperid() {
		return superid;
	}

	public void setSuperid(String superid) {
		this.superid = superid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	

	public boolean isParent() {
		return isParent;
	}

	public void setParent(boolean isParent) {
		this.isParent = isParent;
	}

	public List<ExpandElement> getChildList() {
		return childList;
	}

	public void setChildList(List<ExpandElement> childList) {
		this.childList = childList;
	}

	public boolean isChild() {
		return isChild;
	}

	public void setChild(boolean isChild) {
		this.isChild = isChild;
	}

	public ExpandElement getParentElement() {
		return parentElement;
	}

	public void setParentElement(ExpandElement parentElement) {
		this.parentElement = parentElement;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}
}
