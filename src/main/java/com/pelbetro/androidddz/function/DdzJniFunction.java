/*
 * Exposes a native card-game engine to Java as static methods, and defines the integer codes
 * passed to and from it: seats, hand types, modes, tasks, lucky types and award types. Most native
 * functions are public and called directly. State-changing natives whose names end in "1" are
 * reached through Java wrappers that call the native first and then
 * MyJniDatabaseHelper.FlushClassDataToSqliteBase, some always and some only on certain results.
 * ddzProjectInit must run first. The static field st_newgameforflushdata connects
 * ddzProjectNewGame to ddzProjectCheckCurrentPlayEnd, so that path flushes at most once per new
 * game.
 */
package com.pelbetro.androidddz.function;

public class DdzJniFunction {
	/**
	 * Runs when the class is first initialized. If the library can't be loaded, class
	 * initialization fails, and no method or field of this class can be used after that.
	 */
	static
	{
		System.loadLibrary("kvisoftddzfunction");
	}
	/**
	 * The order is fixed: the first native init, then MyJniDatabaseHelper.MyCreateDatabase, then
	 * the second native init. The return value of ddzProjectInitsdk is discarded; only the result
	 * of ddzProjectInitsdk2 reaches the caller.
	 */
	public static int ddzProjectInit(){
		ddzProjectInitsdk();
		MyJniDatabaseHelper.MyCreateDatabase();
		return ddzProjectInitsdk2();
	}
	/**
	 * Closes the helper's log stream before the native uninit and returns the native result
	 * unchanged.
	 */
	public static int ddzProjectUnInit(){
		MyJniDatabaseHelper.closeLogStream();
		return ddzProjectUnInit1();
	}
	/**
	 * Set to 1 by ddzProjectNewGame. It is reset to 0 by the first call to
	 * ddzProjectCheckCurrentPlayEnd that does not return -1.
	 */
	static int st_newgameforflushdata=0;
	public static int ddzProjectNewGame(){
		st_newgameforflushdata=1;
		return ddzProjectNewGame1();
	}
	/**
	 * A -1 result leaves the flag alone, so a later check can still flush. For example, NewGame
	 * sets the flag to 1 and a check returning -1 does nothing. The next check returning 0 flushes
	 * and clears the flag, and a further check returning 0 does not flush again until NewGame
	 * runs.
	 */
	public static int ddzProjectCheckCurrentPlayEnd(){
		int ret = ddzProjectCheckCurrentPlayEnd1();
		if (ret!=-1) {
			if (st_newgameforflushdata ==1 ) {
				MyJniDatabaseHelper.FlushClassDataToSqliteBase();
			}
			st_newgameforflushdata=0;
		}
		return ret;
	}
	/**
	 * Flushes whatever the native abort returns, and passes that result through.
	 */
	public static int ddzProjectCurrentPlayAbort(){
		int ret = ddzProjectCurrentPlayAbort1();
		MyJniDatabaseHelper.FlushClassDataToSqliteBase();
		return ret;
	}
	/**
	 * The same pattern is used by the exchange and open/close mode wrappers below: call the
	 * native, always flush, then return the native value unchanged, even when it signals failure.
	 */
	public static int ddzProjectmanager_SetMyInfo(String username,int sexflags){
		int ret = ddzProjectmanager_SetMyInfo1(username, sexflags);
		MyJniDatabaseHelper.FlushClassDataToSqliteBase();
		return ret;
	}
	/**
	 * Read-only pass-through with no flush. It returns whatever object the native side builds for
	 * userflags.
	 */
	public static ddzUserInfo ddzProjectmanager_GetMyInfo(int userflags){	
		return ddzProjectmanager_GetMyInfo1(userflags);
	}
	public static int ddzProjectmanager_ExchangeGoldEye(int number){	
		int ret = ddzProjectmanager_ExchangeGoldEye1(number);
		MyJniDatabaseHelper.FlushClassDataToSqliteBase();
		return  ret;
	}
	/**
	 * Flushes even if the native exchange rejects days. The caller must check ret to know whether
	 * anything changed.
	 */
	public static int ddzProjectmanager_ExchangeNoteCard(int days){
		int ret = ddzProjectmanager_ExchangeNoteCard1(days);
		MyJniDatabaseHelper.FlushClassDataToSqliteBase();
		return ret;
	}
	public static int ddzProjectmanager_ClosePlayMode(int ddzMode){
		int ret = ddzProjectmanager_ClosePlayMode1(ddzMode);
		MyJniDatabaseHelper.FlushClassDataToSqliteBase();
		return ret;
	}
	public static int ddzProjectmanager_OpenPlayMode(int ddzMode){
		int ret = ddzProjectmanager_OpenPlayMode1(ddzMode);
		MyJniDatabaseHelper.FlushClassDataToSqliteBase();
		return ret;
	}
	/**
	 * Flushes only when the native call returns 0 and ddzMode is one of League_1..League_5
	 * (3010..3050). For example, 3030 with ret 0 flushes; 3060 (League_6), 1010 or any nonzero ret
	 * does not.
	 */
	public static int ddzProjectmanager_SetCurrentPlayMode(int ddzMode)
	{
		int ret =  ddzProjectmanager_SetCurrentPlayMode1(ddzMode);
		if (ret==0) {
			if ((ddzMode==ddzMode_League_1)||
			(ddzMode==ddzMode_League_2)||
			(ddzMode==ddzMode_League_3)||
			(ddzMode==ddzMode_League_4)||
			(ddzMode==ddzMode_League_5))
				MyJniDatabaseHelper.FlushClassDataToSqliteBase();
		}
		return ret;
	}
	/**
	 * Sends a fresh value to the native call and accepts the reply only if it equals that value
	 * plus 1563. Example: trand 4321 and a native reply of 5884 give 5884 - 4321 - 1563 = 0, so
	 * the method flushes and returns 0. Any other reply returns -1 and nothing is flushed.
	 */
	public static int ddzProjectmanager_CheckAwardModeUsed(int ddzJPMode){
		// Java % keeps the dividend's sign, so trand lies in 0..9999 for a non-negative rand value
		// and in -9999..0 for a negative one.
		int trand = MyJniDatabaseHelper.GetRandData() % 10000;
		int ret = ddzProjectmanager_CheckAwardModeUsed1(ddzJPMode,trand);
		ret-=trand;
		ret-=1563;
		if (ret==0) {
			MyJniDatabaseHelper.FlushClassDataToSqliteBase();
		}else {
			ret = -1;
		}
		return ret;
	}
	/**
	 * Any result other than -1, including 0, causes a flush, and the native value is returned as
	 * is.
	 */
	public static int ddzProjectmanager_GetddzLuckyType(){
		int ret = ddzProjectmanager_GetddzLuckyType1();
		if (ret!=-1) {
			MyJniDatabaseHelper.FlushClassDataToSqliteBase();
		}
		return ret;
	}
	/**
	 * Flushes only on 0. Every other native result is returned without flushing.
	 */
	public static int ddzProjectmanager_GetddzRenWuUsed(int ddzRWType){
		int ret = ddzProjectmanager_GetddzRenWuUsed1(ddzRWType);
		if (ret==0) {
			MyJniDatabaseHelper.FlushClassDataToSqliteBase();
		}
		return ret;
	}
	/**
	 * Same rule as the task wrapper above: flush only when the native call returns 0.
	 */
	public static int ddzProjectmanager_GetddzLianXuUsed(){
		int ret = ddzProjectmanager_GetddzLianXuUsed1();
		if (ret==0) {
			MyJniDatabaseHelper.FlushClassDataToSqliteBase();
		}
		return ret;
	}
	/**
	 * Seat indices 0, 1 and 2.
	 */
	public static final int USER_LLLEFT = 0;
	public static final int USER_CENTER = 1;
	public static final int USER_RRIGHT = 2;
	/**
	 * Hand-type codes. -1 means unknown, 1..11 are the known types, and 0 is not used.
	 */
	public static final int CType_Unknown = -1;
	public static final int CType_Single = 1;
	public static final int CType_Double = 2;
	public static final int CType_Three = 3;
	public static final int CType_Three1 = 4;
	public static final int CType_SingleS = 5;
	public static final int CType_DoubleS= 6;
	public static final int CType_ThreeS = 7;
	public static final int CType_ThreeD = 8;
	public static final int CType_FourD = 9;
	public static final int CType_Bomb = 10;
	public static final int CType_KingBomb = 11;
	/**
	 * SDK major-type codes 7001..7006. These numbers match ddzMode_ZhiYingDaJiangGame_1..6, so a
	 * bare value does not show which set it came from.
	 */
	public static final int SDK_MAJAR_FOR_DDZ_SONG_HAO_LI = 7001;    ///< 送好礼斗地主
	public static final int SDK_MAJAR_FOR_DDZ_DANG_JI_DDZ = 7002;    ///< 单机斗地主
	public static final int SDK_MAJAR_FOR_DDZ_XIAN_YOU_DDZ = 7003;    ///< 闲游斗地主
	public static final int SDK_MAJAR_FOR_DDZ_YING_HUA_FEI_DDZ = 7004;    ///< 单机斗地主
	public static final int SDK_MAJAR_FOR_DDZ_HUAN_LE_DDZ = 7005;
	public static final int SDK_MAJAR_FOR_DDZ_BI_SAI_DDZ = 7006;
	
