package com.lorbetec.ddzdj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.base.GameCache;
import com.lorbetec.ddzdj.util.MultiScreenTool;

/**
 * Puzzle cost prompt. A ticked "don't ask again" box stores "spdialogbox" as "true" on ok, and
 * SpecialPlayActivity then goes straight to the coin check.
 */
public class SpGameDialog extends Dialog implements View.OnClickListener {

	private RelativeLayout layout;

	private TextView showText;

	private ImageView topTips;

	private CheckBox checkBox;

	private Button cancel, ok;

	private MultiScreenTool mst = MultiScreenTool.singleTonHolizontal();

	public SpGameDialog(Context context) {
		super(context, R.style.dialog);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back key is swallowed
		return true;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spgame_dialog);
		layout = (RelativeLayout) findViewById(R.id.mm_layout);
		showText = (TextView) findViewById(R.id.common_text);
		topTips = (ImageView) findViewById(R.id.tops_tip);
		checkBox = (CheckBox) findViewById(R.id.check_box);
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
			if (checkBox.isChecked()) {
				GameCache.put("spdialogbox", "true");
			}
			okClick();
			dismiss();
			break;
		}
	}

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

	public void setTips(int id) {
		topTips.setBackgroundResource(id);
	}

	public void okClick() {
	};

	public void cancelClick() {
	};
}
