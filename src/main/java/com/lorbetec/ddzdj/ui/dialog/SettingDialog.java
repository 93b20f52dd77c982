/*
 * Opens with the stored sound settings in its check box and two seek bars, then commits each
 * change to the setting preferences at once, with no save step. onCreate fills the controls before
 * it hooks up the listeners, and dismiss unregisters the root layout from MultiScreenTool so a
 * later showing is scaled again. Muting stops the background music and unmuting restarts it;
 * moving the background bar also sets the playing volume.
 */
package com.lorbetec.ddzdj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.util.AudioPlayUtils;
import com.lorbetec.ddzdj.util.MultiScreenTool;
import com.lorbetec.ddzdj.util.PreferenceHelper;

/**
 * Sound settings: mute ("jingyin"), effect volume ("music") and background volume ("musicbg"),
 * stored where AudioPlayUtils reads them. Volumes run from 0 to the music stream's maximum.
 */
public class SettingDialog extends Dialog implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

	private RelativeLayout layout;

	private CheckBox jingyin;

	private SeekBar musicControl, musicbgControl;

	private MultiScreenTool mst = MultiScreenTool.singletonHorizontal();

	/**
	 * Kept for the audio service lookup in onCreate.
	 */
	private Context context;

	public SettingDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_tip);
		layout = (RelativeLayout) findViewById(R.id.setting_tip_layout);
		jingyin = (CheckBox) findViewById(R.id.jingyin);
		musicControl = (SeekBar) findViewById(R.id.musicControl);
		musicbgControl = (SeekBar) findViewById(R.id.musicbgControl);

		SharedPreferences setting = PreferenceHelper.getMyPreference().getSetting();
		// The bars share the music stream's range, so a device whose maximum is 15 gives bars from
		// 0 to 15.
		int max = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		jingyin.setChecked(setting.getBoolean("jingyin", false));
		musicControl.setMax(max);
		// Stored as a float but shown as a truncated int; with nothing stored the bar starts full,
		// at the stream maximum.
		musicControl.setProgress((int) setting.getFloat("music", max));
		musicbgControl.setMax(max);
		musicbgControl.setProgress((int) setting.getFloat("musicbg", max));
		// listeners go on after the stored values are shown, so opening writes nothing
		jingyin.setOnCheckedChangeListener(this);
		musicControl.setOnSeekBarChangeListener(this);
		musicbgControl.setOnSeekBarChangeListener(this);
		findViewById(R.id.close_btn).setOnClickListener(this);
		mst.adjustView(layout);
	}

	public void onClick(View v) {
		dismiss();
	}

	/**
	 * isShowing guards the unregister, so a second dismiss leaves the scaler alone; the close
	 * button also ends here.
	 */
	public void dismiss() {
		if (isShowing()) {
			mst.unRegisterView(layout);
		}
		super.dismiss();
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PreferenceHelper.getMyPreference().getSetting().edit()
				.putBoolean("jingyin", isChecked).commit();
		// other screens with music re-check the setting when they come back
		Database.isBgMusicChange = true;
		if (isChecked) {
			AudioPlayUtils.getInstance().stopBgMusic();
		} else {
			// isPlay is raised before the dt_bg track is started again.
			AudioPlayUtils.isPlay = true;
			AudioPlayUtils.getInstance().playBgMusic(R.raw.dt_bg);
		}
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is not checked, so a setProgress after onCreate writes the preference too; only
		// the background bar also changes the playing volume.
		if (seekBar == musicControl) {
			PreferenceHelper.getMyPreference().getSetting().edit()
					.putFloat("music", progress).commit();
		} else {
			PreferenceHelper.getMyPreference().getSetting().edit()
					.putFloat("musicbg", progress).commit();
			AudioPlayUtils.getInstance().setVoice(progress);
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