	public static native int ddzProjectSetTempFloder(String  TempFolder);
	public static native int ddzProjectInitsdk();
	public static native int ddzProjectInitsdk2();
	public static native int ddzProjectResetAllData();
	public static native int ddzProjectUnInit1();
	public static native int ddzProjectSetMyGrabLandlord(int score);
	/**
	 * count is an int array, so the native side can write a value back through it.
	 * ddzProjectCheckingCards instead takes a plain int.
	 */
	public static native int ddzProjectCardsPrompt(int[] count, ddzCCard[] cards);
	public static native int ddzProjectPlayingCards(int[] count,ddzCCard[] cards,int cardType);
	
	public static native int ddzProjectCheckingCards(int count, ddzCCard[] cards);
	public static native int ddzProjectCheckingCardsOnlyCheckType(int count, ddzCCard[] cards);
	/**
	 * Natives ending in "1" are the ones the wrappers above call. Calling them directly skips the
	 * flush and, for NewGame1, the st_newgameforflushdata flag.
	 */
	public static native int ddzProjectNewGame1();
	public static native int ddzProjectCheckCurrentPlayEnd1();
	public static native int ddzProjectCurrentPlayAbort1();
	public static native int ddzProjectGetWhoCurrentPlay();
	public static native int ddzProjectGetLandlordCards(ddzCCard[] cards);
	public static native int ddzProjectGetCards(ddzCCard[] cards1,ddzCCard[] cards2,ddzCCard[] cards3);
	public static native int ddzProjectGetCardsCount(int player);
	public static native int ddzProjectMyCurrentCardsPrompt(ddzCCard[] cards);
	public static native int ddzProjectGetTSOutCardType();
	public static native int ddzProjectGetTSOutCardCards();
	public static native ddzManager_UserLeagueAccount ddzProjectmanager_GetLeaguePlayEndAccount();
	
