/*
 * Plays the game's audio through one shared singleton. Short effects and card-call voices go
 * through a SoundPool that is preloaded with every id in soundId. One-off or chained clips use
 * mediaPlayer, looping background music uses mediaPlayer2, and a one-shot bomb clip uses
 * mediaPlayer3, whose completion restarts the background track. Each play method returns at once
 * when the "jingyin" setting is true, and sets its volume to a stored "music" or "musicbg" value
 * divided by the music stream's maximum. The BgisPlaying and BgisPlaying2 flags gate the stop
 * methods, and getVoice turns a card value, play type and sex into a raw resource id.
 */
package com.lorbetec.ddzdj.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.SoundPool;
import android.util.Log;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.common.exception.CrashApplication;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class AudioPlayUtils {
	/**
	 * Log tag for most messages here; stopBgMusic and continueBgMusic log under "devlog" instead.
	 */
	private static String TAG = "MediaPlayerUtils";	
	/**
	 * Assigned once in getInstance before the constructor runs, because the constructor's
	 * soundPool.load calls and every MediaPlayer.create need it.
	 */
	private static Context context;
	private static AudioManager audioManager;
	private static AudioPlayUtils instance;
	/**
	 * While true, the next stopBgMusic call only clears this flag and leaves the background player
	 * untouched.
	 */
	public static boolean isRestartGame = false;
	/**
	 * True from a started bomb clip until stopBgMusic2 or that clip's completion clears it;
	 * stopBgMusic2 does nothing while it is false.
	 */
	private static boolean BgisPlaying2 = false;

	// 控制音效是否播放的开关
	public static boolean isPlay = true;
    
	/**
	 * While true, stopMusic leaves mediaPlayer as it is.
	 */
	public static boolean isGameEnd=false;

	/**
	 * Set by playBgMusic and continueBgMusic and cleared by stopBgMusic; stopBgMusic acts only
	 * while it is true, continueBgMusic only while it is false.
	 */
	private static boolean BgisPlaying = false;
		
	// 男人出的单排
	private static int[] soundMenOne = { R.raw.men3, R.raw.men4, R.raw.men5,
			R.raw.men6, R.raw.men7, R.raw.men8, R.raw.men9, R.raw.men10,
			R.raw.menj, R.raw.menq, R.raw.menk, R.raw.mena, R.raw.men2,
			R.raw.menxw, R.raw.mendw, };

	// 女人出的单排
	private static int[] soundWomenOne = { R.raw.women3, R.raw.women4,
			R.raw.women5, R.raw.women6, R.raw.women7, R.raw.women8,
			R.raw.women9, R.raw.women10, R.raw.womenj, R.raw.womenq,
			R.raw.womenk, R.raw.womena, R.raw.women2, R.raw.womenxw,
			R.raw.womendw };

	// 女人出的双排
	private static int[] soundWomenTwo = { R.raw.women33, R.raw.women44,
			R.raw.women55, R.raw.women66, R.raw.women77, R.raw.women88,
			R.raw.women99, R.raw.women1010, R.raw.womenjj, R.raw.womenqq,
			R.raw.womenkk, R.raw.womenaa, R.raw.women22 };

	// 男人出的双排
	private static int[] soundMenTwo = { R.raw.men33, R.raw.men44, R.raw.men55,
			R.raw.men66, R.raw.men77, R.raw.men88, R.raw.men99, R.raw.men1010,
			R.raw.menjj, R.raw.menqq, R.raw.menkk, R.raw.menaa, R.raw.men22 };

	/**
	 * Maps a raw resource id to the SoundPool sample id returned by load; playSound looks ids up
	 * here, so an id not listed in soundId gives null, whose unboxing throws inside playSound's
	 * try and is only logged.
	 */
	private HashMap<Integer, Integer> soundPoolMap = null;

	/**
	 * Every resource preloaded into soundPool, grouped as male and female singles, pairs,
	 * combination calls, bidding and chat lines, then shared effects.
	 */
	private int[] soundId = { R.raw.men3, R.raw.men4, R.raw.men5, R.raw.men6,
			R.raw.men7, R.raw.men8, R.raw.men9, R.raw.men10, R.raw.menj,
			R.raw.menq, R.raw.menk, R.raw.mena, R.raw.men2, R.raw.menxw,
			R.raw.mendw, R.raw.women3, R.raw.women4, R.raw.women5, R.raw.women6,
			R.raw.women7, R.raw.women8, R.raw.women9, R.raw.women10,
			R.raw.womenj, R.raw.womenq, R.raw.womenk, R.raw.womena,
			R.raw.women2, R.raw.womenxw, R.raw.womendw,

			R.raw.men33, R.raw.men44,
			R.raw.men55, R.raw.men66, R.raw.men77, R.raw.men88, R.raw.men99,
			R.raw.men1010, R.raw.menjj, R.raw.menqq, R.raw.menkk, R.raw.menaa,
			R.raw.men22, R.raw.women33, R.raw.women44, R.raw.women55,
			R.raw.women66, R.raw.women77, R.raw.women88, R.raw.women99,
			R.raw.women1010, R.raw.womenjj, R.raw.womenqq, R.raw.womenkk,
			R.raw.womenaa, R.raw.women22,

			R.raw.men_feiji, R.raw.men_huojian, R.raw.men_liandui,
			R.raw.man_sandaier, R.raw.men_sandaiyi, R.raw.men_santiao,
			R.raw.men_shunzi, R.raw.men_sidaier, R.raw.men_zhadan,
			R.raw.women_feiji, R.raw.women_huojian, R.raw.women_liandui,
			R.raw.women_sandaier, R.raw.women_sandaiyi, R.raw.women_santiao,
			R.raw.women_shunzi, R.raw.women_sidaier, R.raw.women_zhadan,

			R.raw.men_bujiao, R.raw.men_jiaodizhu, R.raw.men_1fen,
			R.raw.men_2fen, R.raw.men_3fen, R.raw.men_pass,
			R.raw.men_rangnichu, R.raw.men_yaobuqi, R.raw.men_haha,
			R.raw.men_wj1zpl, R.raw.men_wj2zpl, R.raw.men_shouqibucuo,
			R.raw.women_bujiao, R.raw.women_jiaodizhu, R.raw.women_1fen,
			R.raw.women_2fen, R.raw.women_3fen, R.raw.women_pass,
			R.raw.women_rangnichu, R.raw.women_yaobuqi, R.raw.women_haha,
			R.raw.women_wj1zpl, R.raw.women_wj2zpl, R.raw.women_shouqibucuo,

			R.raw.alarm, R.raw.start, R.raw.audio_warn, R.raw.boombeffect,
			R.raw.outcard, R.raw.warn, R.raw.win, R.raw.planeeffect };

  /**
   * Reports the flag only; it does not ask the player whether it is actually playing.
   */
  public boolean isBgisPlaying(){
	  return BgisPlaying;
  }  
  public boolean isBgisPlaying2(){
	  return BgisPlaying2;
  }  
	/**
	 * Lazily builds the single instance under the class lock; context and audioManager are set
	 * before the constructor because it loads samples through context.
	 */
	public static synchronized AudioPlayUtils getInstance() {
		if (instance == null) {
			context = CrashApplication.getInstance();
			audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			instance = new AudioPlayUtils();
		}
		return instance;
	}

	/**
	 * 1-based position in the sequence of the latest playMultiMusic call; shared with its
	 * completion listener and reset to 1 by each new call.
	 */
	private int playIndex = 1;

	/**
	 * Replaced by every playMusic call, so it always refers to the most recently created one-off
	 * player.
	 */
	private MediaPlayer mediaPlayer = new MediaPlayer();
	private MediaPlayer mediaPlayer2 = new MediaPlayer();     //背景音乐
	private MediaPlayer mediaPlayer3 = new MediaPlayer();
	/**
	 * Up to 20 simultaneous streams on the music stream.
	 */
	private SoundPool soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC,
			100);

	/**
	 * SoundPool loads asynchronously, so a playSound call made before a sample finishes loading
	 * can play nothing.
	 */
	private AudioPlayUtils() {
		soundPoolMap = new HashMap<Integer, Integer>();
		for (int i = 0; i < soundId.length; i++) {
			soundPoolMap.put(soundId[i], soundPool.load(context, soundId[i], 1));
		}
	}

	/**
	 * @param looping
	 *            : 播放模式，是否循环播放
	 * @param resId
	 *            :播放声音
	 */

	public void playMusic(boolean looping, int resId) {
		// Volume example: a stream maximum of 15 and a stored "music" of 9 give 9 / 15 = 0.6 for
		// both channels; with no stored value the default is the maximum, giving 1.0.
		try {
			if(PreferenceHelper.getMyPreference().getSetting().getBoolean("jingyin", false)){		
				return;
			}
			Log.d(TAG,"播放音乐");
			if(isPlay){
				// The previous mediaPlayer is not stopped here; playMultiMusic depends on this
				// field pointing at the new player right after the call.
				mediaPlayer = MediaPlayer.create(context, resId);
				mediaPlayer.setLooping(looping);
				mediaPlayer.start();
				
				AudioManager mgr = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);
				float max_volume = (float) mgr
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				float volume=PreferenceHelper.getMyPreference().getSetting().getFloat("music", max_volume);
				float volumeRate=volume/max_volume;
				mediaPlayer.setVolume(volumeRate, volumeRate);
				// playMultiMusic overwrites this release listener on the players it chains.
				mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

					public void onCompletion(MediaPlayer mp) {
					try{
						// the player that finished, which may no longer be the newest
						mp.release();
					}catch(Exception e){
						Log.d(TAG,"mediaPlayer2.release() 报错");
						e.printStackTrace();
					}
					}
				});
				}}catch (Exception e) {
					Log.d(TAG,"播放音乐错误");
					e.printStackTrace();
		}
	}
	/**
	 * @param resid
	 *            :播放声音
	 */

	public void playSound(int resid) {
		try {
		if(PreferenceHelper.getMyPreference().getSetting().getBoolean("jingyin", false)){		
			return;
		}
		if(isPlay){
		AudioManager mgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		float max_volume = (float) mgr
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume=PreferenceHelper.getMyPreference().getSetting().getFloat("music", max_volume);
		float volumeRate=volume/max_volume;
			// Both channels at the same rate, priority 1, loop 0 so the sample plays once,
			// playback speed 1.0.
			soundPool.play(soundPoolMap.get(resid), volumeRate, volumeRate, 1, 0,
					1);}
		}catch (Exception e) {
			Log.d(TAG,"播放音乐错误");
			e.printStackTrace();
}}

	public void playBgMusic(int resId) {
		try {

			if(PreferenceHelper.getMyPreference().getSetting().getBoolean("jingyin", false)){		
				return;
			}
		    // The current background player goes through stopBgMusic before the field is replaced.
		    if (mediaPlayer2 != null){
		    	stopBgMusic();
		    	mediaPlayer2 = null;
		    }

		mediaPlayer2 = MediaPlayer.create(context, resId);
		mediaPlayer2.setLooping(true);
		mediaPlayer2.start();
		AudioManager mgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		float max_volume = (float) mgr
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Background music reads "musicbg", unlike playMusic and playSound which read "music".
		float volume=PreferenceHelper.getMyPreference().getSetting().getFloat("musicbg", max_volume);
		float volumeRate=volume/max_volume;
		mediaPlayer2.setVolume(volumeRate, volumeRate);
		mediaPlayer2.setOnCompletionListener(new OnCompletionListener() {

			public void onCompletion(MediaPlayer mediaPlayer) {
				try {
						mediaPlayer2.release();
				} catch (Exception e) {
					Log.d(TAG,"mediaPlayer2.release() 报错");
					e.printStackTrace();
				}
			}
		});
		// Set only after the player starts; if create returns null the next call throws, the catch
		// logs it, and the flag keeps its old value.
		BgisPlaying = true;
		}catch (Exception e) {
			Log.d(TAG,"播放音乐错误");
			e.printStackTrace();
		}}

	 /**
	  * Plays one bomb clip on mediaPlayer3 at the "musicbg" level; when it finishes, its listener
	  * releases it and starts R.raw.mg_bg through playBgMusic.
	  */
	 public void playBoomMusic(int resid){
	 try{
			Log.d(TAG,"播放炸弹音乐");
			if(PreferenceHelper.getMyPreference().getSetting().getBoolean("jingyin", false)){		
				return;
			}

			   // stopBgMusic2 stops and releases the previous clip only while BgisPlaying2 is
			   // true.
			   if (mediaPlayer3 != null){
				   stopBgMusic2();	   
				   mediaPlayer3 = null;
			    }

			 mediaPlayer3 = MediaPlayer.create(context, resid);
			 mediaPlayer3.setLooping(false);
			 mediaPlayer3.start();

			AudioManager mgr = (AudioManager) context
							.getSystemService(Context.AUDIO_SERVICE);
			float vol = (float) mgr.getStreamVolume(AudioManager.STREAM_SYSTEM);
		float max_volume = (float) mgr
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume=PreferenceHelper.getMyPreference().getSetting().getFloat("musicbg", max_volume);
		float volumeRate=volume/max_volume;
			mediaPlayer3.setVolume(volumeRate, volumeRate);
			
			mediaPlayer3.setOnCompletionListener(new OnCompletionListener() {

			public void onCompletion(MediaPlayer mediaPlayer) {
				// 炸弹音效播放完后恢复背景音乐
				try {
					mediaPlayer3.release();
					BgisPlaying2 = false;
					// playBgMusic applies the mute check again and stops any current background
					// player before starting this one.
					playBgMusic(R.raw.mg_bg);	
				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		BgisPlaying2 = true; 
		}catch(Exception e){
			LogUtil.logD(TAG,"播放音乐错误");
		}}
	 public void stopBgMusic2() {
			
			 // The inner catch logs a failing stop or release; the flag stays true in that case.
			 try{if (BgisPlaying2) {
				try{	
				mediaPlayer3.stop();
				mediaPlayer3.release();
				BgisPlaying2 = false;}catch(Exception e){
					Log.d(TAG, "mediaPlayer3.release()异常");
			}}}catch (Exception e) {
				e.printStackTrace();
		}}
	/**
	 * @param looping
	 *            : 播放模式，是否循环播放
	 * @param resids
	 *            ： 依次播放的声音资源
	 */
	public void playMultiMusic(final boolean looping, final Integer... resids) {
		try{if(PreferenceHelper.getMyPreference().getSetting().getBoolean("jingyin", false))	{		 
		     return;
		}
		// An empty argument list plays nothing.
		if (resids.length <= 0)
			return;
		// playIndex is 1-based, so resids[playIndex - 1] is the current id. With three ids,
		// completions move it to 2 and then 3, and the third player ends with its release.
		playIndex = 1; // 重置为1，重新开始播放
		playMusic(looping, resids[playIndex - 1]);

		if (resids.length > 1) {
			// Replaces the release listener that playMusic set on the first player. With two ids,
			// the first completion raises playIndex to 2 and plays the second, which keeps its own
			// release listener.
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				public void onCompletion(MediaPlayer player) {
					playIndex++; // 控制播放到第几个music
					if (playIndex <= resids.length) {
						playMusic(looping, resids[playIndex - 1]);
						// each player but the last hands on to the next; the last keeps its release
						if (playIndex < resids.length)
							mediaPlayer.setOnCompletionListener(this);
					} else
						mediaPlayer.setOnCompletionListener(null); // 所有的都播放完了，释放播放完成监听器
				}
			});
		}}catch(Exception e){
			e.printStackTrace();
	}}

	/**
	 * Stops and releases only the newest one-off player; any failure, such as one already
	 * released, is silently dropped.
	 */
	public void stopMusic() {
		try{if(!isGameEnd){
			mediaPlayer.stop();
			mediaPlayer.release();
			}} catch (Exception e) {
		}}
	

	public void stopBgMusic() {
		//由于启动游戏加载一次背景音乐
		if(isRestartGame){
			isRestartGame = false;	
		}else {
	 if (BgisPlaying) {
			try{	
				mediaPlayer2.stop();
				mediaPlayer2.release();
				BgisPlaying = false;
	}catch(Exception e){
		Log.d("devlog", "----------停播音乐错误");
	}}}
			}

	/**
	 * Restarts the existing mediaPlayer2 rather than creating a player, so it relies on a prior
	 * playBgMusic.
	 */
	public void continueBgMusic() {
		try{if (!BgisPlaying) {
		mediaPlayer2.start();
		BgisPlaying = true;
	        }}catch(Exception e){
	  	Log.d("devlog", "----------继续播放音乐错误");
		}
	}

	// 设置游戏中声音的大小
	public void setVoice(int voice) {
		// Reapplies the stored "musicbg" ratio to the background player, computed the same way as
		// in playBgMusic.
		AudioManager mgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		float max_volume = (float) mgr
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume=PreferenceHelper.getMyPreference().getSetting().getFloat("musicbg", max_volume);
		float volumeRate=volume/max_volume;
		try {
			mediaPlayer2.setVolume(volumeRate, volumeRate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 根据牌值、牌型和性别返回对应的声音资源
	public static int getVoice(int cardValue, int type, int sex) {
		// sex 1 selects the male set and any other value the female set; types 7 and 8 share the
		// feiji clip, 9 and 13 share sidaier, and an unknown type falls back to R.raw.outcard.
		if (sex == 1) {
			if (type == 1) {
				// Singles cover cardValue 3..17 (indexes 0..14) and pairs cover 3..15 (indexes
				// 0..12); for example, cardValue 15 maps to index 12. Values outside these ranges
				// throw ArrayIndexOutOfBoundsException to the caller.
				return soundMenOne[cardValue - 3];
			} else if (type == 2) {
				return soundMenTwo[cardValue - 3];
			} else if (type == 3) {
				return R.raw.men_santiao;
			} else if (type == 4) {
				return R.raw.men_sandaiyi;
			} else if (type == 5) {
				return R.raw.men_shunzi;
			} else if (type == 6) {
				return R.raw.men_liandui;
			} else if (type == 7) {
				return R.raw.men_feiji;
			} else if (type == 8) {
				return R.raw.men_feiji;
			} else if (type == 9) {
				return R.raw.men_sidaier;
			} else if (type == 10) {
				return R.raw.men_zhadan;
			} else if (type == 11) {
				return R.raw.men_huojian;
			}else if (type == 12) {
				return R.raw.man_sandaier;
			}else if (type == 13) {
				return R.raw.men_sidaier;
			} else {
				return R.raw.outcard;
			}
		} else {
			if (type == 1) {
				return soundWomenOne[cardValue - 3];
			} else if (type == 2) {
				return soundWomenTwo[cardValue - 3];
			} else if (type == 3) {
				return R.raw.women_santiao;
			} else if (type == 4) {
				return R.raw.women_sandaiyi;
			} else if (type == 5) {
				return R.raw.women_shunzi;
			} else if (type == 6) {
				return R.raw.women_liandui;
			} else if (type == 7) {
				return R.raw.women_feiji;
			} else if (type == 8) {
				return R.raw.women_feiji;
			} else if (type == 9) {
				return R.raw.women_sidaier;
			} else if (type == 10) {
				return R.raw.women_zhadan;
			} else if (type == 11) {
				return R.raw.women_huojian;
			}else if (type == 12) {
				return R.raw.women_sandaier;
			}else if (type == 13) {
				return R.raw.women_sidaier;
			} else {
				return R.raw.outcard;
			}
		}
	}
}
