/*
 * Shows a notice panel from the notice_tip layout that closes on its close button, its confirm
 * button, or any touch that reaches the dialog itself. onCreate scales the root view through the
 * shared MultiScreenTool and loads the panel background. dismiss undoes both, unregistering the
 * root and releasing the backgrounds, and queues the daily dialog to appear half a second later.
 */
package com.lorbetec.ddzdj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.schedule.ScheduledTask;
import com.lorbetec.ddzdj.util.AutoDialogUtil;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.MultiScreenTool;

public class NoticeDialog extends Dialog implements View.OnClickListener {

	private RelativeLayout mainLayout;
	private RelativeLayout contLayout;
	/**
	 * 多分辨率管理器
	 */
	private MultiScreenTool mst = MultiScreenTool.singletonHorizontal();
	private Handler handler;
	private Context context;

	public NoticeDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	protected NoticeDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	/**
	 * Touches that no child view consumes arrive here and close the dialog before Dialog's own
	 * handling runs.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismiss();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.notice_tip);
		mainLayout = (RelativeLayout) findViewById(R.id.setting_tip_layout);
		mst.adjustView(mainLayout);
		layout(context);

		findViewById(R.id.notice_sure).setOnClickListener(this);
		findViewById(R.id.close_btn).setOnClickListener(this);

		handler = new Handler();

	}

	public void setDismiss() {

	}

	private void layout(Context context) {
		
		contLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		contLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.notice_bg, true));
		findViewById(R.id.close_btn).setOnClickListener(this);

	}

	/**
	 * On every dismissal, by button or by touch, the value returned by
	 * AutoDialogUtil.showDailyDialog(null) is handed to ScheduledTask with a 500 ms delay. The
	 * drawables are released only after super.dismiss() has taken the window down.
	 */
	@Override
	public void dismiss() {
		mst.unRegisterView(mainLayout);
		super.dismiss();
		ScheduledTask.addDelayTask(AutoDialogUtil.showDailyDialog(null), 500L);
		ImageUtil.releaseDrawable(mainLayout.getBackground());
		ImageUtil.releaseDrawable(contLayout.getBackground());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn:
			dismiss();
			break;
		case R.id.notice_sure:
			dismiss();
			break;
		default:
			break;
		}
	}
}
