/*
 * Static helpers for a card game client. They cover random online-count baselines for the game
 * rooms kept in GameCache, text formatting of coin totals, a rank title chosen from a coin count,
 * and the room name for the code returned by Database.JOIN_ROOM. They also cover a rotating
 * notification text whose position is kept in SharedPreferences, random ticker messages,
 * match-format and prize descriptions keyed by player count or room code, per-channel settings
 * picked from a fixed channel string, and an MD5 hex digest. The methods share no fields except
 * TAG. The room getters, getRandomName and getNews all draw on getRandom(int, int).
 */
package com.lorbetec.ddzdj.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbetec.ddzdj.base.GameCache;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.common.exception.CrashApplication;
import com.lorbetec.ddzdj.vo.GameExplainVo;
import com.lorbetec.ddzdj.vo.GamePrizeVo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

/**
 * 游戏基本工具类
 */
public class GameUtils {
	
	/**
	 * Log tag passed to every LogUtil.logD call in this class.
	 */
	private static String TAG = "GameUtils";
	
	/**
	 * 获取房间人数基数
	 */
	public static void getRoomNumber(){
		
		///自由对战的房间在线人数基数
		getFreeRoomNumber();
		///联赛话费的房间在线人数基数
		getUnitRoomNumber();
		///直赢大奖的房间在线人数基数
		getBigPrizeRoomNumber();
		///无限翻倍的房间在线人数基数
		getDoubleRoomNumber();
		
	}
	
	/**
	 * 自由对战的房间在线人数基数
	 */
    public static int getFreeRoomNumber(){
    	
    	// Removes the old baseline before storing the new one, so each call replaces the cached
    	// value under this key rather than keeping an earlier draw.
    	GameCache.remove("gc_key_room_num_freed_play");
    	// getRandom includes both bounds, so the baseline is one of 341 values from 430 to 770.
    	int num = getRandom(430, 770);
    	// The count is cached as a String, so any reader of this key has to parse it back to a
    	// number.
    	GameCache.put("gc_key_room_num_freed_play", String.valueOf(num));
		LogUtil.logD(TAG,"自由对战的房间在线人数基数:" + num);
		
		return num;
	
   }
    
   /**
	 * 联赛话费的房间在线人数基数
	 */
    public static int getUnitRoomNumber(){
    	
    	GameCache.remove("gc_key_room_num_unite_play");
    	// Inclusive range of 191 possible values, drawn the same way as the other room baselines.
    	int num = getRandom(780, 970);
    	GameCache.put("gc_key_room_num_unite_play", String.valueOf(num));
		LogUtil.logD(TAG,"联赛话费的房间在线人数基数:" + num);
		
		return num;
	
   }
    
    /**
   	 * 直赢大奖的房间在线人数基数
   	 */
       public static int getBigPrizeRoomNumber(){
       	
       	GameCache.remove("gc_key_room_num_big_prize_play");
       	// This room has the widest spread of the four, from 380 up to 1470 inclusive.
       	int num = getRandom(380, 1470);
       	GameCache.put("gc_key_room_num_big_prize_play", String.valueOf(num));
   		LogUtil.logD(TAG,"直赢大奖的房间在线人数基数:" + num);
   		
   		return num;
   	
      }
     
     /**
	 * 无限翻倍的房间在线人数基数
	 */
    public static int getDoubleRoomNumber(){
	
		GameCache.remove("gc_key_room_num_double_play");
		// Same remove, draw and put order as the other three room getters, with a range of 230 to
		// 470.
		int num = getRandom(230, 470);
		GameCache.put("gc_key_room_num_double_play", String.valueOf(num));
		LogUtil.logD(TAG,"无限翻倍的房间在线人数基数:" + num);
		
		return num;
	
   }
    
	
	/**
	 * 拿到某一范围的随机值
	 * @return
	 */
	public static int getRandom(int begin,int end){
		
		// Math.random() lies in [0,1), so scaling by the span plus one and truncating gives every
		// integer from begin to end. For example, begin 430 and end 770 scale to [0,341), shift to
		// [430,771) and truncate to 430..770. The inclusive range holds only when begin is not
		// greater than end.
		return ((int)(Math.random()*(end - begin + 1) + begin));
		
	}
	
