package com.lorbetec.ddzdj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.util.MultiScreenTool;

/**
 * The hall's leave dialog: ok stays in the game, cancel quits, get opens the WeChat share. The
 * caller's okClick, cancelClick and getClick run first; the dialog is then closed.
 */
public class GameExitDialog extends Dialog implements View.OnClickListener {

	private RelativeLayout layout;

	private TextView showText;

	private Button cancel, ok, getGold;

	private MultiScreenTool mst = MultiScreenTool.singleTonHolizontal();

	public GameExitDialog(Context context) {
		super(context, R.style.dialog);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back key is swallowed
		return true;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_exit_dialog);
		layout = (RelativeLayout) findViewById(R.id.mm_layout);
		showText = (TextView) findViewById(R.id.common_text);
		cancel = (Button) findViewById(R.id.common_cancel);
		ok = (Button) findViewById(R.id.common_ok);
		getGold = (Button) findViewById(R.id.get_gold);
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
		getGold.setOnClickListener(this);
		mst.adjustView(layout);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_cancel:
			cancelClick();
			break;
		case R.id.common_ok:
			okClick();
			break;
		case R.id.get_gold:
			getClick();
			break;
		}
		dismiss();
	}

	public void dismiss() {
		if (isShowing()) {
			mst.unRegisterView(layout);
		}
		super.dismiss();
	}

	/**
	 * Only works after show().
	 */
	public void setText(String text) {
		showText.setText(text);
	}

	public void okClick() {
	};

	public void cancelClick() {
	};

	public void getClick() {
	};
}
