/*
 * Shows a match's stage rules for a Room, with back, sign-up and close buttons. initView builds
 * the text from the room's explanation object, keeping only the stages that are not empty. Sign-up
 * and close run the overridable hooks signClick and closeClick before dismissing; back dismisses
 * with no hook. dismiss frees the background and unregisters the scaled root.
 */
package com.lorbetec.ddzdj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.MultiScreenTool;
import com.lorbetec.ddzdj.vo.Room;

/**
 * 比赛报名提示框视图
 * 
 */
public class ExplainDialog extends Dialog implements View.OnClickListener {

	private Button mBackBtn;
	private Button mSignUpBtn;
	private Button mCloseBtn;
	private RelativeLayout mRootRl;
	private MultiScreenTool mst = MultiScreenTool.singletonHorizontal();
	private Context context;
	private RelativeLayout mBgRl;
	private TextView mExplainTv;
	private Room room;

	public ExplainDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	/**
	 * initView reads room, so the dialog must be built with this constructor; the one-argument
	 * form leaves room null.
	 */
	public ExplainDialog(Context context, Room room) {
		super(context, R.style.dialog);
		this.context = context;
		this.room = room;
	}

	/**
	 * Consumes all key presses without tracking, so the back key cannot close the dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sign_explain_dialog);

		initView(context);
		mRootRl = (RelativeLayout) findViewById(R.id.sed_root_rl);
		mst.adjustView(mRootRl);
	}

	private void initView(Context context) {
		mBgRl = (RelativeLayout) findViewById(R.id.sed_bg_rl);
		mBgRl.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.dialog_bg, true));

		mExplainTv = (TextView) findViewById(R.id.sed_explain_tv);
		mBackBtn = (Button) findViewById(R.id.sed_back_btn);
		mSignUpBtn = (Button) findViewById(R.id.sed_sign_btn);
		mCloseBtn = (Button) findViewById(R.id.sed_cancel_btn);

		
		mBackBtn.setOnClickListener(this);
		mSignUpBtn.setOnClickListener(this);
		mCloseBtn.setOnClickListener(this);

		// Stages are joined with blank lines and empty ones are skipped. For example, with only
		// the preliminaries "A" and finals "C" set, the text is "预赛阶段：A\n\n决赛阶段：C".
		String explain = "";
		if (!TextUtils.isEmpty(room.getGameExplainVo().getPreliminaries())) {
			explain += "预赛阶段：" + room.getGameExplainVo().getPreliminaries()
					+ "\n\n";
		}
		if (!TextUtils.isEmpty(room.getGameExplainVo().getTheSemiFinals())) {
			explain += "复赛阶段：" + room.getGameExplainVo().getTheSemiFinals()
					+ "\n\n";
		}
		if (!TextUtils.isEmpty(room.getGameExplainVo().getFinals())) {
			explain += "决赛阶段：" + room.getGameExplainVo().getFinals();
		}

		mExplainTv.setText(explain);
		mExplainTv.setMovementMethod(new ScrollingMovementMethod());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sed_back_btn:
			dismiss();
			break;
		case R.id.sed_sign_btn:
			signClick();
			dismiss();
			break;
		case R.id.sed_cancel_btn:
			closeClick();
			dismiss();
			break;
		default:
			break;
		}
	}

	public void closeClick() {
	}

	public void signClick() {
	}

	/**
	 * Also unregisters the root from the scaling helper, so the click handlers do not do this
	 * themselves.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		ImageUtil.releaseDrawable(mBgRl.getBackground());
		mst.unRegisterView(mRootRl);
	}

}