	/**
	 * 将数值转成字符串 XW
	 * @param value
	 * @return
	 */
	public static String changeGoldsToString(long value){
		// Values below 100000 come back as plain digits. Larger values are divided by 10000 with
		// integer truncation and get a "W" suffix, so 123456 becomes "12W" and 99999 stays
		// "99999".
		String targetStr = value + "";
		///当数值小于10W则不处理
		if(value < 100000){
			
			targetStr = value + "";
			
		}else{
			
			///以W为单位
			long w = value/10000;
			
			targetStr = w + "W";
			
		}
		
		return targetStr;
		
	}
	
	/**
	 * 将数值转成字符串 XW 根据倍数
	 * @param value
	 * @return
	 */
	public static String changeGoldsToStringMultiple(long value,int multiple){
		// The switch point scales with multiple. With multiple 5 the threshold is 50000, so 45000
		// stays "45000" while 56789 becomes "5W". The division is always by 10000, whatever the
		// multiple.
		String targetStr = value + "";
		///当数值小于倍数乘以1W则不处理
		if(value < 10000 * multiple){
			
			targetStr = value + "";
			
		}else{
			
			///以W为单位
			long w = value/10000;
			
			targetStr = w + "W";
			
		}
		
		return targetStr;
		
	}
	
	/**
	 * 将数值转成字符串
	 * @param value
	 * @return
	 */
	public static String changeGoldsToString2(long value){
		// Values up to 9999 are returned unchanged. Larger values are printed with digit grouping,
		// so 1234567 becomes "1,234,567".
		String targetStr = value + "";
		///当数值小于1W，则原值返回
		if(value <= 9999){
			
			targetStr = value + "";
			
		}else{
			
			targetStr = String.valueOf(value);
			targetStr = targetStr.replaceAll(",","");
			DecimalFormat df = new DecimalFormat("##,###,###");  
			
			// The long passes through a double before formatting. The grouping size of three comes
			// from the pattern, and the separator character comes from the default locale's format
			// symbols.
			targetStr = df.format(Double.parseDouble(targetStr));
			
		}
		
		return targetStr;
		
	}
	
	/**
	 * 根据当前的金币数，获取叫法
	 * @return
	 */
	public static String getCallName(long value){
		
		// The thresholds are checked in ascending order with no else, so each later match
		// overwrites the earlier one and the result is the title of the highest threshold not
		// above value. For example, 25000 passes the 20000 check and fails the 30000 check, so it
		// gets the title set at 20000. Anything below 3000, including negative values, keeps this
		// initial title. Keep the checks in ascending order, or a lower title would overwrite a
		// higher one.
		String userCallName = "包身工";
		
		///包身工
		if(value < 3000){
			userCallName = "包身工";
		}
		///短工
		if(value >= 3000){
			userCallName = "短工";
		}
		///长工
		if(value >= 5000){
			userCallName = "长工";
		}
		///佃户
		if(value >= 7000){
			userCallName = "佃户";
		}
		///贫农
		if(value >= 10000){
			userCallName = "贫农";
		}
		///渔夫
		if(value >= 12000){
			userCallName = "渔夫";
		}
		///猎人
		if(value >= 15000){
			userCallName = "猎人";
		}
		///中农
		if(value >= 18000){
			userCallName = "中农";
		}
		///富农
		if(value >= 20000){
			userCallName = "富农";
		}
		///掌柜
		if(value >= 30000){
			userCallName = "掌柜";
		}
		///商人
		if(value >= 50000){
			userCallName = "商人";
		}
		///衙役
		if(value >= 70000){
			userCallName = "衙役";
		}

		///小财主
		if(value >= 100000){
			userCallName = "小财主";
		}
		///大财主
		if(value >= 200000){
			userCallName = "大财主";
		}
		///小地主
		if(value >= 500000){
			userCallName = "小地主";
		}
		///大地主
		if(value >= 800000){
			userCallName = "大地主";
		}
		///知县
		if(value >= 1000000){
			userCallName = "知县";
		}
		///通判
		if(value >= 2000000){
			userCallName = "通判";
		}
		///知府
		if(value >= 5000000){
			userCallName = "知府";
		}
		///总督
		if(value >= 10000000){
			userCallName = "总督";
		}
		///巡抚
		if(value >= 20000000){
			userCallName = "巡抚";
		}
		///丞相
		if(value >= 50000000){
			userCallName = "丞相";
		}
		///帝王
		if(value >= 100000000){
			userCallName = "帝王";
		}
		
		LogUtil.logD(TAG,"玩家等级:" + userCallName);
		
		return userCallName;
		
	}
	
