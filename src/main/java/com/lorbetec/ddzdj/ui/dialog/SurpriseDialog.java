/*
 * Shows a reward popup with a gold amount and one button, and pressing the button calls okClick
 * and then dismiss. Each dismiss, whether from the button or elsewhere, unregisters the adjusted
 * root, closes the dialog and queues a follow-up dialog task with a delay of 500. setGold writes
 * into a view found in onCreate.
 */
package com.lorbetec.ddzdj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.schedule.ScheduledTask;
import com.lorbetec.ddzdj.util.AutoDialogUtil;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.MultiScreenTool;

public class SurpriseDialog extends Dialog implements
		android.view.View.OnClickListener {

	private RelativeLayout contLayout;

	private RelativeLayout goldLayout;

	private TextView goldNum;

	private RelativeLayout mainLayout;

	private Context context;

	private MultiScreenTool mst = MultiScreenTool.singletonHorizontal();

	public SurpriseDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	protected SurpriseDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.surprise_prize_tip);
		mainLayout = (RelativeLayout) findViewById(R.id.setting_tip_layout);
		// Here the root is adjusted before layout sets up the children, the reverse of the order
		// SignDialog and SpecialEndDialog use.
		mst.adjustView(mainLayout);
		layout(context);
	}

	public void setDismiss() {

	}

	private void layout(Context context) {
		contLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		contLayout.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.small_dialog_bg, true));
		goldLayout = (RelativeLayout) findViewById(R.id.daily_prize_layout);
		findViewById(R.id.free_btn).setOnClickListener(this);
		goldNum = (TextView) findViewById(R.id.daily_prize_text);
	}

	@Override
	public void dismiss() {
		mst.unRegisterView(mainLayout);
		super.dismiss();

		// showBaoXiangDialog(null) is called right here, while dismiss runs, and its return value
		// is what gets queued for the delay.
		ScheduledTask.addDelayTask(AutoDialogUtil.showBaoXiangDialog(null),
				500);
		ImageUtil.releaseDrawable(mainLayout.getBackground());
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.free_btn:
			// okClick runs first, so a subclass sees the dialog still open.
			okClick();
			dismiss();
			break;
		}
	}

	/**
	 * goldNum is only found in onCreate, so call this after show().
	 */
	public void setGold(String gold) {
		goldNum.setText(gold);
	}

	public void okClick() {
	};
}
