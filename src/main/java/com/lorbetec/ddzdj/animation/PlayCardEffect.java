/*
 * Shakes the view that shows a played hand when the hand is a bomb or king bomb, unless the
 * "jingyin" setting is true; a missing setting counts as false, so the shake plays.
 */
package com.lorbetec.ddzdj.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.common.exception.CrashApplication;
import com.lorbetec.ddzdj.util.PreferenceHelper;
import com.pelbetro.androidddz.function.DdzJniFunction;

public class PlayCardEffect {
	public static  void bombEffect(int playCardType, View playCardView) {
		// The shake animation is loaded from the application's resources on every call, even when
		// the hand type or the setting means it will not be started.
		Animation shakeAnimation = AnimationUtils.loadAnimation(
				CrashApplication.getInstance(), R.anim.shake);
		// 炸弹时抖动
		if ((playCardType == DdzJniFunction.CType_Bomb || playCardType == DdzJniFunction.CType_KingBomb)
				&& !PreferenceHelper.getMyPreference().getSetting()
						.getBoolean("jingyin", false)) {
			playCardView.startAnimation(shakeAnimation);
		}
	}
}
