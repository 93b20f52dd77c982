package com.lorbetec.ddzdj.base;

/**
 * Persistent string values of the game, kept across restarts in the object cache on disk.
 */
public class GameCache {

	/** Returns null when the key was never stored. */
	public static String get(String key) {
		return (String) ObjectCache.get(key);
	}

	public static void put(String key, String value) {
		ObjectCache.put(key, value);
	}

	public static void remove(String key) {
		ObjectCache.remove(key);
	}
}
