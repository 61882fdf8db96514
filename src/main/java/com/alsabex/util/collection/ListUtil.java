package com.alsabex.util.collection;

import com.alsabex.util.string.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 集合类型工具类<br>这里存放一些对List,Map等集合类型操作的工具方法；
 * <br>
 * <br>包含{@link ArrayList} 或{@link LinkedHashMap} 的相关工具方法.有序，无重复
 * @see stringSplitToList
 * @see listToSplitString
 *
 */
public class ListUtil {

	/**
	 * 将List集合转换为树状Map结构
	 * @param list 要转换的List集合
	 * @param idField 集合属性Id的字符串(the idField value must can be write string form)
	 * @param parentIdField 集合属性父Id 的字符串
	 * @return 以集合内对象为key,以其子节点Map为Value的树
	 */
	
	public static LinkedHashMap<Object,LinkedHashMap> listToTreeMap(List list,
			String idField, String parentIdField){
		// Each key is an element of the list and each value is the map of that element's direct
		// children, so nesting follows the parent links.
		LinkedHashMap<Object, LinkedHashMap> map = new LinkedHashMap<Object, LinkedHashMap>();
		if(list == null || list.size() == 0)
			return map;
		// Without both field names no links can be read, so every element becomes a root with an
		// empty child map.
		if(idField == null || "".equals(idField) || parentIdField == null || "".equals(parentIdField)){
			for (Object l : list) {
				map.put(l, new LinkedHashMap());
			}
			return map;
		}
		
		//以id为键的对象map,以及以id为键的子节点map
		LinkedHashMap<String,Object> objmap = new LinkedHashMap<String,Object>();
		LinkedHashMap<String,LinkedHashMap> tempmap = new LinkedHashMap();
		List<String> idList = new ArrayList<String>();
		List<String> parentidList = new ArrayList<String>();
		for (Object l : list) {
			// A field that cannot be read gives null, and String.valueOf turns the null into the
			// key "null"; the explicit check keeps it null instead.
			Object tido = getFieldValue(l, idField);
			String tid = tido == null ? null : String.valueOf(tido);
			Object tpido = getFieldValue(l, parentIdField);
			String tpid = tpido == null ? null : String.valueOf(tpido);
			// Elements sharing an id overwrite each other here, so only the last child map for
			// that id stays reachable by id.
			tempmap.put(tid, new LinkedHashMap());
			objmap.put(tid, l);
			idList.add(tid);
			parentidList.add(tpid);
		}
		for (int i = 0; i < idList.size(); i++) {
			String tid = idList.get(i);
			String tpid = parentidList.get(i);
			// An element is a root when its parent id is null, names no id in the list, or equals
			// its own id, so a self-reference cannot form a loop.
			if(tpid == null || (!idList.contains(tpid)||tpid.equals(tid))){
				map.put(list.get(i), tempmap.get(tid));
			}
			else{
				// The parent's child map is filled in even if the parent comes later in the list,
				// since every child map was created in the first pass.
				tempmap.get(tpid).put(list.get(i), tempmap.get(tid));
			}
		}
		return map;
	}
	

