/*
 * Checks that the settings dialog's mute toggle and music slider act on AudioPlayUtils' background
 * player. A create listener collects each shadow MediaPlayer made, so the test can read the volume
 * set on a player. The first mute click sets Database.isBgMusicChange and keeps playBgMusic from
 * playing; the second lets the music play. Moving the slider to a third of the music stream's
 * maximum then sets the player's left volume to progress divided by that maximum.
 */
package com.lorbetec.ddzdj.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.SeekBar;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.util.AudioPlayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** The settings dialog's mute and music volume are what AudioPlayUtils then plays by. */
@RunWith(RobolectricTestRunner.class)
public class SettingDialogTest {
	@Test
	public void muteAndMusicVolumeReachAudioPlayUtils() {
		// every sound "plays" under the shadow; keep the players made
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AudioPlayUtils audio = AudioPlayUtils.getInstance();
		// Reset so that the assertion after the first click shows the click itself set it.
		Database.isBgMusicChange = false;

		SettingDialog dialog = new SettingDialog(host) {
		};
		dialog.show();
		dialog.findViewById(R.id.jingyin).performClick();
		assertTrue(Database.isBgMusicChange);
		audio.playBgMusic(R.raw.dt_bg);
		assertFalse(audio.isBgisPlaying());

		dialog.findViewById(R.id.jingyin).performClick();
		assertTrue(audio.isBgisPlaying());
		// The most recently created player is taken as the background music player started by the
		// unmute.
		ShadowMediaPlayer bg = players.get(players.size() - 1);
		int max = ((AudioManager) host.getSystemService(Context.AUDIO_SERVICE))
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		((SeekBar) dialog.findViewById(R.id.musicbgControl)).setProgress(max / 3);
		// Integer division comes first: with a maximum of 15 the progress is 5 and the volume 5/15
		// ≈ 0.333; with 16 it is 5/16 = 0.3125.
		assertEquals((max / 3) / (float) max, bg.getLeftVolume(), 0.001f);
	}
}
