/*
 * Reads a classpath resource wholly into a string decoded as UTF-8, and returns an empty string if
 * reading fails for any reason.
 */
package com.lorbetec.ddzdj.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class FileReaderUtil {
	public static String read(String filePath) {
		StringBuffer builder = new StringBuffer(0);
		BufferedInputStream bis = null;
		try {
			// A path without a leading "/" resolves relative to this class's package; a missing
			// resource ends in the catch below.
			bis = new BufferedInputStream(FileReaderUtil.class.getResourceAsStream(filePath));
			byte[] datas = new byte[2048];
			int len;
			// decoded whole, so no character is split between two reads
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			while (-1 != (len = bis.read(datas))) {
				bytes.write(datas, 0, len);
			}
			builder.append(bytes.toString("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bis != null){
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// After a failure this is "", never null.
		return builder.toString();
	}

}
