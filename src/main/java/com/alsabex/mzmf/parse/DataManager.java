/*
 * Caches named DataObjects for reuse, remembers the most recently stored one, and reserves the
 * name REQUEST_DATA for the request data. Names that are JSON object literals are parsed on the
 * fly instead of looked up.
 */
package com.alsabex.mzmf.parse;

import com.alsabex.mzmf.model.core.DataObject;
import com.alsabex.mzmf.model.core.JsonDataObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据缓冲器<br>
 * 
 */
public class DataManager {

    /**
     * 请求数据名称
     */
    public final static String DATA_NAME_REQ = "REQUEST_DATA";

    private Map<String, DataObject> datamap = new HashMap<String, DataObject>();

    private DataObject lastData = null;

    /**
     * 获取全部数据
     * 
     * @return 数据Map
     */
    public Map<String, DataObject> getDatamap() {
        return datamap;
    }

    /**
     * 根据名称获取数据，名称为JSON对象字符串时直接解析返回
     * 
     * @return 数据
     */
    public DataObject getData(String name) {
        String s = name.trim();
        // Text like {"a":1} yields a fresh JsonDataObject that is not cached; if parsing throws,
        // the trimmed text is looked up as an ordinary name.
        if (s.startsWith("{") && s.endsWith("}")) {
            try {
                return new JsonDataObject(s);
            } catch (Exception e) {
            }
        }
        // setData stores names exactly as given, while this looks up the trimmed name.
        return datamap.get(s);
    }

    /**
     * 设置数据
     * 
     * @param name
     *            数据名称
     * @param obj
     *            数据
     */
    public void setData(String name, DataObject obj) {
        // Every store, setRequestData included, replaces lastData, even when obj is null.
        this.lastData = obj;
        datamap.put(name, obj);
    }

    public boolean containsData(String name) {
        return datamap.containsKey(name);
    }

    /**
     * 获取上一次数据
     * 
     * @return lastData
     */
    public DataObject getLastData() {
        return lastData;
    }

    /**
     * 设置请求数据 datamap.put("REQUEST_DATA", obj)
     * 
     * @param obj
     *            请求数据
     */
    public void setRequestData(DataObject obj) {
        this.setData(DATA_NAME_REQ, obj);
    }

    /**
     * 获取数据 datamap.get("REQUEST_DATA")
     * 
     * @return 请求数据对象
     */
    public DataObject getRequestData() {
        return getData(DATA_NAME_REQ);
    }
}