	public static native String ddzProjectmanager_DataEntryTry(String password);
	public static native int ddzProjectGetMyCurrentCardsTable(int cmdID);
	public static native int ddzProjectSetDeviceGuid(String DeviceGuid);
	public static native int ddzProjectGetddzSDKVersion();
	public static native int ddzProjectSetDDZMajarTYPE(int majorType);
	public static native int ddzProjectGetGrabLandlordScore(int player);
	public static native int ddzProjectGetGrabLandlordFrist();
	public static native int ddzProjectCheckisDecideLord();
	public static native int ddzProjectGetBreakToEndMustWinCountWillBreak(int ddzMode);
	public static native int ddzProjectGetBreakToEndWinCount(int ddzMode);
	// 自由斗地主模块
	public static native ddzManager_UserAccount ddzProjectmanager_GetPlayEndAccount();
	public static native int ddzProjectmanager_GetShuffleCardsprob(ddzManager_ShuffleCards[] shuffle);
	public static native int ddzProjectmanager_SetMyInfo1(String username,int sexflags);
	public static native ddzUserInfo ddzProjectmanager_GetMyInfo1(int userflags);
	public static native int ddzProjectmanager_SetCurrentPlayMode1(int ddzMode);
	/**
	 * Unlike the exchange calls, this native has no flushing wrapper in this class and is called
	 * directly.
	 */
	public static native int ddzProjectmanager_AddChongzhiRMBValue(int addvalue);
	public static native int ddzProjectmanager_GetLeagueOutLimitScore();
	public static native int ddzProjectmanager_GetLeaguePlayIndex(int mode);
	public static native String ddzProjectmanager_GetFlushDatatoSqlitedbSQL(int flags,int mode);
	public static native int ddzProjectsdkGetFlushFlags(int FunModeFlags);
	public static native int ddzProjectmanager_SetFlushDbDatatoClassSQL(String sql,int flags,int mode);
	public static native int ddzProjectmanager_MinValueVerion1toVersion2();
	public static native int ddzProjectmanager_PlayModeTry(int ddzMode);
	public static native int ddzProjectmanager_GetNoteCardIsUsed(int days);
	public static native int ddzProjectmanager_ExchangeGoldEye1(int number);
	public static native int ddzProjectmanager_ExchangeNoteCard1(int days);
	public static native int ddzProjectmanager_ClosePlayMode1(int ddzMode);
	public static native int ddzProjectmanager_OpenPlayMode1(int ddzMode);
	public static native ddzModeInfo ddzProjectmanager_GetddzModeInfo(int ddzMode);
	/**
	 * upValue receives the trand computed by ddzProjectmanager_CheckAwardModeUsed. That wrapper
	 * relies on the reply being upValue + 1563.
	 */
	public static native int ddzProjectmanager_CheckAwardModeUsed1(int ddzJPMode,int upValue);
	public static native int ddzProjectmanager_GetddzLuckyType1();
	public static native int ddzProjectmanager_GetddzLuckyCount();
	public static native int ddzProjectmanager_GetddzRenWuTry(int ddzRWType);
	