	/**
	 * 拿到房间名称
	 * @return
	 */
	public static String getRoomName(){
		///房间名字
		String roomName = "自由对战";
		// Codes 0 to 5 each map to a fixed name. Any other code falls to default and keeps the
		// initial name, which is the same as the name for code 0.
		switch (Database.JOIN_ROOM.getCode()) {
			///自由对战
			case 0:
				roomName = "自由对战";
				break;
			///残局破解
			case 1:
				roomName="残局破解";
				break;
			///一闯到底
			case 2:
				roomName="一闯到底";
				break;
			///联赛话费
			case 3:
				roomName="联赛抢话费";
				break;
			///直赢大奖
			case 4:
				roomName = "直赢大奖";
				break;
			///无限翻倍
			case 5:
				roomName = "无限翻倍";
				break;
			default:
				break;
		}
		
		return roomName;
		
	}
	
	/**
	 * 消息上的随机推送
	 * @return
	 */
	public static String getNotifiContent(){
		
		// The counter lives in the private preferences file "updatecode" under "notification_num",
		// so the rotation carries on across calls and app restarts.
		SharedPreferences preferences = CrashApplication.getInstance().getSharedPreferences("updatecode", Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = preferences.edit();
		///上次推送的序号，1到9循环
		int oldNotifiId = preferences.getInt("notification_num", 1);
		// The index advances before a text is chosen. The first call, with nothing stored, reads
		// the default 1 and shows message 2. After 9 the index wraps back to 1.
		if(oldNotifiId == 9){
			
			oldNotifiId = 1;
			
		}else{
			
			oldNotifiId = oldNotifiId + 1;
			
		}
		
		edt.putInt("notification_num", oldNotifiId);
		// commit writes the new index to disk synchronously, so the next call reads the advanced
		// value.
		edt.commit();
		
		// This initial text equals the case 2 text. It is used only when the stored index falls
		// outside 1 to 9, for example after 10 advances to 11.
		String notifiContent = "有美女在喊你斗地主，点击进入一起斗地主";
		
		switch (oldNotifiId) {
		
			///又有人兑换了土豪金，您也赶快来试试吧
			case 1:
				notifiContent = "又有人兑换了土豪金，您也赶快来试试吧";
				break;
			///有美女在喊你斗地主，点击进入一起斗地主
			case 2:
				notifiContent = "有美女在喊你斗地主，点击进入一起斗地主";
				break;
			///想你了，你已经好多天没来了
			case 3:
				notifiContent = "想你了，你已经好多天没来了";
				break;
			///您背包中有1元话费，赶快去兑换话费吧
			case 4:
				notifiContent = "您背包中有1元话费，赶快去兑换话费吧";
				break;
			///话费手机场又开赛了，还等什么呢
			case 5:
				notifiContent = "话费手机场又开赛了，还等什么呢";
				break;
			///iPhone土豪金快被抢光啦，你还等什么
			case 6:
				notifiContent = "iPhone土豪金快被抢光啦，你还等什么";
				break;
			///小斗不愁没话费，大斗不愁没手机
			case 7:
				notifiContent = "小斗不愁没话费，大斗不愁没手机";
				break;
			///手机没话费啦？进来斗一会就有啦
			case 8:
				notifiContent = "手机没话费啦？进来斗一会就有啦";
				break;
			///系统又调皮啦，开始发放手机话费，记得过来哦~
			case 9:
				notifiContent = "系统又调皮啦，开始发放手机话费，记得过来哦~";
				break;
			default:
				break;
				
		}
		
		return notifiContent;
		
	}
	
	/**
	 * 获取一个随机的用户名
	 * @return
	 */
	public static String getRandomName(){
		
		///名字列表数组
		String [] nameList = {"疼你的...","HUAWEI Y320-","GALAXY S4-","MIUI M3-","小天使",
				"HUAWEI Y300-","GALAXY Note III-","MIUI 1S-","bad boy","HUAWEI G520-",
				"GALAXY SIII-","MIUI M2-","7758258","HUAWEI G525-","GALAXY S5-","MIUI 2S-","天朝",
				"HUAWEI P6-","GALAXY Note II-","MIUI NOTE-"};
		
		// The bound 19 is written out by hand to match the 20 names. Unlike getNews, it does not
		// follow the array length, so adding or removing a name also needs this bound changed.
		return nameList[getRandom(0, 19)];
	}
	
	/**
	 * 获取一个消息
	 * @return
	 */
	public static String getNews(){
		
		///号段列表数组
		String [] numList = {"131","132","134","135","136","137","138","139","151",
				"156","158","159","186","180","188"};
		
		///号码
		String phone = numList[getRandom(0, numList.length - 1)] + getRandom(0, 9) + getRandom(0, 9) + 
				getRandom(0, 9) + getRandom(0, 9) + "****";
		
		///随机几个动作
		int index = getRandom(1, 14);
				
		///消息，未匹配时为夺得100元话费
		String news = "在”联赛抢话费”中夺得100元话费。";
		
		// index is 1 to 14. Value 10 has no case and keeps the initial 100元 message, and 9 and 11
		// share a message.
		switch (index) {
			///在”联赛抢话费”中夺得300元话费。
			case 1:
				news = "在”联赛抢话费”中夺得300元话费。";
				break;
			///兑换了30元话费。
			case 2:
				news = "兑换了30元话费。";
				break;
			///在”联赛抢话费”中夺得10元话费。
			case 3:
				news = "在”联赛抢话费”中夺得10元话费。";
				break;
			///在”无限翻倍”中打出5,120,000金币好成绩。
			case 4:
				news = "在”无限翻倍”中打出5,120,000金币好成绩。";
				break;
			///在”无限翻倍”中打出10,240,000金币好成绩。
			case 5:
				news = "在”无限翻倍”中打出10,240,000金币好成绩。";
				break;
			///在”联赛抢话费”中夺得30元话费。
			case 6:
				news = "在”联赛抢话费”中夺得30元话费。";
				break;
			///在”无限翻倍”中打出20,480,000金币好成绩。
			case 7:
				news = "在”无限翻倍”中打出20,480,000金币好成绩。";
				break;
			///在”联赛抢话费”中夺得20元话费。
			case 8:
				news = "在”联赛抢话费”中夺得20元话费。";
				break;
			///兑换了50元话费。
			case 9:
			case 11:
				news = "兑换了50元话费。";
				break;
			///兑换了16G内存卡。
			case 12:
				news = "兑换了16G内存卡。";
				break;
			///兑换了64G内存卡。
			case 13:
				news = "兑换了64G内存卡。";
				break;
			///兑换了小米手机。
			case 14:
				news = "兑换了小米手机。";
				break;
			default:
				break;
				
		}
		
		// The masked number and the message are joined with no separator.
		return phone + news;
		
	}
	
	/**
	 * 获取报名说明
	 */
	public static GameExplainVo getExplain(int roomPeople){
		
		  ///海选情况
	      String preliminaries = "";
		  ///复选情况
		  String theSemiFinals = "";
		  ///晋级情况
		  String finals = "";
		  ///海选次数
		  int preliminariesCount = 0;
		  ///复选次数
		  int theSemiFinalsCount = 0;
		  ///晋级次数
		  int finalsCount = 0;
		  
		  // Only player counts 3, 12, 24, 36, 48, 60, 96, 192 and 600 have entries. Any other
		  // count reaches default and returns empty texts with all three round counts at 0.
		  switch (roomPeople) {
		  ////3
		  case 3:

			   ///直接进决赛
			   preliminaries = "";
			   theSemiFinals = "";
			   finals = "3人进行1轮比赛，结束后排名在第一位即能获得奖品";
			   
			   ///海选轮数
			   preliminariesCount = 0;
			   ///复选轮数
			   theSemiFinalsCount = 0;
			   ///决赛轮数
			   finalsCount = 1;
			   
			  break;
		   ///12
		  case 12:
			  	
			   ///一轮预赛进阶，两轮决赛
			   preliminaries = "1轮预赛，积分低于基数的20%即被淘汰。第1轮淘汰6人，剩下6人晋级决赛";
			   theSemiFinals = "";
			   finals = "6人进行2轮比赛，结束后排名在第一位即能获得奖品";
			   
			   ///海选轮数
			   preliminariesCount = 1;
			   ///复选轮数
			   theSemiFinalsCount = 0;
			   ///决赛轮数
			   finalsCount = 2;
			   
			  break;
		  ////24
		  case 24:
			   
			   ///一轮预赛进阶，三轮决赛
			   preliminaries = "1轮预赛，积分低于基数的20%即被淘汰。第1轮淘汰12人，剩下12人晋级决赛";
			   theSemiFinals = "";
			   finals = "12人进行3轮比赛，第1轮后剩6人，第2轮后剩3人。结束后排名在第一位即能获得奖品";
			   
			   ///海选轮数
			   preliminariesCount = 1;
			   ///复选轮数
			   theSemiFinalsCount = 0;
			   ///决赛轮数
			   finalsCount = 3;
			  break;
		  ////36
		  case 36:

			   ///一轮预赛进阶，一轮复赛进阶，两轮决赛
			   preliminaries = "1轮预赛，积分低于基数的20%即被淘汰。第1轮淘汰12人，剩下24人复赛";
			   theSemiFinals = "1轮复赛，排名前12位晋级决赛";
			   finals = "12人进行3轮比赛，第1轮后剩6人，第2轮后剩3人。结束后排名在第一位即能获得奖品";
			   
			   ///海选轮数
			   preliminariesCount = 1;
			   ///复选轮数
			   theSemiFinalsCount = 1;
			   ///决赛轮数
			   finalsCount = 2;
			   
			  break;
		  ////48
		  case 48:

			   ///两轮预赛进阶，一轮复赛进阶，三轮决赛
			   preliminaries = "2轮预赛，积分低于基数的20%即被淘汰。第1轮淘汰12人，第2轮淘汰12人，剩下24人复赛";
			   theSemiFinals = "1轮复赛，排名前12位晋级决赛";
			   finals = "12人进行3轮比赛，第1轮后剩6人，第2轮后剩3人。结束后排名在第一位即能获得奖品";
			   
			   ///海选轮数
			   preliminariesCount = 2;
			   ///复选轮数
			   theSemiFinalsCount = 1;
			   ///决赛轮数
			   finalsCount = 3;
			   
			  break;
	      ////60
		  case 60:
			   
			   ///两轮预赛进阶，一轮复赛进阶，三轮决赛
			   preliminaries = "2轮预赛，积分低于基数的20%即被淘汰。第1轮淘汰12人，第2轮淘汰12人，前36位进行复赛";
			   theSemiFinals = "1轮复赛，排名前12位晋级决赛";
			   finals = "12人进行3轮比赛，第1轮后剩6人，第2轮后剩3人。结束后排名在第一位即能获得奖品";
			   
			   ///海选轮数
			   preliminariesCount = 2;
			   ///复选轮数
			   theSemiFinalsCount = 1;
			   ///决赛轮数
			   finalsCount = 3;
			   
			  break;
		  ////96
		  case 96:
			   
			   ///两轮预赛进阶，两轮复赛进阶，三轮决赛
			   preliminaries = "2轮预赛，积分低于基数的20%即被淘汰。第1轮淘汰24人，第2轮淘汰24人，前48位进行复赛";
			   theSemiFinals = "2轮复赛. 第1轮淘汰24人，第2轮淘汰12人。前12位晋级决赛";
			   finals = "12人进行3轮比赛，第1轮后剩6人，第2轮后剩3人。结束后排名在第一位即能获得奖品";
			   
			   ///海选轮数
			   preliminariesCount = 2;
			   ///复选轮数
			   theSemiFinalsCount = 2;
			   ///决赛轮数
			   finalsCount = 3;
			   
			  break;
		  ////192
		  case 192:
			   
			   ///三轮预赛进阶，三轮复赛进阶，三轮决赛
			   preliminaries = "3轮预赛，积分低于基数的20%即被淘汰。第1轮淘汰48人，第2轮淘汰48人，第3轮淘汰48人。前48位进行复赛";
			   theSemiFinals = "3轮复赛。第1轮淘汰12名，第2轮淘汰12名, 第2轮淘汰12名。排名前12位晋级决赛";
			   finals = "12人进行3轮比赛，第1轮后剩6人，第2轮后剩3人。结束后排名在第一位即能获得奖品";
			   
			   ///海选轮数
			   preliminariesCount = 3;
			   ///复选轮数
			   theSemiFinalsCount = 3;
			   ///决赛轮数
			   finalsCount = 3;
			   
			  break;
		  ////600
		  case 600:
			   
			   ///四轮预赛进阶，四轮复赛进阶，三轮决赛
			   preliminaries = "4轮预赛，积分低于基数的20%即被淘汰。第1轮淘汰192人，第2轮淘汰120人，第3轮淘汰96人，第4轮淘汰96人。剩下96位进行复赛";
			   theSemiFinals = "4轮复赛。第1轮淘汰24名，第2轮淘汰24名, 第3轮淘汰12名, 第3轮淘汰12名。排名前12位晋级决赛";
			   finals = "12人进行3轮比赛，第1轮后剩6人，第2轮后剩3人。结束后排名在第一位即能获得奖品";
			   
			   ///海选轮数
			   preliminariesCount = 4;
			   ///复选轮数
			   theSemiFinalsCount = 4;
			   ///决赛轮数
			   finalsCount = 3;
			   
			  break;
		   default:
		  	break;
		  }
		
		  // The value object is filled from the locals whether or not a case matched, so callers
		  // always get a non-null object.
		  GameExplainVo mGameExplainVo = new GameExplainVo();
		  mGameExplainVo.setPreliminaries(preliminaries);
		  mGameExplainVo.setTheSemiFinals(theSemiFinals);
		  mGameExplainVo.setFinals(finals);
		  mGameExplainVo.setPreliminariesCount(preliminariesCount);
		  mGameExplainVo.setTheSemiFinalsCount(theSemiFinalsCount);
		  mGameExplainVo.setFinalsCount(finalsCount);
		  
		  return mGameExplainVo;
	
	}
	
	/**
	 * 获取奖品内容
	 * @param roomCode
	 * @return
	 */
	public static GamePrizeVo getGamePrize(int roomCode){
		
		///第一名奖品
		String theFirstPrize = "";
		///第二名奖品
		String twoPrize = "";
		///第三名奖品
		String threePrize = "";
		
		// Room codes in the 3010 to 3090 group award a voucher to first place, and codes 7001 to
		// 7008 award a physical item. Second and third place always get coin amounts. An unlisted
		// code returns three empty strings.
		switch (roomCode) {
		
				///20话费券
				case 3010:
					theFirstPrize = "20话费券";
					twoPrize = "1000金币";
					threePrize = "500金币";
					break;
				///100话费券
				case 3030:
					theFirstPrize = "100话费券";
					twoPrize = "2000金币";
					threePrize = "1000金币";
					break;
				///300话费券
				case 3050:
					theFirstPrize = "300话费券";
					twoPrize = "8000金币";
					threePrize = "5000金币";
					break;
				///1000话费券
				case 3070:
					theFirstPrize = "1000话费券";
					twoPrize = "10000金币";
					threePrize = "8000金币";
					break;
				///3000话费券
				case 3080:
					theFirstPrize = "3000话费券";
					twoPrize = "10000金币";
					threePrize = "8000金币";
					break;
				///10000话费券
				case 3090:
					theFirstPrize = "10000话费券";
					twoPrize = "10000金币";
					threePrize = "5000金币";
					break;
				///人体电子秤
				case 7001:
					theFirstPrize = "人体电子秤";
					twoPrize = "1000金币";
					threePrize = "500金币";
					break;
				///16G TF存储卡
				case 7002:
					
					theFirstPrize = "16G TF存储卡";
					twoPrize = "3000金币";
					threePrize = "1500金币";
					
					break;
				///手机充电宝
				case 7003:
					
					theFirstPrize = "手机充电宝";
					twoPrize = "5000金币";
					threePrize = "2500金币";
					
					break;
				///64G TF存储卡
				case 7004:
					
					theFirstPrize = "64G TF存储卡";
					twoPrize = "8000金币";
					threePrize = "5000金币";
					
					break;
				///漫步者音响
				case 7005:
					
					theFirstPrize = "漫步者音响";
					twoPrize = "10000金币";
					threePrize = "8000金币";
					
					break;
				///移动硬盘 500G
				case 7006:
					
					theFirstPrize = "移动硬盘 500G";
					twoPrize = "20000金币";
					threePrize = "10000金币";
					
					break;
				///红米手机
				case 7007:
					
					theFirstPrize = "红米手机";
					twoPrize = "30000金币";
					threePrize = "15000金币";
					
					break;
				///iPad mini
				case 7008:
					
					theFirstPrize = "iPad mini";
					twoPrize = "20000金币";
					threePrize = "8000金币";
					
					break;
				default:
					break;
		
		}
		
		GamePrizeVo mGamePrizeVo = new GamePrizeVo();
		mGamePrizeVo.setTheFirstPrize(theFirstPrize);
		mGamePrizeVo.setTwoPrize(twoPrize);
		mGamePrizeVo.setThreePrize(threePrize);
		
		return mGamePrizeVo;
		
	}
	
	/**
	 * 获取奖品描述
	 * @param prizeCode
	 * @return
	 */
	public static String getPrizeName(int prizeCode) {

		return "";
		
	}
	
	/**
	 * 获取APP名称
	 * @return
	 */
	public static String getAppName() {

		String name = "单机斗地主";
		// The channel is a fixed local "8", so only the "8" branch ever runs here. The other
		// branches take effect only if this literal is changed.
		String mGameChannel = "8";
		
		// The branches are checked in order and the first equal string wins. If the channel
		// matches none of them, the initial name is kept.
		if("1".equals(mGameChannel)){
			
			name = "仙游斗地主";
			
		}else if("2".equals(mGameChannel)){
			
			name = "单机斗地主";
			
		}else if("3".equals(mGameChannel)){
			
			name = "火拼斗地主";
			
		}else if("4".equals(mGameChannel)){
			
			name = "经典斗地主";
			
		}else if("5".equals(mGameChannel)){
			
			name = "欢乐斗地主";
			
		}else if("6".equals(mGameChannel)){
			
			name = "赢话费斗地主";
			
		}else if("7".equals(mGameChannel)){
			
			name = "斗地主送豪礼";
			
		}else if("8".equals(mGameChannel)){
			
			name = "爱上斗地主";
			
		}
		
		LogUtil.logD(TAG, "应用名称:" + name);
		
		return name;
		
	}
	
	/**
	 * 获取AI类型配置
	 * @return
	 */
	public static int getGameAI() {

		int AI = 7002;
		// Uses the same fixed channel "8" as getAppName. That branch sets 7002, which is also the
		// initial value.
		String mGameChannel = "8";
		
		if("1".equals(mGameChannel)){
			
			AI = 7003;
			
		}else if("2".equals(mGameChannel)){
			
			AI = 7002;
			
		}else if("3".equals(mGameChannel)){
			
			AI = 7002;
			
		}else if("4".equals(mGameChannel)){
			
			AI = 7002;
			
		}else if("5".equals(mGameChannel)){
			
			AI = 7005;
			
		}else if("6".equals(mGameChannel)){
			
			AI = 7004;
			
		}else if("7".equals(mGameChannel)){
			
			AI = 7002;
			
		}else if("8".equals(mGameChannel)){
			
			AI = 7002;
			
		}
		
		LogUtil.logD(TAG, "AI类型[7001:送豪礼,7002:单机,7003:仙游,7004:赢话费,7005:欢乐]:" + AI);
		
		return AI;
		
	}
	
	/**
	 * 获取配置文件
	 * @return
	 */
	public static String getConfigSer() {

		///获取升级更新地址
		String serUpdate = "http://www.updates.example/d.php?id=ddzdj_";
		// This chain has no branch for "8", so with the fixed channel the initial address is
		// returned unchanged.
		String mGameChannel = "8";
		
		if("1".equals(mGameChannel)){
			
			serUpdate = "http://www.updates.example/d.php?id=ddzxy_";
			
		}else if("2".equals(mGameChannel)){
			
			serUpdate = "http://www.updates.example/d.php?id=ddzdj_";
			
		}else if("3".equals(mGameChannel)){
			
			serUpdate = "http://www.updates.example/d.php?id=ddzhp_";
			
		}else if("4".equals(mGameChannel)){
			
			serUpdate = "http://www.updates.example/d.php?id=ddzjd_";
			
		}else if("5".equals(mGameChannel)){
			
			serUpdate = "http://www.updates.example/d.php?id=ddzhl_";
			
		}else if("6".equals(mGameChannel)){
			
			serUpdate = "http://www.updates.example/d.php?id=ddzyhf_";
			
		}else if("7".equals(mGameChannel)){
			
			serUpdate = "http://www.updates.example/d.php?id=ddz_";
			
		}
		
		LogUtil.logD(TAG, "获取升级更新地址:" + serUpdate);
		
		return serUpdate;
		
	}
	
	/**
	 * 获取微信APPid
	 * @return
	 */
	public static String getWxAppId() {

		///微信APPID
		String mWeChatAppId = "WECHAT_APP_ID_DJ";
		// With channel "8" the last branch applies, replacing the initial identifier with the
		// "_AI" one.
		String mGameChannel = "8";
		
		if("1".equals(mGameChannel)){
			
			mWeChatAppId = "WECHAT_APP_ID_XY";
			
		}else if("2".equals(mGameChannel)){
			
			mWeChatAppId = "WECHAT_APP_ID_DJ";
			
		}else if("3".equals(mGameChannel)){
			
			mWeChatAppId = "WECHAT_APP_ID_HP";
			
		}else if("4".equals(mGameChannel)){
			
			mWeChatAppId = "WECHAT_APP_ID_JD";
			
		}else if("5".equals(mGameChannel)){
			
			mWeChatAppId = "WECHAT_APP_ID_HL";
			
		}else if("6".equals(mGameChannel)){
			
			mWeChatAppId = "WECHAT_APP_ID_YHF";
			
		}else if("7".equals(mGameChannel)){
			
			mWeChatAppId = "WECHAT_APP_ID_DDZ";
			
		}else if("8".equals(mGameChannel)){
			
			mWeChatAppId = "WECHAT_APP_ID_AI";
			
		}
		
		LogUtil.logD(TAG, "获取微信APPid:" + mWeChatAppId);
		
		return mWeChatAppId;
	}
	
	/**
	 * 拿到32位MD5加密
	 * @param plainText 加密字符串
	 * @return
	 */
	public static String getMD5(String plainText){

		MessageDigest md = null;
		try {

			// Looks up the MD5 algorithm by name through the standard java.security provider
			// mechanism.
			md = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so non-ASCII text hashes to whatever
			// bytes that charset produces. A null plainText throws here.
			md.update(plainText.getBytes());
			byte b[] = md.digest();

			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				
				// Java bytes are signed, from -128 to 127. Adding 256 to negatives maps them to
				// 0..255, so -1 becomes 255 and prints as "ff".
				int i = b[offset];
				if (i < 0){
					
					i += 256;
					
				}
				// Values below 16 would print as a single hex digit. The leading zero keeps two
				// characters per byte, so 10 prints as "0a" and the 16-byte digest always gives 32
				// characters.
				if (i < 16){
					
					buf.append("0");
					
				}
				buf.append(Integer.toHexString(i));
				
			}

			return buf.toString();

		} catch (NoSuchAlgorithmException e) {
			
			e.printStackTrace();
			
		}
		
		// Reached only when the MD5 algorithm is unavailable. Callers then get an empty string
		// instead of an exception.
		return "";
		
	}
	
	/**
	 * 生成50到99的随机值
	 * @return
	 */
	public static int getRandom(){
		
		// Math.random() * 50 lies in [0,50), so adding 50 and truncating gives 50 to 99 inclusive,
		// the same range as getRandom(50, 99).
		return (int)(Math.random() * 50.0 + 50.0);
		
	}
}
