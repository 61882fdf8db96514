/*
 * Checks values for null and for emptiness across strings, collections, maps and arrays.
 */
package com.alsabex.util.other;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class Decide {
	public static boolean isEmpty(String str){
		return str == null || "".equals(str);
	}
	/**
	 * Null, "", an empty Collection or Map and a zero-length array count as empty; any other
	 * object, even 0 or " ", does not.
	 */
	public static boolean isEmpty(Object obj){
		boolean flag = true;
		if(isNull(obj)){
			flag = true;
		}else{
			if(isInstanceOf(String.class, obj)){
				flag = isEmpty((String)obj);
			}else if(isInstanceOf(Collection.class, obj)){
				flag = ((Collection<?>)obj).size() == 0;
			}else if(isInstanceOf(Map.class, obj)){
				flag = ((Map<?,?>)obj).size() == 0;
			}else if(obj.getClass().isArray()){
				flag = Array.getLength(obj)==0;
			}else{
				flag = false;
			}
		}
		return flag;
	}
	public static boolean isNull(Object obj){
		return obj == null;
	}
	public static boolean isInstanceOf(Class<?> type,Object obj){
		// Null gives false, whatever the type.
		return obj == null ? false : type.isInstance(obj);
	}

	public static void main(String[] args) {
	}
}