	public static native int ddzProjectmanager_GetddzRenWuUsed1(int ddzRWType);
	public static native int ddzProjectmanager_GetddzLianXuTry();
	public static native int ddzProjectmanager_GetddzLianXuUsed1();
	
	/**
	 * Codes 201..209, consecutive.
	 */
	public static final int ddzTSctype_1 =201;
	public static final int ddzTSctype_2 =202;
	public static final int ddzTSctype_3 =203;
	public static final int ddzTSctype_4 =204;
	public static final int ddzTSctype_5 =205;
	public static final int ddzTSctype_6 =206;
	public static final int ddzTSctype_7 =207;
	public static final int ddzTSctype_8 =208;
	public static final int ddzTSctype_9 =209;
	
	/**
	 * Task codes. The Today types are 701..707 and the All types are 751..761; the two ranges do
	 * not overlap.
	 */
	public static final int ddzRW_Today_Type_1 =701;
	public static final int ddzRW_Today_Type_2 =702;
	public static final int ddzRW_Today_Type_3 =703;
	public static final int ddzRW_Today_Type_4 =704;
	public static final int ddzRW_Today_Type_5 =705;
	public static final int ddzRW_Today_Type_6 =706;
	public static final int ddzRW_Today_Type_7 =707;
	public static final int ddzRW_All_Type_1= 751;
	public static final int ddzRW_All_Type_2= 752;
	public static final int ddzRW_All_Type_3= 753;
	public static final int ddzRW_All_Type_4= 754;
	public static final int ddzRW_All_Type_5= 755;
	public static final int ddzRW_All_Type_6= 756;
	public static final int ddzRW_All_Type_7= 757;
	public static final int ddzRW_All_Type_8= 758;
	public static final int ddzRW_All_Type_9= 759;
	public static final int ddzRW_All_Type_10= 760;
	public static final int ddzRW_All_Type_11= 761;

	
	/**
	 * Award codes. The CouponToRMB types are 501..512 and the GoldToBuy types are 601..604.
	 */
	public static final int ddzJP_CouponToRMB_1 = 501;
	public static final int ddzJP_CouponToRMB_2 = 502;
	public static final int ddzJP_CouponToRMB_3 = 503;
	public static final int ddzJP_CouponToRMB_4 = 504;
	public static final int ddzJP_CouponToRMB_5 = 505;
	public static final int ddzJP_CouponToRMB_6 = 506;
	public static final int ddzJP_CouponToRMB_7 = 507;
	public static final int ddzJP_CouponToRMB_8 = 508;
	public static final int ddzJP_CouponToRMB_9 = 509;
	public static final int ddzJP_CouponToRMB_10 = 510;
	public static final int ddzJP_CouponToRMB_11 = 511;
	public static final int ddzJP_CouponToRMB_12 = 512;
	public static final int ddzJP_GoldToBuy_1= 601;
	public static final int ddzJP_GoldToBuy_2= 602;
	public static final int ddzJP_GoldToBuy_3= 603;
	public static final int ddzJP_GoldToBuy_4= 604;
	
