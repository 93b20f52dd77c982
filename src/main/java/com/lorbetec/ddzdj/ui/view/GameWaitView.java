/*
 * Builds a full-screen waiting screen. It inflates game_wait with the start background, adapts it
 * to the screen through MultiScreenTool, plays the "wait" frame animation and fills itself with
 * the result. Constructing one resets the static clickPm flag to false. Call onDestroy when the
 * view is discarded to release both background drawables.
 */
package com.lorbetec.ddzdj.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.util.AnimUtils;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.MultiScreenTool;

@SuppressLint("ViewConstructor")
public class GameWaitView extends LinearLayout{

	private LayoutInflater layoutInflater = null;
	private View mainView=null;
	private MultiScreenTool mst= MultiScreenTool.singletonHorizontal();
	public static boolean clickPm = false;
	private ImageView waitImageView;
	
	@SuppressLint("HandlerLeak")
	public GameWaitView(Activity activity) {
		super(activity);
		clickPm=false;
		layoutInflater = LayoutInflater.from(activity);
		mainView=layoutInflater.inflate(R.layout.game_wait,null);
		// Setting even a null click listener makes the view clickable, so taps are absorbed here
		// instead of reaching views underneath.
		mainView.setOnClickListener(null);
		mainView.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.start_bg, true));
		mst.adjustView(mainView);
		waitImageView=(ImageView)mainView.findViewById(R.id.play_anim_layout_wait);
		waitImageView.setVisibility(View.VISIBLE);
		AnimUtils.playAnim(waitImageView,ImageUtil.getResAnimaSoft("wait"),2000);
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(mainView,layoutParams);
	}
	public void onDestroy(){
		ImageUtil.releaseDrawable(waitImageView.getBackground());
		ImageUtil.releaseDrawable(mainView.getBackground());
	}
	
}
