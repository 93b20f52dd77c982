package com.lorbetec.ddzdj.util;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

/**
 * Frame animations shown as a view's background.
 */
public class AnimUtils {

	public static AnimationDrawable playAnim(ImageView view, AnimationDrawable anim) {
		if (anim != null) {
			anim.setOneShot(false);
			view.setBackgroundDrawable(anim);
			anim.start();
		}
		return anim;
	}

	/** Shows the first frame now and starts the animation after the given milliseconds. */
	public static AnimationDrawable playAnim(ImageView view, final AnimationDrawable anim, int delay) {
		if (anim != null) {
			anim.setOneShot(false);
			view.setBackgroundDrawable(anim);
			view.postDelayed(new Runnable() {
				public void run() {
					anim.start();
				}
			}, delay);
		}
		return anim;
	}

	public static void stopAnim(ImageView view, AnimationDrawable anim) {
		if (anim != null && anim.isRunning()) {
			anim.stop();
		}
	}
}
