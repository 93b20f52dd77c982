/*
 * Payment prompt that shows text, a gold amount, a price and an icon, with pay and cancel buttons.
 * onCreate inflates the layout, loads the backgrounds and scales the root view. Callers fill in
 * the content with the setters after the dialog is shown. Each button unregisters the root,
 * dismisses, and then calls its overridable hook okClick or cancelClick. dismiss frees the three
 * background drawables.
 */
package com.lorbetec.ddzdj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.MultiScreenTool;

public class GamePayDialog extends Dialog implements View.OnClickListener {

	private RelativeLayout layout;
	private TextView showText;
	private RelativeLayout contLayout;
	private LinearLayout centerLayout;
	private RelativeLayout iconLayout;
	private TextView goldText;
	private TextView moneyText;
	private ImageView topTips;
	private Button cancel;
	private Button ok;
	/**
	 * When false, layout hides the cancel button, so pay is the only way out.
	 */
	private boolean canCancel = true;
	private MultiScreenTool mst = MultiScreenTool.singletonHorizontal();
	private Context context;

	public GamePayDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}
	public GamePayDialog(Context context, boolean canCancel) {
		super(context, R.style.dialog);
		this.context = context;
		this.canCancel = canCancel;
	}

	/**
	 * Sets cancelable and the listener on the base Dialog, but onKeyDown still consumes the back
	 * key, and canCancel keeps its default of true.
	 */
	protected GamePayDialog(Context context, boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	/**
	 * Returning true without tracking the key stops the back key from closing the prompt.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_money_tip);
		layout(context);
		layout = (RelativeLayout) findViewById(R.id.setting_tip_layout);
		mst.adjustView(layout);
	}

	private void layout(Context context) {
		contLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		contLayout.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.dialog_bg, true));
		centerLayout = (LinearLayout) findViewById(R.id.center_layout);
		centerLayout.setBackgroundDrawable(ImageUtil
				.getResDrawable(R.drawable.pay_inner_bg, true));
		iconLayout = (RelativeLayout) findViewById(R.id.daily_prize_layout);
		goldText = (TextView) findViewById(R.id.glod_count_text);
		moneyText = (TextView) findViewById(R.id.money_count_text);
		topTips = (ImageView) findViewById(R.id.tops_tip);
		cancel = (Button) findViewById(R.id.cancel_btn);
		if(!canCancel){
			cancel.setVisibility(View.GONE);
		}
		ok = (Button) findViewById(R.id.pay_btn);
		showText = (TextView) findViewById(R.id.text_content);

		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_btn:
			// Here the dismissal comes before the hook, so an okClick override runs after the
			// dialog has closed.
			mst.unRegisterView(layout);
			dismiss();
			okClick();
			break;
		case R.id.cancel_btn:
			mst.unRegisterView(layout);
			dismiss();
			cancelClick();
			break;
		default:
			break;
		}
	}

	/**
	 * iconLayout only gets an ImageUtil drawable through setIcon; without that call, its layout
	 * background is what gets released.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		ImageUtil.releaseDrawable(contLayout.getBackground());
		ImageUtil.releaseDrawable(centerLayout.getBackground());
		ImageUtil.releaseDrawable(iconLayout.getBackground());

	}

	/**
	 * The setters write into views that layout looks up in onCreate, so they must be called after
	 * the dialog is shown.
	 */
	public void setText(String content) {
		showText.setText(content);
	}

	public void setIcon(int iconId) {
		iconLayout.setBackgroundDrawable(ImageUtil.getResDrawable(iconId,true));
	}

	public void setGoldText(String content) {
		goldText.setText(content);
	}

	public void setMoneyText(String content) {
		moneyText.setText(content);
	}

	public void setCancelText(String content) {
		cancel.setText(content);
	}

	public void setOkText(String content) {
		ok.setText(content);
	}

	/**
	 * Both buttons get the same resource, so they cannot be styled apart through this method.
	 */
	public void setButtonBg(int bgId) {
		cancel.setBackgroundResource(bgId);
		ok.setBackgroundResource(bgId);
	}

	public void okClick() {
	}

	public void cancelClick() {
	}
}
