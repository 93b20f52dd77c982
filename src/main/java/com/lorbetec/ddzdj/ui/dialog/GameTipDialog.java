/*
 * Shows a confirm-or-cancel tip dialog from the game_tip layout, with a scrollable message and an
 * OK label that callers set once the dialog is shown. onCreate looks up the views, wires both
 * buttons to onClick and hands the root view to the shared MultiScreenTool. Either button
 * unregisters that root and dismisses, and OK then calls okClick, an empty hook for subclasses to
 * override.
 */
package com.lorbetec.ddzdj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.MultiScreenTool;

public class GameTipDialog extends Dialog implements View.OnClickListener {

	/**
	 * 根布局
	 */
	private RelativeLayout layout;
	/**
	 * 设置中间布局
	 */
	private LinearLayout contLayout;
	/**
	 * 多分辨率管理器
	 */
	private MultiScreenTool mst = MultiScreenTool.singletonHorizontal();

	/**
	 * 取消按钮
	 */
	private Button mCancelBtn;

	/**
	 * 确认按钮
	 */
	private Button mOkBtn;
	
	/**
	 * 提示内容
	 */
	private TextView mContentTv;
	
	private Context context;
	public GameTipDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	/**
	 * Returns true for every key without calling Dialog's own handling, so keys such as back do
	 * nothing and the dialog closes only through its buttons.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game_tip);

		// layout runs before the root field is assigned, which works because it only touches the
		// content views and buttons.
		layout(context);
		
		layout = (RelativeLayout) findViewById(R.id.gt_root_rl);
		mst.adjustView(layout);
	}

	private void layout(Context context) {
		
		contLayout = (LinearLayout) findViewById(R.id.gt_layout_bg);
		contLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.small_dialog_bg, true));
		mCancelBtn = (Button) findViewById(R.id.gt_cancel_btn);
		mOkBtn = (Button) findViewById(R.id.gt_ok_btn);
		mContentTv = (TextView) findViewById(R.id.gt_tip_content_tv);
		mContentTv.setMovementMethod(new ScrollingMovementMethod());
		mCancelBtn.setOnClickListener(this);
		mOkBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.gt_ok_btn:
			mst.unRegisterView(layout);
			dismiss();
			// okClick runs after dismiss, so an override sees the dialog already closed.
			okClick();
			break;
		case R.id.gt_cancel_btn:
			mst.unRegisterView(layout);
			dismiss();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Usable only after onCreate has run, because mContentTv is looked up there and is null before
	 * the dialog is first shown; the same holds for setOkText.
	 */
	public void setContentText(String content) {
		mContentTv.setText(content);
	}
	
	public void setOkText(String content) {
		mOkBtn.setText(content);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	public void okClick() {
	}

}
