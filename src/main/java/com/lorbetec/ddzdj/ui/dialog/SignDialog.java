/*
 * Shows a confirm dialog for signing up to a match, filling in the name, fee, entry condition and
 * round count from the constructor values, with OK and Cancel buttons routed to overridable hooks.
 * onCreate inflates the layout and finds every view, so setTips, setCancelText, setOkText and
 * setButtonBg only work after show() has run onCreate. A click runs the hook first, then
 * unregisters the adjusted root and dismisses. dismiss then releases the panel background that
 * layout loaded.
 */
package com.lorbetec.ddzdj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.MultiScreenTool;

public class SignDialog extends Dialog implements android.view.View.OnClickListener {

	private Button cancel, ok;

	private RelativeLayout layout, contLayout;

	private TextView matchName, matchFeeNum, matchCondition,
			matchRounds;
	private ImageView topTips;
	/**
	 * When false, this only hides the cancel button; it does not change how keys are handled.
	 */
	private boolean canCancel=true;

	private MultiScreenTool mst = MultiScreenTool.singletonHorizontal();

	private Context context;

	private String name, condition;

	private int num, rounds;

	private TextView feeIcon;

	public SignDialog(Context context, String name, int num, String condition,
			int rounds) {
		super(context, R.style.dialog);
		this.context = context;
		this.name = name;
		this.condition = condition;
		this.num = num;
		this.rounds = rounds;
	}
	/**
	 * Leaves name and condition null and num and rounds zero, so the fee shows "0" and the rounds
	 * field shows "0" followed by the suffix.
	 */
	public SignDialog(Context context,boolean canCancel) {
		super(context, R.style.dialog);
		this.context = context;
		this.canCancel=canCancel;
	}

	protected SignDialog(Context context, boolean cancelable,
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
		setContentView(R.layout.sign_dialog_tip);
		// layout runs before mm_layout is looked up, so the layout field is still null while
		// layout sets up the children; adjustView gets the root only once they are all filled in.
		layout(context);
		layout = (RelativeLayout) findViewById(R.id.mm_layout);
		mst.adjustView(layout);

	}

	private void layout(Context context) {
		contLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		contLayout.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.dialog_bg, true));
		feeIcon = (TextView) findViewById(R.id.match_fee_icon);
		topTips=(ImageView)findViewById(R.id.tops_tip);
		cancel = (Button) findViewById(R.id.common_cancel);
		if(!canCancel){
			cancel.setVisibility(View.GONE);
		}
		ok = (Button) findViewById(R.id.common_ok);
		matchName = (TextView) findViewById(R.id.match_name);
		matchFeeNum = (TextView) findViewById(R.id.match_fee_num);
		matchCondition = (TextView) findViewById(R.id.match_condition);
		matchRounds = (TextView) findViewById(R.id.match_rounds);
		matchName.setText(name);
		// The numbers are turned into strings by concatenation because setText with an int would
		// be read as a resource id.
		matchFeeNum.setText(num + "");
		matchCondition.setText(condition);
		matchRounds.setText(rounds + "\u8f6e");

		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_cancel:
			cancelClick();
			mst.unRegisterView(layout);
			dismiss();
			break;

		case R.id.common_ok:
			okClick();
			mst.unRegisterView(layout);
			dismiss();
			break;
		}
	}

	public void dismiss() {
		super.dismiss();
		// contLayout is only found in onCreate, so dismiss expects the dialog to have been shown
		// once.
		ImageUtil.releaseDrawable(contLayout.getBackground());
	}

	public void setTips(int id) {
		topTips.setBackgroundResource(id);
	}
	public void setCancelText(String content) {
		cancel.setText(content);
	}

	public void setOkText(String content) {
		ok.setText(content);
	}

	public void setButtonBg(int id) {
		cancel.setBackgroundResource(id);
		ok.setBackgroundResource(id);
	}

	/**
	 * Empty hooks that a subclass overrides to act on OK or Cancel; they run while the dialog is
	 * still showing.
	 */
	public void okClick() {
	};

	public void cancelClick() {
	};
}
