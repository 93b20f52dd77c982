package com.lorbetec.ddzdj.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.base.GameCache;

/**
 * Puzzle cost prompt. A ticked "don't ask again" box stores "spdialogbox" as "true" on ok, and
 * SpecialPlayActivity then goes straight to the coin check.
 */
public class SpGameDialog extends GameDialog {

	private ImageView topTips;

	private CheckBox checkBox;

	public SpGameDialog(Context context) {
		super(context, R.layout.spgame_dialog);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topTips = (ImageView) findViewById(R.id.tops_tip);
		checkBox = (CheckBox) findViewById(R.id.check_box);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.common_ok && checkBox.isChecked()) {
			GameCache.put("spdialogbox", "true");
		}
		super.onClick(v);
	}

	public void setTips(int id) {
		topTips.setBackgroundResource(id);
	}
}
