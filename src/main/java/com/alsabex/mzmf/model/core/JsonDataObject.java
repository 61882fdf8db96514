/*
 * Parses a JSON text into nested LinkedHashMaps once, at construction, and then answers path
 * lookups against that tree. parseData picks JSONArray or JSONObject by the first non-blank
 * character and hands the result to parseObject. parseObject turns arrays into maps keyed by
 * index, so later reads and writes only deal with Maps and plain values.
 */
package com.alsabex.mzmf.model.core;

import com.alsabex.mzmf.exception.ParseException;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON DataSource解析类
 */
public class JsonDataObject extends DataObject<String> {

    private static final long serialVersionUID = 1L;

    final String type = "json";

    // 由父类构造函数中的parseData()赋值，不能带初始值
    Map<String, Object> data;

    /**
     * 构造函数
     * 
     * @param sdata
     *            源字符串数据JSON
     */
    public JsonDataObject(String sdata) {
        super(sdata);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void parseData() {
        data = new LinkedHashMap<String, Object>();
        String json = this.getSourceData();
        try {
            Object tmp = null;
            // Text starting with neither "[" nor "{" leaves tmp null, so data stays the empty map
            // set above instead of failing.
            if (json.trim().startsWith("[")) {
                tmp = new JSONArray(json);
            } else if (json.trim().startsWith("{")) {
                tmp = new JSONObject(json);
            }
            tmp = this.parseObject(tmp);
            if (tmp instanceof Map) {
                data = (Map<String, Object>) tmp;
            }
        } catch (JSONException e) {
            // Malformed JSON surfaces as a ParseException carrying the raw text, and
            // DataManager.getData catches it to fall back to a name lookup.
            throw new ParseException("JSON数据解析错误[" + json + "]", e);
        }
    }

    /**
     * 解析对象
     * 
     * @param obj
     * @return JSON解析后的对象
     */
    @SuppressWarnings("unchecked")
    private Object parseObject(Object obj) {
        if (obj == null) {
            obj = null;
        } else if (obj instanceof JSONArray) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            JSONArray jarray = (JSONArray) obj;
            for (int i = 0; i < jarray.length(); i++) {
                // Array positions become string keys, so ["x","y"] turns into {"0":"x","1":"y"}
                // and keeps its order in the LinkedHashMap.
                map.put(i + "", parseObject(jarray.opt(i)));
            }
            obj = map;
        } else if (obj instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            JSONObject jobj = (JSONObject) obj;
            Iterator<String> keyIter = jobj.keys();
            while (keyIter.hasNext()) {
                String key = keyIter.next();
                map.put(key, parseObject(jobj.opt(key)));
            }
            obj = map;
        }
        return obj;
    }

    @Override
    public String getDataType() {
        return type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object getValue(String exp) {
        Object obj = null;
        if (!"".equals(exp)) {
            // For "list[1].name" the brackets become ".1", giving the nodes list, 1 and name;
            // quotes in a bracket such as a['k'] are stripped below, so it reads key k. A path
            // that reaches a non-Map node before its end returns null, and _SIZE_ returns the
            // entry count of the map reached so far.
            String[] names = parseExp(exp);
            obj = data;
            for (int i = 0; i < names.length; i++) {
                if (!(obj instanceof Map)) {
                    return null;
                }
                // 对表达式里面的各节点做字符过滤，去除双引号和单引号
                names[i] = names[i].replaceAll("[\"\']", "");
                Map<String, Object> curobj = (Map<String, Object>) obj;
                // 特殊的长度获取标识处理
                if (names[i].equals("_SIZE_")) {
                    return curobj.size();
                }
                obj = curobj.get(names[i]);
            }
            return obj;
        }  else {
            obj = data;
        }
        return obj;
    }

    /**
     * 解析表达式，支持.索引
     * 
     * @param exp
     * @return
     */
    private String[] parseExp(String exp) {
        String[] expArr = exp.replaceAll("\\[(.*?)\\]", ".$1").split("\\.");
        return expArr;
    }

    @Override
    public void setValue(String name, Object obj) {
        data.put(name, obj);
    }
}
