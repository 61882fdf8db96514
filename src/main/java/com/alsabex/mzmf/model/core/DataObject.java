/*
 * Base for data sources that answer path expressions: subclasses supply getValue, setValue and
 * parseData, and this class builds typed readers on top of getValue. The constructor stores the
 * source and then calls parseData, so parsing happens before any subclass field initializers run.
 * The Map-based readers each look up one node by expression and, when it is a Map, walk its
 * entries in that map's own key order. Any other node gives an empty result.
 */
package com.alsabex.mzmf.model.core;

import com.alsabex.util.string.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据对象,默认解析的数据类型为JSON
 */
public abstract class DataObject<E> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 源数据
     */
    protected E sourceData = null;

    public DataObject(E sdata) {
        sourceData = sdata;
        // Runs the subclass override while the subclass is only partly built, so fields it sets
        // must not carry initializers, which would overwrite them afterwards.
        this.parseData();
    }

    /**
     * 解析数据对象
     */
    public abstract void parseData();

    /**
     * 获取数据类型
     * @return 数据类型
     */
    public abstract String getDataType();

    /**
     * 根据表达式获取Object值
     * 
     * @param exp
     *            表达式
     * @return Object值
     */
    public abstract Object getValue(String exp);

    /**
     * 根据表达式获取字符串值
     * 
     * @param exp
     *            表达式
     * @return String值
     */
    public String getStringValue(String exp) {
        return StringUtils.notNull(getValue(exp), "");
    }

    /**
     * 根据表达式获取整型值
     * 
     * @param exp
     *            表达式
     * @return int值
     */
    public int getIntValue(String exp) {
        int val = 0;
        try {
            // Any value that is missing or not a plain integer, such as "12.5" or "abc", leaves
            // val at 0 because the parse exception is swallowed.
            val = Integer.parseInt(getStringValue(exp));
        } catch (Exception e) {
        }
        return val;
    }

    /**
     * 根据表达式获取字符串数组值，过滤掉值为Map的项
     * 
     * @param exp
     *            表达式
     * @return String[]值
     */
    @SuppressWarnings("unchecked")
    public String[] getStringArrayValue(String exp) {
        List<String> list = new ArrayList<String>();
        Object obj = this.getValue(exp);
        if (obj != null && obj instanceof Map) {
            Map parmap = (Map) obj;
            for (Object temp : parmap.keySet()) {
                // Nested Map values are skipped, so for {a:1, b:{c:2}} the array holds only the
                // entry for a.
                if (!(parmap.get(temp) instanceof Map)) {
                    list.add(StringUtils.notNull(parmap.get(temp)));
                }
            }
        }
        return list.toArray(new String[0]);
    }

    /**
     * 根据表达式获取k-v参数值，过滤掉值为Map的项
     * 
     * @param exp
     *            表达式
     * @return Map<String,String>的键值对
     */
    @SuppressWarnings("rawtypes")
	public Map<String, String> getMapValue(String exp) {
        Map<String, String> map = new HashMap<String, String>();
        Object obj = this.getValue(exp);
        if (obj != null && obj instanceof Map) {
            Map parmap = (Map) obj;
            for (Object temp : parmap.keySet()) {
                if (!(parmap.get(temp) instanceof Map)) {
                    // Keys are cast to String, so the node at exp must have String keys.
                    map.put((String) temp,
                            StringUtils.notNull(parmap.get(temp)));
                }
            }
            return map;
        }
        return map;
    }

    /**
     * 根据表达式获取Map中全部值的列表
     * 
     * @param exp
     *            表达式
     * @return List<Object>值列表
     */
    @SuppressWarnings("rawtypes")
	public List<Object> getListValue(String exp) {
        List<Object> list = new ArrayList<Object>();
        Object obj = this.getValue(exp);
        if (obj != null && obj instanceof Map) {
            Map parmap = (Map) obj;
            for (Object temp : parmap.keySet()) {
                // Unlike the two readers above, nested Map values are kept here as they are.
                list.add(parmap.get(temp));
            }
            return list;
        }
        return list;
    }

    /**
     * 根据字段名称设置value值，字段名称支持表达式。<br>
     * 比如表达式@object.parmName=123<br>
     * 可解析为map.put("object.parmName","123")<br>
     * 
     */
    public abstract void setValue(String name, Object value);

    /**
     * @return sourceData
     */
    public E getSourceData() {
        return sourceData;
    }
}
