package com.lorbetec.ddzdj.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lorbetec.ddzdj.R;

/**
 * The hall's leave dialog: ok stays in the game, cancel quits, get opens the WeChat share. The
 * caller's okClick, cancelClick and getClick run first; the dialog is then closed.
 */
public class GameExitDialog extends GameDialog {

	public GameExitDialog(Context context) {
		super(context, R.layout.game_exit_dialog);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.get_gold).setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.get_gold) {
			getClick();
			dismiss();
		} else {
			super.onClick(v);
		}
	}

	public void getClick() {
	};
}
