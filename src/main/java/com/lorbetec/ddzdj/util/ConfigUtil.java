/*
 * Loads key=value pairs from the config.cfg asset into a static map the first time the class is
 * used, and answers lookups from that map. Blank lines and lines starting with "#" are skipped.
 */
package com.lorbetec.ddzdj.util;

import android.text.TextUtils;

import com.lorbetec.ddzdj.common.exception.CrashApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class ConfigUtil {
	private static final String fileName = "config.cfg";
	private static final Map<String, String> configMap = new HashMap<String, String>();
	static{
		// Runs once, when the class first loads, so the application instance must already be
		// available by then.
		loadConfig();
	}
	
	public static void loadConfig(){
		// read as bytes (ISO-8859-1), each line then decoded as UTF-8 below; closed at the end
		try (InputStreamReader inputReader = new InputStreamReader(CrashApplication.getInstance().getResources().getAssets().open(fileName), "ISO-8859-1");
				BufferedReader bufReader = new BufferedReader(inputReader)) {
			String line = "";
			while ((line = bufReader.readLine()) != null) {
				line = new String(line.getBytes("ISO-8859-1"), "UTF-8");
				if (TextUtils.isEmpty(line) || line.startsWith("#")) {
					continue;
				}
				// Every space is removed, including spaces inside values, so "name = a b" is
				// stored as key "name" with value "ab".
				line = line.replaceAll(" ", "");
				String[] cfg = line.split("=");
				// Only lines with exactly one "=" are kept; "a=" splits to just ["a"] and is
				// dropped, and a repeated key overwrites the earlier value.
				if ((cfg != null) && (cfg.length == 2)) {
					configMap.put(cfg[0], cfg[1]);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static String getCfg(String key){
		// Returns null for a key that is absent from the file.
		return configMap.get(key);
	}
}
