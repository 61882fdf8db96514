/*
 * Declares a map of named object maps and a generic CacheItem with name, limit and storage fields.
 */
package com.alsabex.mzmf.activity;

import java.util.HashMap;
import java.util.Map;

public class SCCache {
    Map<String, Map<String, Object>> memoryContainer = new HashMap<String, Map<String,Object>>();

    class CacheItem<E>{
        String name = "";
        int maxCount = 999;
        int storage = 0;

    }


}
