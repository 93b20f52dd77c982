package com.lorbetec.ddzdj.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lorbetec.ddzdj.common.exception.CrashApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Loads the game's pictures. Drawables are shared through a cache keyed by the resource id as a
 * string, held weakly so that a picture no view shows can be collected.
 */
public class ImageUtil {
	private static final String TAG = "ImageUtil";
	private static final Map<String, WeakReference<Drawable>> imageWeakMap = new HashMap<String, WeakReference<Drawable>>();
	private static final Map<String, SoftReference<AnimationDrawable>> animSoftMap = new HashMap<String, SoftReference<AnimationDrawable>>();

	private static Resources res() {
		return CrashApplication.getInstance().getResources();
	}

	/** With cache true, the same drawable comes back while it is in use. */
	public static synchronized Drawable getResDrawable(int resId, boolean cache) {
		String key = String.valueOf(resId);
		WeakReference<Drawable> ref = imageWeakMap.get(key);
		Drawable d = ref == null ? null : ref.get();
		if (d == null || !cache) {
			d = res().getDrawable(resId);
			if (cache) {
				imageWeakMap.put(key, new WeakReference<Drawable>(d));
			}
		}
		return d;
	}

	/**
	 * Detaches a drawable that a view gives up and drops it from the cache. The bitmap is not
	 * recycled: another view may still show it.
	 */
	public static synchronized void releaseDrawable(Drawable d) {
		if (d == null) {
			return;
		}
		d.setCallback(null);
		for (Iterator<WeakReference<Drawable>> it = imageWeakMap.values().iterator(); it.hasNext();) {
			if (it.next().get() == d) {
				it.remove();
			}
		}
	}

	/** The head mirrored for the seat on the right, as a new drawable. */
	public static Drawable getRightHead(Drawable d, boolean isRight) {
		if (!isRight || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return d;
		}
		Bitmap src = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(src);
		Drawable copy = d.getConstantState() != null ? d.getConstantState().newDrawable() : d;
		copy.setBounds(0, 0, src.getWidth(), src.getHeight());
		copy.draw(canvas);
		Matrix m = new Matrix();
		m.preScale(-1, 1);
		return new BitmapDrawable(res(), Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, false));
	}

	public static synchronized void clearImageWeakMap(String key) {
		imageWeakMap.remove(key);
	}

	public static synchronized void logImageMapSize() {
		for (Iterator<WeakReference<Drawable>> it = imageWeakMap.values().iterator(); it.hasNext();) {
			if (it.next().get() == null) {
				it.remove();
			}
		}
		LogUtil.logI(TAG, "image cache size: " + imageWeakMap.size());
	}

	/**
	 * A looping frame animation of the drawables name1, name2, ... (150 ms a frame), kept softly.
	 * Empty when no such drawable exists.
	 */
	public static synchronized AnimationDrawable getResAnimaSoft(String name) {
		SoftReference<AnimationDrawable> ref = animSoftMap.get(name);
		AnimationDrawable anim = ref == null ? null : ref.get();
		if (anim == null) {
			anim = new AnimationDrawable();
			String pkg = CrashApplication.getInstance().getPackageName();
			for (int i = 1;; i++) {
				int id = res().getIdentifier(name + i, "drawable", pkg);
				if (id == 0) {
					break;
				}
				anim.addFrame(res().getDrawable(id), 150);
			}
			animSoftMap.put(name, new SoftReference<AnimationDrawable>(anim));
		}
		return anim;
	}

	/** Null when there is no drawable of that name. */
	public static Bitmap getBitmapFromResources(String name) {
		int id = res().getIdentifier(name, "drawable", CrashApplication.getInstance().getPackageName());
		return id == 0 ? null : BitmapFactory.decodeResource(res(), id);
	}

	public static void saveImageToSdCard(String path, Bitmap bm) {
		savePng(new File(path), bm);
	}

	/** Saves under the app's files folder, whether given a bare name or a full path. */
	public static void saveImageToData(String path, Bitmap bm) {
		savePng(new File(CrashApplication.getInstance().getFilesDir(), new File(path).getName()), bm);
	}

	private static void savePng(File f, Bitmap bm) {
		if (bm == null) {
			return;
		}
		try {
			f.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			LogUtil.err(TAG, e);
		}
	}
}
