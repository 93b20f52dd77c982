/*
 * Process-wide static fields that screens read and write to share state: room and prize details,
 * screen size, update and dialog flags, the current activity and the database helper. Only three
 * fields are final, so the other values persist until the process ends or other code replaces
 * them.
 */
package com.lorbetec.ddzdj.common.cache;

import android.app.Activity;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.db.DBHelper;
import com.lorbetec.ddzdj.vo.GameUser;
import com.lorbetec.ddzdj.vo.Room;
import com.lorbetec.ddzdj.vo.RushPrize;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Database {
	public static int ROOMTYPE = 0;
	public static int RUSHROOM = 2010;
	public static boolean nextShowNotice = false;
	public static boolean ISGPRS;
	/** 抽奖添加的宝箱 */
	public static boolean baoXiangHasShow = false;
	/** 游戏数据库 */
	public static DBHelper dbHelper;
	/** 推送数据 */
	public static Map<String, String> PUSH_DATA = null;
	public static int shareType;
	public static int CURPLAYCOUNT;
	public static int RUSHLIMITE;

	/**
	 * 简单的中奖信息
	 */
	public static RushPrize RUSH_PRIZE;
	public static int PRIZE_ICON;
	public static int PRIZE_ID;
	public static String PRIZE_NAME;
	public static int PRIZE_VALUE;
	public static String PRIZE_STUFF;
	public static int PRIZE_CODE;

	/** 登陆时间 */
	public static String LOGIN_TIME;

	public static final int ALLOW_TIME_SLOT = 500;
	/** 给游戏设置的图片 */
	public static final int GAME_BG_DRAWABLEID = R.drawable.background;

	public static Room JOIN_ROOM;

	public static boolean UPDATED_STYLE = false;
	public static final GameUser USER = null;

	/**
	 * Starts null, so readers must check it before use until some screen stores itself here.
	 */
	public static Activity currentActivity = null;

	public static boolean UPDATING = false;

	public static int JOIN_ROOM_BASEPOINT = 0;
	/**
	 * Both stay 0 until a measured size is stored, so 0 means the size is not yet known.
	 */
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;
	/**
	 * Unlike PUSH_DATA, this list exists from class load, so callers can add names without a null
	 * check.
	 */
	public static List<String> packageNames = new ArrayList<String>();

	public static boolean CHECK_VERSION = true;

	public static boolean HAS_NEW_VERSION = false;

	public static boolean UPDATED = false;

	public static String ROOM_FRESH_TIME = "";
	
	/** 进度条是否显示 */
	public static boolean ProgressDialogShow = false;
	
	public static boolean ASSISTANT_DW = false;
	
	public static boolean SHARECUT = false;
	
	public static boolean ISGAMEVIEW = false;
	
	public static boolean ISWCHAT = false;
	
	/**
	 * Zero means no click has been recorded yet.
	 */
	public static long LAST_CLICK_TIME = 0;
	
	public static long testPayStartTime = 0;
	
	/** 背景音乐变化 **/
	public static boolean isBgMusicChange = true;
	
	/** 是否显示第二次弹框 **/
	public static String showSecondDialog = "true";
}
