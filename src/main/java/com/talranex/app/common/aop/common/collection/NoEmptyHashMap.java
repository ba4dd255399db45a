package com.talranex.app.common.aop.common.collection;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The app-wide map of running tasks by id; it holds no null key or value (putting null removes).
 */
public final class NoEmptyHashMap {

    private static final NoEmptyHashMap INSTANCE = new NoEmptyHashMap();

    private final ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<>();

    public static NoEmptyHashMap getInstance() {
        return INSTANCE;
    }

    public Object get(String key) {
        return key == null ? null : map.get(key);
    }

    public void put(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    public Object remove(String key) {
        return key == null ? null : map.remove(key);
    }
}
