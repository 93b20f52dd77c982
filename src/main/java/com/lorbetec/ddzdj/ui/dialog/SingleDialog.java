package com.lorbetec.ddzdj.ui.dialog;

import android.content.Context;

import com.lorbetec.ddzdj.R;

/**
 * One-message dialog. Both buttons close it; subclasses override okClick and cancelClick, which
 * run first.
 */
public class SingleDialog extends GameDialog {

	public SingleDialog(Context context) {
		super(context, R.layout.single_dialog);
	}
}