	/**
	 * Lucky-type codes 801..818, consecutive.
	 */
	public static final int ddzLucky_Type_1 =801;
	public static final int ddzLucky_Type_2 =802;
	public static final int ddzLucky_Type_3 =803;
	public static final int ddzLucky_Type_4 =804;
	public static final int ddzLucky_Type_5 =805;
	public static final int ddzLucky_Type_6 =806;
	public static final int ddzLucky_Type_7 =807;
	public static final int ddzLucky_Type_8 =808;
	public static final int ddzLucky_Type_9 =809;
	public static final int ddzLucky_Type_10 =810;
	public static final int ddzLucky_Type_11 =811;
	public static final int ddzLucky_Type_12 =812;
	public static final int ddzLucky_Type_13 =813;
	public static final int ddzLucky_Type_14 =814;
	public static final int ddzLucky_Type_15 =815;
	public static final int ddzLucky_Type_16 =816;
	public static final int ddzLucky_Type_17 =817;
	public static final int ddzLucky_Type_18 =818;
	
		
	
	
	/**
	 * League play stages 1..3.
	 */
	public static final int ddzLeaguePlayType_League_Heat=1;
	public static final int ddzLeaguePlayType_League_Rematch=2;
	public static final int ddzLeaguePlayType_League_Finals=3;
	//ddzManager_PlayModeType
	public static final int ddzMode_Freedom_1=1010; ///< 自由斗地主模块 100；底分1.淘汰赛
	public static final int ddzMode_Freedom_2=1020; ///<  2.明牌
	public static final int ddzMode_Freedom_3=1030; ///<  3.在玩
	public static final int ddzMode_Freedom_4=1040;///<  4.麻将
	public static final int ddzMode_Freedom_5=1050; ///<  5.抓分
	public static final int ddzMode_Freedom_6=1060; ///<  6.最优
	
	/**
	 * League steps by 10 from 3010 to 3090. Only 3010..3050 trigger the flush in
	 * ddzProjectmanager_SetCurrentPlayMode.
	 */
	public static final int ddzMode_League_1=3010; ///<  7.斗地主明星赛模式
	public static final int ddzMode_League_2=3020; ///<  8.斗地主锦标赛模式100底分
	public static final int ddzMode_League_3=3030; ///<  9.斗地主vip专享100底分
	public static final int ddzMode_League_4=3040; ///<  10.vip如影随形100底分
	public static final int ddzMode_League_5=3050; ///<  10.vip最优
	public static final int ddzMode_League_6=3060; ///<  斗地主明星赛初级场，300底分
	public static final int ddzMode_League_7=3070; ///<  斗地主明星赛中级场，1000底分
	public static final int ddzMode_League_8=3080; ///<  斗地主明星赛高级场，3000底分
	public static final int ddzMode_League_9=3090; ///<  斗地主锦标赛经典模式
	
	
	public static final int ddzMode_FunGame=5000; ///< 休闲模式
	
