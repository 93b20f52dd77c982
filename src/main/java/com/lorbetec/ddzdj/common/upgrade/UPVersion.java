package com.lorbetec.ddzdj.common.upgrade;

import java.util.ArrayList;
import java.util.List;

/**
 * The newest version, as the update check last read it.
 */
public class UPVersion {
	public static volatile String versionName = "";
	public static volatile int versionCode;
	/** "true" when the update must be installed. */
	public static volatile String force = "false";
	public static volatile String url;
	public static volatile List<String> content = new ArrayList<String>();
}