	/**
	 * 将List集合转换成树状Map
	 * @param list 要转换的List集合
	 * @param idField 集合属性Id的字符串(the idField value must can be write string form)
	 * @param parentIdField 集合属性父Id 的字符串
	 * @return 以集合内对象为key,以其子节点Map为Value的树;存在Id为null的对象时返回null
	 */
	@Deprecated
	public static LinkedHashMap<Object,LinkedHashMap> listToHashMapAsTree(List list, String idField, String parentIdField){
		LinkedHashMap<Object,LinkedHashMap> map = new LinkedHashMap<Object,LinkedHashMap>();
		//以id为键的对象map,以及以id为键的子节点map
		LinkedHashMap<String,Object> objmap = new LinkedHashMap<String,Object>();
		LinkedHashMap<String,LinkedHashMap> tempmap = new LinkedHashMap<String,LinkedHashMap>();
		List<String> idList = new ArrayList<String>();
		if(list == null || list.size() == 0){
			map = new LinkedHashMap<Object,LinkedHashMap>();
			return map;
		}
		//生成键对象
		for (int i = 0; i < list.size(); i++) {
			// Any element whose id field reads as null makes the whole method return null rather
			// than a partial tree.
			Object tempfieldvalue = getFieldValue(list.get(i), idField);
			if(tempfieldvalue == null ){
				return null;
			}
			String id = String.valueOf(tempfieldvalue);
			// Duplicate ids collapse to one entry keyed by the string id, and that entry keeps its
			// first insertion position.
			objmap.put(id, list.get(i));
		}
		Iterator<String> iter = objmap.keySet().iterator();
		while(iter.hasNext()){
			String id = iter.next();
			if(!tempmap.containsKey(id)){
				Object tempObj = objmap.get(id);
				Object tempfieldvalue = getFieldValue(tempObj, parentIdField);

				// A null parent value turns into "null" here, which is why the check below also
				// tests tempfieldvalue for null.
				String parentId = String.valueOf(tempfieldvalue);
				if(objmap.containsKey(parentId)&& tempfieldvalue != null && !parentId.equals(id)){
					List<String> tempParentlist = new ArrayList();
					tempParentlist.add(id);
					String tempid = null;
					// Walks up through the ancestors, collecting ids, until it reaches one already
					// placed in tempmap or collected, or a parent id not in the list.
					while(true){
						if(tempid != null)
							tempParentlist.add(tempid);
						tempid = String.valueOf(getFieldValue(objmap.get(String.valueOf(getFieldValue(tempObj, idField))), parentIdField));
						tempObj = objmap.get(tempid);
						if(tempmap.containsKey(tempid) || !objmap.containsKey(tempid) || tempParentlist.contains(tempid))
							break;
					}
					// Places the collected chain from the topmost ancestor down, so each parent's
					// child map exists before its child is added.
					for (int i = tempParentlist.size()-1; i >= 0; i--) {
						tempObj = objmap.get(tempParentlist.get(i));
						String tempparentId = String.valueOf(getFieldValue(tempObj, parentIdField));
						// A root has no parent in the list, or is its own parent.
						if(!objmap.containsKey(tempparentId) || tempparentId.equals(tempParentlist.get(i))){
							LinkedHashMap<Object,LinkedHashMap> subMap = new LinkedHashMap<Object,LinkedHashMap>();
							map.put(tempObj, subMap);
							tempmap.put(tempParentlist.get(i), subMap);
						}
						else{
							LinkedHashMap<Object,LinkedHashMap> subMap = new LinkedHashMap<Object,LinkedHashMap>();
							tempmap.get(tempparentId).put(tempObj, subMap);
							tempmap.put(tempParentlist.get(i), subMap);
						}
					}
					tempObj = objmap.get(id);
				}
				else{
					LinkedHashMap<Object,LinkedHashMap> subMap = new LinkedHashMap<Object,LinkedHashMap>();
					map.put(tempObj, subMap);
					tempmap.put(id, subMap);
				}
			}
		}
		return map;
	}


	/**
	 * 利用反射取属性值
	 * @param obj 对象
	 * @param fieldPath  属性路径
	 * @return Object
	 * 例 u.employee.id fieldPath 为u.employee.id 则 返回obj对象属性值类型为Object 
	 */
	public static Object getFieldValue(Object obj, String fieldPath){
		Object tempObj = obj;
		if(fieldPath == null)
			return obj;
		// A dotted path such as "u.employee.id" is followed one field at a time from obj.
		String[] fieldnames = fieldPath.split("\\.");
		try{
			for (String fieldname : fieldnames) {
				Class clazz = tempObj.getClass();
				Field field = null;
				int i = 0;
				// 在本类及最多4层父类中查找属性
				while(i < 5){
					try{
						field = clazz.getDeclaredField(fieldname);
						break;
					}catch(NoSuchFieldException e){
						clazz = clazz.getSuperclass();
						i++;
					}
				}
				// If the field was not found, field is null here; any failure, including a null in
				// the middle of the path, makes the method return null.
				field.setAccessible(true);
				tempObj = field.get(tempObj);
			}
			obj = tempObj;
		}catch(Exception e){
			obj = null;
		}

		return obj;
	}
	
