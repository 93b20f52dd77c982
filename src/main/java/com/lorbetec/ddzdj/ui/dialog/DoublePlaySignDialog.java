/*
 * Confirms sign-up for the double-or-nothing mode. The constructor writes the rules text from the
 * carry-in gold, and onCreate puts it into a scrollable view and scales the root layout. OK and
 * cancel first run the empty hooks okClick and cancelClick, which callers override. Each then
 * unregisters the scaled root and dismisses.
 */
package com.lorbetec.ddzdj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.MultiScreenTool;

/**
 * 比赛报名中间提示框视图
 * 
 */
public class DoublePlaySignDialog extends Dialog implements View.OnClickListener {

	private Button mCancelBtn;
	private Button mOkBtn;
	private RelativeLayout mRootRl;
	private MultiScreenTool mst = MultiScreenTool.singletonHorizontal();

	private Context context;
	private RelativeLayout mBgRl;
	private String explain = "";
	private TextView mExplainTv;

	public DoublePlaySignDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	/**
	 * The example multiplies by 4 for two doublings in a row: with dragGold 100 the text ends
	 * "带入100，连赢两局就是400.". The one-argument constructor leaves the text empty.
	 */
	public DoublePlaySignDialog(Context context, int dragGold) {
		super(context, R.style.dialog);
		this.context = context;
		explain = "报名说明：带入"
				+ dragGold
				+ "金币，每赢一局，奖金乘2，挑战失败，奖金清零。胜利后可以带奖金离开，也可以把当前金币作为基数，继续翻倍赛。\n"
				+ "例如：带入" + dragGold + "，连赢两局就是" + dragGold * 4 + ".";
	}

	/**
	 * Consumes every key press without tracking it, so the back key does not dismiss; the dialog
	 * closes only through its buttons.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sign_dialog_tip_double_play);

		layout(context);
		mRootRl = (RelativeLayout) findViewById(R.id.sdt_dp_root_rl);
		mst.adjustView(mRootRl);
	}

	private void layout(Context context) {
		mBgRl = (RelativeLayout) findViewById(R.id.sdt_bg_rl);
		mBgRl.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.dialog_bg, true));

		findViewById(R.id.sdt_dp_prize_icon_iv).setBackgroundResource(
				R.drawable.double_play_sign_img);
		findViewById(R.id.sdt_dp_title_iv).setBackgroundResource(
				R.drawable.double_play_sign_title);

		mCancelBtn = (Button) findViewById(R.id.sdt_dp_cancel_btn);
		mOkBtn = (Button) findViewById(R.id.sdt_dp_ok_btn);

		mExplainTv = (TextView) findViewById(R.id.sdt_dp_match_explain_tv);
		mExplainTv.setMovementMethod(new ScrollingMovementMethod());
		mExplainTv.setText(explain);
		mCancelBtn.setOnClickListener(this);
		mOkBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sdt_dp_ok_btn:
			// The hook runs before the dismissal, so an override still sees the dialog on screen.
			okClick();
			mst.unRegisterView(mRootRl);
			dismiss();
			break;
		case R.id.sdt_dp_cancel_btn:
			cancelClick();
			mst.unRegisterView(mRootRl);
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Releases only the background that layout loaded through ImageUtil; the two images set by
	 * resource id are left alone.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		ImageUtil.releaseDrawable(mBgRl.getBackground());
	}

	/**
	 * mOkBtn exists only after onCreate, so call this and setButtonBg once the dialog has been
	 * shown.
	 */
	public void setOkText(String content) {
		mOkBtn.setText(content);
	}

	public void setButtonBg(int bgId) {
		mOkBtn.setBackgroundResource(bgId);
	}

	public void okClick() {
	}

	public void cancelClick() {
	}

}
