/*
 * Shares one Gson for both directions; fromJson takes a TypeToken so generic types such as lists
 * keep their element type.
 */
package com.lorbetec.ddzdj.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * JSON to and from objects through Gson.
 */
public class JsonHelper {
	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, TypeToken<T> type) {
		return gson.fromJson(json, type.getType());
	}

	public static String toJson(Object o) {
		return gson.toJson(o);
	}
}