	/**
	 * Each BreakToEnd level has a base code ending in 0, and sub-codes _1.._9 fill the units
	 * digit. For example, level 1 covers 2010..2019 and level 6 covers 2060..2069.
	 */
	public static final int ddzMode_BreakToEnd_1=2010; ///<  11. 斗地主破茧其一模式（初级）
	public static final int ddzMode_BreakToEnd_1_1=2011;
	public static final int ddzMode_BreakToEnd_1_2=2012;
	public static final int ddzMode_BreakToEnd_1_3=2013;
	public static final int ddzMode_BreakToEnd_1_4=2014;
	public static final int ddzMode_BreakToEnd_1_5=2015;
	public static final int ddzMode_BreakToEnd_1_6=2016;
	public static final int ddzMode_BreakToEnd_1_7=2017;
	public static final int ddzMode_BreakToEnd_1_8=2018;
	public static final int ddzMode_BreakToEnd_1_9=2019;
	public static final int ddzMode_BreakToEnd_2=2020; ///<  12.斗地主破茧其二（中级）30关
	public static final int ddzMode_BreakToEnd_2_1=2021;
	public static final int ddzMode_BreakToEnd_2_2=2022;
	public static final int ddzMode_BreakToEnd_2_3=2023;
	public static final int ddzMode_BreakToEnd_2_4=2024;
	public static final int ddzMode_BreakToEnd_2_5=2025;
	public static final int ddzMode_BreakToEnd_2_6=2026;
	public static final int ddzMode_BreakToEnd_2_7=2027;
	public static final int ddzMode_BreakToEnd_2_8=2028;
	public static final int ddzMode_BreakToEnd_2_9=2029;
	
	public static final int ddzMode_BreakToEnd_3=2030; ///< 13.斗地主破茧其三（中高级）40关
	public static final int ddzMode_BreakToEnd_3_1=2031;
	public static final int ddzMode_BreakToEnd_3_2=2032;
	public static final int ddzMode_BreakToEnd_3_3=2033;
	public static final int ddzMode_BreakToEnd_3_4=2034;
	public static final int ddzMode_BreakToEnd_3_5=2035;
	public static final int ddzMode_BreakToEnd_3_6=2036;
	public static final int ddzMode_BreakToEnd_3_7=2037;
	public static final int ddzMode_BreakToEnd_3_8=2038;
	public static final int ddzMode_BreakToEnd_3_9=2039;
	
	public static final int ddzMode_BreakToEnd_4=2040; ///< 14.斗地主破茧其四（高级）50关
	public static final int ddzMode_BreakToEnd_4_1=2041;
	public static final int ddzMode_BreakToEnd_4_2=2042;
	public static final int ddzMode_BreakToEnd_4_3=2043;
	public static final int ddzMode_BreakToEnd_4_4=2044;
	public static final int ddzMode_BreakToEnd_4_5=2045;
	public static final int ddzMode_BreakToEnd_4_6=2046;
	public static final int ddzMode_BreakToEnd_4_7=2047;
	public static final int ddzMode_BreakToEnd_4_8=2048;
	public static final int ddzMode_BreakToEnd_4_9=2049;
	
	public static final int ddzMode_BreakToEnd_5=2050; ///< 15.斗地主破茧其五（封神）60关
	public static final int ddzMode_BreakToEnd_5_1=2051;
	public static final int ddzMode_BreakToEnd_5_2=2052;
	public static final int ddzMode_BreakToEnd_5_3=2053;
	public static final int ddzMode_BreakToEnd_5_4=2054;
	public static final int ddzMode_BreakToEnd_5_5=2055;
	public static final int ddzMode_BreakToEnd_5_6=2056;
	public static final int ddzMode_BreakToEnd_5_7=2057;
	public static final int ddzMode_BreakToEnd_5_8=2058;
	public static final int ddzMode_BreakToEnd_5_9=2059;
	
	public static final int ddzMode_BreakToEnd_6=2060; ///< 16.斗地主破茧其六（至尊）20关特殊
	public static final int ddzMode_BreakToEnd_6_1=2061;
	public static final int ddzMode_BreakToEnd_6_2=2062;
	public static final int ddzMode_BreakToEnd_6_3=2063;
	public static final int ddzMode_BreakToEnd_6_4=2064;
	public static final int ddzMode_BreakToEnd_6_5=2065;
	public static final int ddzMode_BreakToEnd_6_6=2066;
	public static final int ddzMode_BreakToEnd_6_7=2067;
	public static final int ddzMode_BreakToEnd_6_8=2068;
	public static final int ddzMode_BreakToEnd_6_9=2069;
	
	
	/**
	 * Crack modes step by 10 from 4010 to 4110 with no units-digit sub-codes.
	 */
	public static final int ddzMode_Crack_1=4010; ///< 斗地主看牌抢地主初级
	public static final int ddzMode_Crack_2=4020; ///<  兼职模式61关
	public static final int ddzMode_Crack_3=4030; ///< 斗地主看牌抢地主中级
	public static final int ddzMode_Crack_4=4040; ///<  兼职模式62关
	public static final int ddzMode_Crack_5=4050; ///< 斗地主看牌抢地主高级
	public static final int ddzMode_Crack_6=4060; ///<  兼职模式63关
	public static final int ddzMode_Crack_7=4070; ///< 斗地主看牌抢地主特级
	public static final int ddzMode_Crack_8=4080; ///<  兼职模式64关
	public static final int ddzMode_Crack_9=4090; ///< 斗地主看牌抢地主至尊
	public static final int ddzMode_Crack_10=4100; ///<  兼职模式65关
	public static final int ddzMode_Crack_11=4110; ///<  四人斗地主看牌抢地主
	
