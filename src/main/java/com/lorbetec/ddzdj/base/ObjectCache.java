/*
 * Static wrapper around one shared SimpleCache, obtained from the application instance when the
 * class loads; put, get and remove all delegate to it.
 */
package com.lorbetec.ddzdj.base;

import com.lorbetec.ddzdj.common.exception.CrashApplication;

import java.io.Serializable;

/**
 * 类描述：对象缓存工具类
 *
 */
public class ObjectCache {

	private static SimpleCache cache = SimpleCache.get(CrashApplication
			.getInstance());

	public static void put(String key, Serializable data) {
		cache.put(key, data);
	}

	public static Object get(String key) {
		return cache.getAsObject(key);
	}

	public static void remove(String key) {
		cache.remove(key);
	}
}
