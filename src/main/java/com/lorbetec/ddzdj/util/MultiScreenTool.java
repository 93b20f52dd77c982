package com.lorbetec.ddzdj.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.common.exception.CrashApplication;

import java.util.WeakHashMap;

/**
 * Fits layouts to the screen. Sizes in the layouts are pixels of an 800-px-wide landscape design;
 * adjustView scales them, once per view, by the ratio of the screen width to 800.
 */
public class MultiScreenTool {
	private static final float DESIGN_WIDTH = 800f;
	private static MultiScreenTool horizontal;
	private final WeakHashMap<View, Boolean> adjusted = new WeakHashMap<View, Boolean>();
	private float scale;

	private MultiScreenTool() {
		DisplayMetrics dm = CrashApplication.getInstance().getResources().getDisplayMetrics();
		// Landscape: the longer side is the width
		Database.SCREEN_WIDTH = Math.max(dm.widthPixels, dm.heightPixels);
		Database.SCREEN_HEIGHT = Math.min(dm.widthPixels, dm.heightPixels);
		scale = Database.SCREEN_WIDTH / DESIGN_WIDTH;
	}

	public static synchronized MultiScreenTool singletonHorizontal() {
		if (horizontal == null) {
			horizontal = new MultiScreenTool();
		}
		return horizontal;
	}

	/** Design pixels to screen pixels, by the width ratio only. */
	public int adjustXIgnoreDensity(int x) {
		return Math.round(x * scale);
	}

	/** Scales the sizes, margins, padding and text of the view and its children not yet scaled. */
	public void adjustView(View v) {
		if (v == null) {
			return;
		}
		boolean done;
		synchronized (adjusted) {
			done = adjusted.put(v, Boolean.TRUE) != null;
		}
		if (!done) {
			scale(v);
		}
		// Children added since the last call get scaled too
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				adjustView(group.getChildAt(i));
			}
		}
	}

	private void scale(View v) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp != null) {
			if (lp.width > 0) {
				lp.width = adjustXIgnoreDensity(lp.width);
			}
			if (lp.height > 0) {
				lp.height = adjustXIgnoreDensity(lp.height);
			}
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
				mp.setMargins(adjustXIgnoreDensity(mp.leftMargin), adjustXIgnoreDensity(mp.topMargin),
						adjustXIgnoreDensity(mp.rightMargin), adjustXIgnoreDensity(mp.bottomMargin));
			}
			v.setLayoutParams(lp);
		}
		v.setPadding(adjustXIgnoreDensity(v.getPaddingLeft()), adjustXIgnoreDensity(v.getPaddingTop()),
				adjustXIgnoreDensity(v.getPaddingRight()), adjustXIgnoreDensity(v.getPaddingBottom()));
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);
		}
	}

	/** Forgets the view and its children, so that a new showing scales them again. */
	public void unRegisterView(View v) {
		if (v == null) {
			return;
		}
		synchronized (adjusted) {
			adjusted.remove(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				unRegisterView(group.getChildAt(i));
			}
		}
	}
}
