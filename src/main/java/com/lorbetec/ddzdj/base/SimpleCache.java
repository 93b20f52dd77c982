package com.lorbetec.ddzdj.base;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Object cache on disk: each value is serialized into its own file under the app's files folder.
 */
public class SimpleCache {
	private static SimpleCache instance;
	private File dir;

	private SimpleCache(File dir) {
		this.dir = dir;
	}

	public static synchronized SimpleCache get(Context ctx) {
		if (instance == null) {
			instance = new SimpleCache(new File(ctx.getFilesDir(), "SimpleCache"));
		}
		return instance;
	}

	private File file(String key) {
		return new File(dir, String.valueOf(key.hashCode()));
	}

	public synchronized void put(String key, Serializable data) {
		dir.mkdirs();
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
			out.writeObject(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Returns null when nothing is stored under the key or it can't be read. */
	public synchronized Object getAsObject(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public synchronized boolean remove(String key) {
		return file(key).delete();
	}
}
