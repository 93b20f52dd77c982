package com.lorbetec.ddzdj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.util.MultiScreenTool;

/**
 * Confirm dialog with settable texts, and the base of the other ok/cancel dialogs, whose layouts
 * use the same ids. Both buttons close it; subclasses override okClick and cancelClick, which run
 * first.
 */
public class GameDialog extends Dialog implements View.OnClickListener {

	private int layoutId = R.layout.game_dialog;

	private View layout;

	private TextView showText;

	private Button cancel, ok;

	private MultiScreenTool mst = MultiScreenTool.singletonHorizontal();

	public GameDialog(Context context) {
		super(context, R.style.dialog);
	}

	GameDialog(Context context, int layoutId) {
		this(context);
		this.layoutId = layoutId;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back key is swallowed
		return true;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		layout = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		showText = (TextView) findViewById(R.id.common_text);
		cancel = (Button) findViewById(R.id.common_cancel);
		ok = (Button) findViewById(R.id.common_ok);
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
		mst.adjustView(layout);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_cancel:
			cancelClick();
			dismiss();
			break;
		case R.id.common_ok:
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
	 * The setters only work after show().
	 */
	public void setText(String text) {
		showText.setText(text);
	}

	public void setCancelText(String content) {
		cancel.setText(content);
	}

	public void setOkText(String content) {
		ok.setText(content);
	}

	public void okClick() {
	};

	public void cancelClick() {
	};
}
