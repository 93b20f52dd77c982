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
 * One-message dialog. Both buttons close it; subclasses override okClick and cancelClick, which
 * run first.
 */
public class SingleDialog extends Dialog implements View.OnClickListener {

	private RelativeLayout layout;

	private TextView showText;

	private Button cancel, ok;

	private MultiScreenTool mst = MultiScreenTool.singleTonHolizontal();

	public SingleDialog(Context context) {
		super(context, R.style.dialog);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back key is swallowed
		return true;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_dialog);
		layout = (RelativeLayout) findViewById(R.id.single_showmsg_layout);
		showText = (TextView) findViewById(R.id.single_common_text);
		cancel = (Button) findViewById(R.id.single_common_cancel);
		ok = (Button) findViewById(R.id.single_common_ok);
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
		mst.adjustView(layout);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.single_common_cancel:
			cancelClick();
			dismiss();
			break;
		case R.id.single_common_ok:
			okClick();
			dismiss();
			break;
		}
	}

	/**
	 * Safe to call more than once; the root view is unregistered the first time.
	 */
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
}