	/**
	 *List对象集合放射取某属性值并形成新的属性列表集合
	 *@param list 对象集合
	 *@param role 属性方法
	 *@return List
	 *例List集合对象属性方法 u.employee.id 则
	 *返回类型为List，每个元素(Object)为每个对象的属性
	 *u.employee.id值
	 *数组每个元素为集合对象里面的相应属性值
	 */
	public static List objectListToFieldList(List list, String role){
		if(list == null || list.size() == 0)
			return new ArrayList();
		List temp = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			temp.add(getFieldValue(list.get(i), role));
		}
		return temp;
	}
	
	/**
	 * List对象集合放射取某属性值并形成新的属性列表集合MAP
	 * @param list 对象集合
	 * @param keyRole 属性方法 键
	 * @param valueRole 属性方法 值
	 * @return LinkedHashMap
	 */
	public static LinkedHashMap objectListToFieldMap(List list, String keyRole, String valueRole){
		LinkedHashMap map = new LinkedHashMap();
		if(list == null || list.size() == 0)
			return map;
		for (int i = 0; i < list.size(); i++) {
			Object o1, o2;
			// A null or blank role uses the element itself as the key or value; a later element
			// with an equal key replaces the earlier value.
			if(keyRole == null || "".equals(keyRole.trim()))
				o1 = list.get(i);
			else
				o1 = getFieldValue(list.get(i), keyRole);
			if(valueRole == null || "".equals(valueRole.trim()))
				o2 = list.get(i);
			else
				o2 = getFieldValue(list.get(i), valueRole);
			map.put(o1, o2);
		}
		return map;
	}

	/**
	 * 按属性值去除List集合内重复的对象
	 * @param list
	 * @param role
	 * @return
	 */
	public static List proUnique(List list, String role){
		List newList = null;
		if(role == null || "".equals(role.trim()))
			newList = unique(list);
		else{
			if(list == null || list.size() == 0)
				return new ArrayList();
			newList = new ArrayList();
			List propertyList = new ArrayList();
			List tempList = new ArrayList();
			for (int i = 0; i < list.size(); i++) {
				// Unlike getFieldValue, this lookup checks only fields declared directly on each
				// class and ignores superclasses.
				String[] fieldnames = role.split("\\.");
				Object obj = list.get(i);
				try{
					for (String fieldname : fieldnames) {
						Class clazz = obj.getClass();
						Field field = clazz.getDeclaredField(fieldname);
						field.setAccessible(true);
						obj = field.get(obj);
					}
				}catch(Exception e){
					e.printStackTrace();
					// If the property cannot be read, the element itself is compared, so such
					// elements are deduplicated by equals.
					obj = list.get(i);
				}
				propertyList.add(obj);
			}
			for (int i = 0; i < propertyList.size(); i++) {
				// Keeps the first element for each property value; contains makes this quadratic
				// in the list size.
				if(!tempList.contains(propertyList.get(i))){
					tempList.add(propertyList.get(i));
					newList.add(list.get(i));
				}
			}
		}
		return newList;
	}

	/**
	 * 删除List集合内相同的属性值
	 * @param list
	 * @return
	 */
	public static List unique(List list){
		List newList = new ArrayList();
		if(list == null || list.size() <= 0)
			return newList;
		LinkedHashMap map = new LinkedHashMap();
		for (int i = 0; i < list.size(); i++) {
			// LinkedHashMap keeps first-occurrence order while dropping elements that are equal by
			// equals and hashCode.
			map.put(list.get(i), "");
		}
		newList.addAll(map.keySet());
		return newList;
	}

	/**
	 * 将数组转换为List集合
	 * @param array
	 * @return List
	 */
	public  static List arrayToList(Object[] array){
		// The returned list is fixed-size and backed by the array, so add and remove throw.
		return Arrays.asList(array);
	}


   /**
	* 将list集合按自然顺序升序排序
	* @param list
	* @return List
	*/
	public static List listOrderByDefaultAsc(List list){
		// Sorts the given list in place, and the returned list is that same list.
		Collections.sort(list);
		return list;
	}


   /**
	* 将list集合按自然顺序降序排序
	* @param list
	* @return List
	*/
	public static List listOrderByDefaultDesc(List list){
		Comparator comp = Collections.reverseOrder();
		Collections.sort(list,comp);
		return list;
	}
	
   /**
	* 自定义属性比较列表排序
	* @param list 对象集合
	* @param comparator 属性比较器
	* @return List
	*/
	public static List listOrderByComparator(List list, Comparator comparator){
		Collections.sort(list,comparator);
		return list;
	}
	

    /**
     * 列表按数字属性值排序
     * @param list 对象集合
     * @param role 属性方法
     * @return List
     */
    public static List listOrderByFieldNumberValue(List list,String role){
    	// For a null or empty list a new empty list is returned, not the argument.
    	if(list == null || list.size() == 0)
    		list = new ArrayList();
    	else{
			listOrderByComparator(list, MyComparator.getFieldComparator(1, role));
    	}
    	return list;
    }
    

    /**
	 * 列表按规则排序
	 * @param list 对象集合
	 * @param type 属性类型
	 * @param role 属性方法
	 * @return List
	 */
    public static List listOrderByFieldValue(List list, int type,String role){
    	if(role == null || "".equals(role.trim()))
    		return list;
    	if(list == null || list.size() == 0)
    		list = new ArrayList();
    	else
    		listOrderByComparator(list, MyComparator.getFieldComparator(type, role));
    	return list;
    }

	
	/**
	 * 字符串切割为列表
	 * @param str 要分割的字符串
	 * @param flag 分割标志
	 * @return List<String>
	 */
	public static List<String> stringSplitToList(String str, String flag){
		// The limit -1 keeps trailing empty strings, so "a,b," gives three items; a null str
		// throws.
		String[] strs = str.split(StringUtils.noRegexSpecialChar(flag == null ? "," : flag), -1);
		return arrayToList(strs);
	}

	
	/**
	 * 列表转合并为字符串
	 * @param list
	 * @param flag 字符串标记
	 * @return String
	 */
	public static String listToSplitString(List list, String flag){
		if(list == null || list.size() == 0)
			return "";
		String str = "";
		flag = flag == null ? "," : flag;
		for (int i = 0; i < list.size(); i++) {
			str += flag + String.valueOf(list.get(i));
		}
		// Removes only the leading separator that the loop added before the first item.
		return str.replaceFirst(StringUtils.noRegexSpecialChar(flag), "");
	}
	
	/**
	 * 安全取List某个下标值
	 * @param list
	 * @param index 下标
	 * @param defval
	 * @return Object
	 */
	public static <T> T getIndexOf(List<T> list, int index, T defval){
		// A negative index is not guarded and reaches list.get.
		return list != null && index < list.size() ? list.get(index) : defval;
	}
	
	/**
	 * 安全取List某个下标值
	 * @param list
	 * @param index 下标
	 * @param defval
	 * @return Object
	 */
	public static <T> T getIndexOfNotNull(List<T> list, int index, T defval){
		if(list != null && index < list.size()){
			T obj = list.get(index);
			return obj != null ? obj : defval;
		}
		return defval;
	}
	
	/**
	 * 安全取List某个下标值
	 * @param list
	 * @param index 下标
	 * @param defval
	 * @return String
	 */
	public static String getIndexOfNotNull(List<String> list, int index, String defval){
		return list != null && index < list.size() ? StringUtils.notNull(list.get(index), defval) : defval;
	}

	
	public class Testclass{
		private String id = "";
		private String parentid = "";
		private String name = "";
		
		
		public Testclass(String id, String parentid, String name) {
			super();
			this.id = id;
			this.parentid = parentid;
			this.name = name;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getParentid() {
			return parentid;
		}
		public void setParentid(String parentid) {
			this.parentid = parentid;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		} 
		
	}
}