	/**
	 * These step by 1, 6001..6003, unlike the tens-spaced families.
	 */
	public static final int ddzMode_WuXianFangBeiGame_1=6001; ///<  斗地主无限翻倍模式 翻牌翻倍双王赢
	public static final int ddzMode_WuXianFangBeiGame_2=6002; ///<  斗地主无限翻倍模式 王、都是2封顶
	public static final int ddzMode_WuXianFangBeiGame_3=6003; ///<  斗地主无限翻倍模式 王、一个2封顶
	
	/**
	 * 7001..7008 step by 1. The first six values coincide with SDK_MAJAR_FOR_DDZ_* above.
	 */
	public static final int ddzMode_ZhiYingDaJiangGame_1=7001; ///<  斗地主直赢大奖赛模式第一关
	public static final int ddzMode_ZhiYingDaJiangGame_2=7002; ///<  斗地主直赢大奖赛模式第二关
	public static final int ddzMode_ZhiYingDaJiangGame_3=7003; ///<  斗地主直赢大奖赛模式第三关
	public static final int ddzMode_ZhiYingDaJiangGame_4=7004; ///<  斗地主直赢大奖赛模式第四关
	public static final int ddzMode_ZhiYingDaJiangGame_5=7005; ///<  斗地主直赢大奖赛模式第五关
	public static final int ddzMode_ZhiYingDaJiangGame_6=7006; ///<  斗地主直赢大奖赛模式第六关
	public static final int ddzMode_ZhiYingDaJiangGame_7=7007; ///<  斗地主直赢大奖赛模式第七关
	public static final int ddzMode_ZhiYingDaJiangGame_8=7008; ///<  斗地主直赢大奖赛模式第八关
	
	/**
	 * These equal the BreakToEnd base mode codes 2010..2060.
	 */
	public static final int ddzRW_BreakEnd1_JP=2010;
	public static final int ddzRW_BreakEnd2_JP=2020;
	public static final int ddzRW_BreakEnd3_JP=2030;
	public static final int ddzRW_BreakEnd4_JP=2040;
	public static final int ddzRW_BreakEnd5_JP=2050;
	public static final int ddzRW_BreakEnd6_JP=2060;
	public static final int ddzRW_Crack5_JP=4050;
	public static final int ddzRW_Crack11_JP=4110;
	
	/**
	 * These equal the Crack mode codes except _5 (4051, not 4050) and _11 (4111, not 4110). 4050
	 * and 4110 are already taken by ddzRW_Crack5_JP and ddzRW_Crack11_JP, so no value repeats
	 * within the ddzRW_ set.
	 */
	public static final int ddzRW_ddzMode_Crack_1 =4010;
	public static final int ddzRW_ddzMode_Crack_2=4020;
	public static final int ddzRW_ddzMode_Crack_3=4030;
	public static final int ddzRW_ddzMode_Crack_4=4040;
	public static final int ddzRW_ddzMode_Crack_5=4051;
	public static final int ddzRW_ddzMode_Crack_6=4060;
	public static final int ddzRW_ddzMode_Crack_7=4070;
	public static final int ddzRW_ddzMode_Crack_8=4080;
	public static final int ddzRW_ddzMode_Crack_9=4090;
	public static final int ddzRW_ddzMode_Crack_10=4100;
	public static final int ddzRW_ddzMode_Crack_11=4111;
}
