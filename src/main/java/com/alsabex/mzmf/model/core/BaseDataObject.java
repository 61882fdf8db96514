/*
 * Wraps an already-built Map as a DataObject so values can be read by path expressions such as a.b
 * or a[0], and written as flat top-level keys. Nothing is parsed: the map passed in is read and
 * written directly.
 */
package com.alsabex.mzmf.model.core;

import java.util.Map;

/**
 * DataSource: Map
 */
public class BaseDataObject extends DataObject<Map<String, Object>> {

    private static final long serialVersionUID = 1L;

    final String type = "json";

    Map<String,Object> data = null;

    /**
     * 构造函数
     * 
     * @param sdata
     *            源数据对象
     */
    public BaseDataObject(Map<String, Object> sdata) {
        super(sdata);
        // Assigned after super() because parseData runs inside the superclass constructor, and the
        // field initializer to null only runs after that constructor returns. data and sourceData
        // then refer to the same map.
        data = sdata;
    }

    @Override
    public void parseData() {
        // 对于原本就是Map的对象，不需要解析数据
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
        // The name is used as one literal key, so setValue("a.b", v) adds the key "a.b" rather
        // than walking into a.
        data.put(name, obj);
    }

}
