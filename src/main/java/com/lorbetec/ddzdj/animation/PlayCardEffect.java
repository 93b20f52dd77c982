package com.lorbetec.ddzdj.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.common.exception.CrashApplication;
import com.lorbetec.ddzdj.util.PreferenceHelper;

public class PlayCardEffect {
	public static  void bomEffect(int mPlayCardType, View mPlayCardView) {
		Animation shakeAnimation = AnimationUtils.loadAnimation(
				CrashApplication.getInstance(), R.anim.shake);
		// 炸弹时抖动
		if ((mPlayCardType == 10 || mPlayCardType == 11)
				&& !PreferenceHelper.getMyPreference().getSetting()
						.getBoolean("jingyin", false)) {
			mPlayCardView.startAnimation(shakeAnimation);
		}
	}
}
