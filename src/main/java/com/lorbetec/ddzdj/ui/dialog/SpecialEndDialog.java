/*
 * Shows the win or lose result of a level by choosing header and banner images and a sound from
 * isWin and type, and it sets a fixed failure message when the level was lost. Its three buttons
 * feed overridable hooks. Cancel dismisses first and then calls cancelClick, while the gold and OK
 * buttons only unregister the root and leave closing to the hook. Views are found in onCreate, so
 * setText, setCancelText and setButtonBg need show() to have run first. dismiss releases the
 * drawables set on the root, the banner and the header.
 */
package com.lorbetec.ddzdj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.util.AudioPlayUtils;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.MultiScreenTool;
import com.lorbetec.ddzdj.util.StatisticsUtils;
import com.pelbetro.androidddz.function.DdzJniFunction;

/*
 * 游戏结束模式对话框
 */
public class SpecialEndDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Button cancel, getGold, unitPlay;

	private RelativeLayout layout, contLayout;

	private ImageView tips;

	private TextView winOrLose, showText;

	/**
	 * Defaults to false, so a dialog built with only a Context shows the failure message.
	 */
	private boolean isWin;

	private boolean canCancel = true;

	/**
	 * Only 1 and 2 pick images and sound. With any other value, including the 0 left by the
	 * one-argument constructor, the header and banner get no background here and no sound plays.
	 */
	private int type;

	private MultiScreenTool mst = MultiScreenTool.singletonHorizontal();

	private Context context;

	private Handler handler;

	public SpecialEndDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	public SpecialEndDialog(Context context, boolean isWin, int type) {
		super(context, R.style.dialog);
		this.context = context;
		this.isWin = isWin;
		this.type = type;
	}

	protected SpecialEndDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back key is swallowed
		return true;
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.specia_end_dialog);
		layout(context);
		layout = (RelativeLayout) findViewById(R.id.mm_layout);
		mst.adjustView(layout);
	}

	private void layout(Context context) {
		contLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		contLayout.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.small_dialog_bg, true));
		winOrLose = (TextView) findViewById(R.id.win_lose_bg);
		tips = (ImageView) findViewById(R.id.top_tip);
		// Each drawable is loaded with the same flag as the panel background, and dismiss frees
		// the header and banner ones again.
		if (type == 1) {
			if (isWin) {
				tips.setBackgroundDrawable(ImageUtil.getResDrawable(
						R.drawable.canju_win_tip, true));
				winOrLose.setBackgroundDrawable(ImageUtil.getResDrawable(
						R.drawable.sp_end_win, true));

				AudioPlayUtils.getInstance().playMusic(false, R.raw.win);
			} else {
				tips.setBackgroundDrawable(ImageUtil.getResDrawable(
						R.drawable.canju_lose_tip, true));
				winOrLose.setBackgroundDrawable(ImageUtil.getResDrawable(
						R.drawable.sp_end_lose, true));

				AudioPlayUtils.getInstance().playMusic(false, R.raw.lose);
			}

		}
		// Type 2 picks the same images and sounds as type 1.
		if (type == 2) {
			if (isWin) {
				tips.setBackgroundDrawable(ImageUtil.getResDrawable(
						R.drawable.canju_win_tip, true));
				winOrLose.setBackgroundDrawable(ImageUtil.getResDrawable(
						R.drawable.sp_end_win, true));

				AudioPlayUtils.getInstance().playMusic(false, R.raw.win);
			} else {
				tips.setBackgroundDrawable(ImageUtil.getResDrawable(
						R.drawable.canju_lose_tip, true));
				winOrLose.setBackgroundDrawable(ImageUtil.getResDrawable(
						R.drawable.sp_end_lose, true));

				AudioPlayUtils.getInstance().playMusic(false, R.raw.lose);
			}

		}

		cancel = (Button) findViewById(R.id.common_cancel);
		getGold = (Button) findViewById(R.id.get_gold);

		unitPlay = (Button) findViewById(R.id.common_ok);
		showText = (TextView) findViewById(R.id.left_text);

		// On a win the layout's own text stays unless setText replaces it.
		if (!isWin) {
			showText.setText("很遗憾，您没有闯过该关卡，请再接再厉~");
		}

		DdzJniFunction.ddzProjectmanager_GetPlayEndAccount();
		String roomInfo = StatisticsUtils.getRoomPathName(Database.JOIN_ROOM.getCode())
				+ (isWin ? "闯关成功" : "闯关失败");
		getGold.setOnClickListener(this);
		cancel.setOnClickListener(this);
		unitPlay.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.close_btn:
			mst.unRegisterView(layout);
			dismiss();
			break;
		// Unlike Cancel, this case and OK do not dismiss, so the override of getClick or okClick
		// must close the dialog if it should go away.
		case R.id.get_gold:
			mst.unRegisterView(layout);
			getClick();
			break;
		// Here the dialog closes before cancelClick runs.
		case R.id.common_cancel:
			mst.unRegisterView(layout);
			dismiss();
			cancelClick();
			break;

		case R.id.common_ok:
			mst.unRegisterView(layout);
			okClick();
			break;
		}
	}

	public void dismiss() {
		super.dismiss();
		// These releases run after super.dismiss, so the views are already off screen when their
		// drawables are freed.
		ImageUtil.releaseDrawable(layout.getBackground());
		ImageUtil.releaseDrawable(winOrLose.getBackground());
		ImageUtil.releaseDrawable(tips.getBackground());
	}

	public void setText(String text) {
		showText.setText(text);
	}

	public void setCancelText(String content) {
		cancel.setText(content);
	}

	public void setOkText(String content) {
	}

	/**
	 * Only the cancel button takes the new background.
	 */
	public void setButtonBg(int id) {
		cancel.setBackgroundResource(id);
	}

	/**
	 * Empty hooks for subclasses; okClick and getClick run while the dialog is still showing.
	 */
	public void okClick() {
	};

	public void cancelClick() {
	};

	public void getClick() {
	};
}
