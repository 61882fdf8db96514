/*
 * Arranges flat objects into a tree, reading an id and a parent id from each through field paths
 * given to the constructor. add only records the object and marks the tree dirty. Every query
 * calls buildTree first, which links children to parents when dirty. It then walks depth-first
 * from each root to set level, ancestor list and tree id, and fills the pre-order lists. Objects
 * whose parent id is unknown or equal to their own id become roots.
 */
package com.alsabex.util.other;

import com.alsabex.util.string.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tree<V> {
	private static final long serialVersionUID = 1L;
	public String	TREE_ID_FLAG = "@T&";
	/** 树深度 */
	private int levelDeep = 0;
	/** 排序好的树列表 */
	private List<V> olist = new ArrayList<V>();
	/** 顶树列表 */
	private List<TObject> topTreeList = new ArrayList<TObject>();
	/** 排序好的树 list */
	private List<TObject> treeList = new ArrayList<TObject>();
	/** 所有对象 TObject的列表 */
	private List<TObject> objList = new ArrayList<TObject>();
	/** key是id，即对应TObject的id */
	private LinkedHashMap<String,TObject> tobjmap = new LinkedHashMap<String,TObject>();
	/** 是否有对象变化了*/
	private boolean isChange = false;
	//对象id角色名
	private String idRole;
	//对象父id角色名
	private String parentIdRole;

	public Tree(String idRole,String parentIdRole){
		this.idRole = idRole;
		this.parentIdRole = parentIdRole;
	}

	/** 添加节点对象 */
	public void add(V obj) {
		this.isChange = true;
		TObject t = new TObject(obj);
		objList.add(t);
		// An id added twice replaces the earlier entry here, while objList keeps both.
		tobjmap.put(t.getId(), t);
	}

	/** 添加节点对象集合 */
	public void addAll(Collection<V> list){
		if(list!=null){
			for(V obj:list){
				add(obj);
			}
		}
	}

	/** 添加节点对象Array */
	public void addAll(V[] objarray){
		if(objarray!=null){
			for(V obj:objarray){
				add(obj);
			}
		}
	}

	/** 返回排序好的树列表，每个对象应有id与父id*/
	public List<V> getAllList(){
		buildTree();
		return this.olist;
	}

	/** 返回某层树列表，每个对象应有id与父id*/
	public List<V> getListByLevel(int level){
		buildTree();
		List<V> list = new ArrayList<V>();
		// Iterates tobjmap, so results follow insertion order, not tree order.
		for(TObject o : tobjmap.values()){
			if(o.level==level){
				list.add(o.getObj());
			}
		}
		return list;
	}

	/** 返回某层数及以前的树列表*/
	public List<V> getListBeforeLevel(int level){
		buildTree();
		List<V> list = new ArrayList<V>();
		for(TObject o : tobjmap.values()){
			if(o.level<=level){
				list.add(o.getObj());
			}
		}
		return list;
	}

	/** 返回树id节点的直接子节点列表（自身不在内）*/
	public List<V> getSubList(String id){
		buildTree();
		List<V> list = new ArrayList<V>();
		// id must be known; for an unknown id tobjmap.get returns null and this line throws.
		for(TObject o : tobjmap.get(id).getSubmap().values()){
			list.add(o.getObj());
		}
		return list;
	}

	/** 返回树id节点的子树列表（包括子节点，自身不在内）*/
	public List<V> getAllSubList(String id){
		buildTree();
		List<V> list = new ArrayList<V>();
		TObject ido = tobjmap.get(id);
		if(ido==null) {
			list = new ArrayList<V>();
		}else{
			// Scanning treeList yields descendants in pre-order, each after its parent; isSub
			// matches any depth below ido.
			for(TObject o : this.treeList){
				if(o.isSub(ido)){
					list.add(o.getObj());
				}
			}
		}
		return list;
	}
	/** 返回树id节点的直接子节点列表（自身在内）*/
	public List<V> getSubListAndSelf(String id){
		List<V> list = getSubList(id);
		// Self goes first, ahead of the direct children.
		list.add(0,this.tobjmap.get(id).getObj());
		return list;
	}
	/** 返回树id节点的子树列表（包括子节点，自身在内）*/
	public List<V> getAllSubListAndSelf(String id){
		List<V> list = getAllSubList(id);
		if (this.tobjmap.get(id) != null)
			list.add(0,this.tobjmap.get(id).getObj());
		return list;
	}
	/** 返回树id节点的层数，不存在返回-1*/
	public int getLevel(String id){
		buildTree();
		int i = -1;
		try {
			i = this.tobjmap.get(id).getLevel();
		} catch (Exception e) {}
		return i;
	}
	/**
	 * 返回树id节点的父对象
	 * @param id
	 * @return null或有
	 */
	@SuppressWarnings("unchecked")
	public V getParent(String id){
		buildTree();
		Object o=null;
		try {
			// An unknown id, or a root with no parent, throws inside the try, which leaves null.
			o = this.tobjmap.get(id).getParent().getObj();
		} catch (Exception e) {}
		return (V)o;
	}
	/**
	 * 返回给定id树的树顶级节点
	 * @return null或有
	 */
	@SuppressWarnings("unchecked")
	public V getTopParent(String id){
		buildTree();
		Object o=null;
		try {
			// The top parent is the first ancestor, so a root asked about itself gives null, not
			// itself.
			o = this.tobjmap.get(id).getTopParent().getObj();
		} catch (Exception e) {}
		return (V)o;
	}

	/** 按parentId整理数据成树列表，并记下深度*/
	private void buildTree() {
		// Rebuilds only after an add; repeated queries reuse the lists built last time.
		if(this.isChange){
			this.topTreeList = new ArrayList<TObject>();
			treeList = new ArrayList<TObject>();
			olist = new ArrayList<V>();
			/*****建立树头列表,设置parent***************************************************/
			for (TObject o : objList) {
				// An object whose parent id is among the added ids, and differs from its own, is
				// hooked under that parent; all others become roots.
				if (o.getParentId()==null || !tobjmap.containsKey(o.getParentId()) || o.getId().equals(o.getParentId())) {
					this.topTreeList.add(o);
				} else {
					tobjmap.get(o.getParentId()).addSub(o);
					o.setParent(tobjmap.get(o.getParentId()));
				}
			}
			/**** 根据父重新设置所有内容*/
			this.levelDeep = 0;// 初始化树深度
			for (TObject o : this.topTreeList) {
				resetInfoByParent(o);
			}
			this.isChange = false;
		}
	}

	/** 按父整理内容*/
	private void resetInfoByParent(TObject obj){
		// The node is reset before its children because a child's level, treeId and parentList
		// derive from its parent's.
		obj.resetInfoByParent();
		if(this.levelDeep<obj.getLevel()) this.levelDeep = obj.getLevel();
		this.treeList.add(obj);//添加到treeList
		this.olist.add(obj.getObj());//添加到olist
		for(TObject o : obj.getSubmap().values()){
			resetInfoByParent(o);
		}
	}

	/**  输出下拉数据（子列表形式标签前缀）*/
	public LinkedHashMap<String,String> getSelectData(String pre,String namef){
		buildTree();
		String tempPre = "";
		// tempPre holds pre repeated levelDeep+1 times, and each label takes level copies of it;
		// e.g. pre "--" at level 2 gives "----" followed by the namef value.
		for (int i = 0; i <= this.levelDeep; i++) {
			tempPre += pre;
		}
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		for (TObject o : this.treeList) {
			map.put(o.getId(), tempPre.substring(0, o.getLevel()* pre.length()) + getFieldValue(o.getObj(), namef));
		}
		return map;
	}
	/**  输出下拉数据（子列表形式标签前缀）*/
	public LinkedHashMap<String, String> getSelectData(String pre,String namef,String keyf){
		buildTree();
		String tempPre = "";
		for (int i = 0; i <= this.levelDeep; i++) {
			tempPre += pre;
		}
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		for (TObject o : this.treeList) {
			map.put(StringUtils.notNull(getFieldValue(o.getObj(), keyf)), tempPre.substring(0, o.getLevel()* pre.length()) + getFieldValue(o.getObj(), namef));
		}
		return map;
	}
	/**  输出下拉数据（子列表形式标签前缀,含子）*/
	public LinkedHashMap<String, String> getSelectData(String parentid,String pre,String namef,String keyf){
		buildTree();
		String tempPre = "";
		for (int i = 0; i <= levelDeep; i++) {
			tempPre += pre;
		}
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		for (TObject o : treeList) {
			// A null parentid keeps every node. Otherwise only strict descendants of parentid are
			// kept, not parentid itself, and an unknown parentid gives an empty map.
			if(parentid==null||o.isSub(this.tobjmap.get(parentid))){
				map.put(StringUtils.notNull(getFieldValue(o.getObj(), keyf)), tempPre.substring(0, o.getLevel()* pre.length()) + getFieldValue(o.getObj(), namef));
			}
		}
		return map;
	}

	/**  支持子.子的取法*/
	@SuppressWarnings("rawtypes")
	private Object getFieldValue(Object obj, String fieldPath) {
		Object tempObj = obj;
		if(fieldPath != null){
			// Each dotted segment, as in "dept.name", is read from the current value. It is a map
			// key when present, else a declared field searched in the class and up to four
			// superclasses. Any failure makes the whole result null; a null path returns obj
			// itself.
			String[] fieldnames = fieldPath.split("\\.");
			try {
				for(String fieldname:fieldnames){
					if(tempObj instanceof Map && ((Map)tempObj).containsKey(fieldname)){
						tempObj = ((Map)tempObj).get(fieldname);
					}else{
						Class clazz = tempObj.getClass();
						Field field = null;
						for(int i=0;i<5;i++){
							try{
								field = clazz.getDeclaredField(fieldname);
								break;
							}catch(NoSuchFieldException e){
							}
							clazz = clazz.getSuperclass();
						}
						field.setAccessible(true);
						tempObj = field.get(tempObj);
					}
				}
				obj = tempObj;
			} catch (Exception e) {
				obj = null;
			}
		}
		return obj;
	}
	/**
	 * Wraps one added object with its ids, links and place in the tree; level, treeId and
	 * parentList are valid only after buildTree has reset the node.
	 */
	class TObject{
		/** 该树在树列表中的层数，顶层为0*/
		int level = 0;
		/** 该树在树列表中的id*/
		String treeId = "";
		/** 该树id */
		String id = null;
		/** 该树父id */
		String parentId = null;
		/**该树的上级*/
		TObject parent = null;
		/**该树的父列表*/
		List<TObject> parentList = new ArrayList<TObject>();
		/**该树的直接子树Map*/
		LinkedHashMap<String,TObject> submap = new LinkedHashMap<String,TObject>();
		/**对象数据*/
		V obj;
		public TObject(V obj){
			// String.valueOf turns a missing value into the text "null". An object without a
			// parent id therefore gets "null", which buildTree treats as a root unless some object
			// has that id.
			this.obj = obj;
			//取回id
			this.id = String.valueOf(getFieldValue(obj, idRole));
			//取回parentid
			this.parentId = String.valueOf(getFieldValue(obj, parentIdRole));
			this.treeId = TREE_ID_FLAG + this.id;
		}
		public String getId() {
			return id;
		}
		public String getParentId() {
			return parentId;
		}
		public V getObj() {
			return obj;
		}
		public String getTreeId() {
			return this.treeId;
		}
		public int getLevel() {
			return this.level;
		}
		public void setParent(TObject parent) {
			this.parent = parent;
			// Also registers this node in the parent's submap, keyed by id.
			parent.addSub(this);
		}
		public TObject getParent() {
			return this.parent;
		}
		public List<TObject> getParentList() {
			return parentList;
		}
		public void setParentList(List<TObject> parentList) {
			this.parentList = parentList;
		}
		public TObject getTopParent(){
			// parentList runs from the root down to the direct parent, so index 0 is the root.
			return parentList.size()>0?parentList.get(0):null;
		}
		public boolean isSub(TObject o){
			return this.parentList.contains(o);
		}
		/**添加本对象的子对象*/
		public void addSub(TObject sub) {
			submap.put(sub.getId(), sub);
		}
		public LinkedHashMap<String, TObject> getSubmap() {
			return submap;
		}

		public void resetInfoByParent(){
			if(this.parent != null){
				this.level = this.parent.getLevel()+ 1;
				// E.g. id 9 under a parent whose treeId is "@T&1@T&5" becomes "@T&1@T&5@T&9" at
				// level 2.
				this.treeId = parent.getTreeId() + TREE_ID_FLAG + this.id;
				parentList = new ArrayList<TObject>();
				parentList.addAll(this.parent.getParentList());
				parentList.add(this.parent);
			}else{
				this.level = 0;
				this.treeId = TREE_ID_FLAG + this.id;
				this.parent = null;
				parentList = new ArrayList<TObject>();
			}
		}
	}
}
