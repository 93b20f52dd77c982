/*
 * Reports player activity for statistics. The charge, event and game-result methods each write one
 * debug line through LogUtil under a fixed tag, while the account methods take their arguments and
 * do nothing with them. Helpers turn raw numbers into labels or levels: getLevel bands a gold
 * count, PayResult builds an order label and getRoomPathName names a free-play room.
 * recordStartCount and buySuccessCount read the current room code from Database.JOIN_ROOM and pass
 * the matching StatisticsConstant string to dCAgentOnEvent, so JOIN_ROOM must be set before either
 * runs.
 */
package com.lorbetec.ddzdj.util;

import com.lorbetec.ddzdj.common.cache.Database;

/**
 * 统计工具类
 */

public class StatisticsUtils {
	/**
	 * Tag shared by every log line this class writes.
	 */
	private static final String TAG = "StatisticsUtils";

	/**
	 * 游戏账号登录接口示例
	 * 
	 * @param account
	 *            账号登录的唯一ID
	 */
	public static void dCAccountLogin(String account) {
	}

	/**
	 * 游戏账号设置接口示例
	 * 
	 * @param m_Sex
	 */
	public static void dCAccountSetGender(int m_Sex) {
	}

	/**
	 * 游戏账号设置等级接口示例
	 * 
	 * @param m_Grade
	 *            等级
	 */
	public static void dCAccountSetLevel(int m_Grade) {
	}

	/**
	 * 游戏账号登出接口示例
	 */
	public static void dCAccountLogout() {
	}

	/**
	 * 支付开始接口
	 * 
	 * @param orderId
	 *            此次交易的订单标识符
	 * @param currencyAmount
	 *            应增加虚拟货币的数量
	 * @param currencyType
	 *            虚拟货币类型
	 * @param paymentType
	 *            此次支付的支付类型
	 */
	public static void dCVirtualCurrencyOnChargeSuccess(String orderId,
			double currencyAmount, String currencyType, String paymentType) {
		// Only logs the order id, amount, currency type and payment type; no balance is changed
		// here.
		LogUtil.logD(TAG, "支付开始接口// orderId:" + orderId + "  ,currencyAmount:" + currencyAmount + " ,currencyType:" + currencyType + " ,paymentType:" + paymentType);
	}

	/**
	 * 事件计数接口，用于非统计付费金额时的游戏内部功能操作跟踪。
	 * 
	 * @param eventId
	 *            要统计次数的事件ID
	 */
	public static void dCAgentOnEvent(String eventId) {
		// recordStartCount and buySuccessCount emit their room events through this single call.
		LogUtil.logD(TAG, "事件计数// eventId:" + eventId);
	}

	/**
	 * 进行一局
	 * 
	 * @param sceneId
	 *            　房间标识符
	 * @param loseOrGain
	 *            　该局结束后，游戏者获得／失去的虚拟代币数量，小于0表示失败有损耗，反之成功有获利
	 * @param tax
	 *            　该局中游戏者消耗的虚拟物品所等价的虚拟货币数量
	 * @param left
	 *            　该局结束时剩余的虚拟代币数量
	 */
	public static void dCCardsGamePlay(String sceneId, int loseOrGain,
			int tax, int left) {
		// The values are logged exactly as given, so a negative loseOrGain shows as a loss in the
		// line.
		LogUtil.logD(TAG, "进行一局游戏// roomId:" + sceneId + ",loseOrGain:" + loseOrGain
				+ ",tax:" + tax + ",left:" + left);
	}

	/**
	 * 消耗虚拟币
	 * 
	 * @param sceneId
	 * @param lost
	 * @param left
	 */
	public static void dCCardsGameLost(String sceneId, int lost, int left) {
		LogUtil.logD(TAG, "消耗虚拟币// roomId:" + sceneId + ",lost:" + lost + ",left:"
				+ left);
	}

	/**
	 * 获得虚拟币
	 * 
	 * @param sceneId
	 * @param gain
	 * @param left
	 */
	public static void dCCardsGameGain(String sceneId, int gain, int left) {
		LogUtil.logD(TAG, "获得虚拟币// roomId:" + sceneId + ",gain:" + gain + ",left:"
				+ left);
	}

	/**
	 * 根据游戏币数量获取等级
	 * 
	 * @param goldNum
	 * @return
	 */
	public static int getLevel(long goldNum) {
		// The checks run in ascending order without else, so the last threshold reached sets the
		// level: 25000 passes 20000 but not 30000 and gives 9. Anything under 3000, including
		// negatives, stays 1, and 100000000 or more gives 23.
		int Level = 1;
		if (goldNum < 3000)
			Level = 1;
		if (goldNum >= 3000)
			Level = 2;
		if (goldNum >= 5000)
			Level = 3;
		if (goldNum >= 7000)
			Level = 4;
		if (goldNum >= 10000)
			Level = 5;
		if (goldNum >= 12000)
			Level = 6;
		if (goldNum >= 15000)
			Level = 7;
		if (goldNum >= 18000)
			Level = 8;
		if (goldNum >= 20000)
			Level = 9;
		if (goldNum >= 30000)
			Level = 10;
		if (goldNum >= 50000)
			Level = 11;
		if (goldNum >= 70000)
			Level = 12;
		if (goldNum >= 100000)
			Level = 13;
		if (goldNum >= 200000)
			Level = 14;
		if (goldNum >= 500000)
			Level = 15;
		if (goldNum >= 800000)
			Level = 16;
		if (goldNum >= 1000000)
			Level = 17;
		if (goldNum >= 2000000)
			Level = 18;
		if (goldNum >= 5000000)
			Level = 19;
		if (goldNum >= 10000000)
			Level = 20;
		if (goldNum >= 20000000)
			Level = 21;
		if (goldNum >= 50000000)
			Level = 22;
		if (goldNum >= 100000000)
			Level = 23;
		return Level;
	}

	/**
	 * 根据支付类型返回统计的字符串
	 * 
	 * @param promptGoods
	 *            提示的礼包编号，5为大礼包
	 * @param element
	 *            商品类型：1金币，2精英卡，3残局，4门票。
	 * @param getPrice
	 *            金额：此次支付的金额，单位：元。
	 * @param getNum
	 *            此次支付后的对应的商品个数。
	 */
	public static String PayResult(int promptGoods, int element, int getPrice,
			int getNum) {
		String promptStr = "订单-";
		// Bundle number 5 overrides the item type and price and yields only the bundle label.
		// Otherwise the price goes before the item name, so element 1 with price 6 gives 订单-6元金币-.
		// An element outside 1 to 4 leaves only the order prefix.
		if (5 == promptGoods) {
			promptStr += "大礼包-";
		} else {
			switch (element) {
			case 1:
				promptStr += getPrice + "元金币-";
				break;
			case 2:
				promptStr += getPrice + "元精英卡-";
				break;
			case 3:
				promptStr += getPrice + "元残局-";
				break;
			case 4:
				promptStr += getPrice + "元门票-";
				break;
			}
		}
		return promptStr;
	}

	/**
	 * 获取房间路径主要用于自由对战
	 * 
	 * @param roomCode
	 * @return
	 */
	public static String getRoomPathName(int roomCode) {
		// Any code other than 1010 through 1060 in steps of 10 returns this empty string.
		String result = "";
		switch (roomCode) {
		// 1010 自由新手场
		case 1010:
			result = StatisticsConstant.Freedom_1010;
			break;
		// 1020 自由中级场
		case 1020:
			result = StatisticsConstant.Freedom_1020;
			break;
		// 1030 自由高手场
		case 1030:
			result = StatisticsConstant.Freedom_1030;
			break;
		// 1040 自由大师场
		case 1040:
			result = StatisticsConstant.Freedom_1040;
			break;
		// 1050 自由专家场
		case 1050:
			result = StatisticsConstant.Freedom_1050;
			break;
		// 1060 自由赌神场
		case 1060:
			result = StatisticsConstant.Freedom_1060;
			break;
		}
		return result;
	}

	/**
	 * 局数记录
	 */
	public static void recordStartCount() {
		// 1010 自由新手场
		if (Database.JOIN_ROOM.getCode() == 1010) {
			// The room code is read again for each branch, and a code outside the six free-play
			// rooms records no count.
			StatisticsUtils
					.dCAgentOnEvent(StatisticsConstant.Freedom_Newbie_Start_Count);
		} else if (Database.JOIN_ROOM.getCode() == 1020) {
			StatisticsUtils
					.dCAgentOnEvent(StatisticsConstant.Freedom_Mid_Start_Count);
		} else if (Database.JOIN_ROOM.getCode() == 1030) {
			StatisticsUtils
					.dCAgentOnEvent(StatisticsConstant.Freedom_High_Start_Count);
		} else if (Database.JOIN_ROOM.getCode() == 1040) {
			StatisticsUtils
					.dCAgentOnEvent(StatisticsConstant.Freedom_Dashi_Start_Count);
		} else if (Database.JOIN_ROOM.getCode() == 1050) {
			StatisticsUtils.dCAgentOnEvent(StatisticsConstant.Freedom_Zhuangjia_Start_Count);
		} else if (Database.JOIN_ROOM.getCode() == 1060) {
			StatisticsUtils.dCAgentOnEvent(StatisticsConstant.Freedom_Dushen_Start_Count);
		}
	}

	/**
	 * 购买成功
	 */
	public static void buySuccessCount() {
		// 1010 自由新手场
		if (Database.JOIN_ROOM.getCode() == 1010) {
			// Uses the same room mapping as recordStartCount but sends the per-room
			// purchase-success event; other rooms record nothing.
			StatisticsUtils.dCAgentOnEvent(StatisticsConstant.Buy_Two_Free_Newbie_Success);
		} else if (Database.JOIN_ROOM.getCode() == 1020) {
			StatisticsUtils.dCAgentOnEvent(StatisticsConstant.Buy_Two_Free_Mid_Success);
		} else if (Database.JOIN_ROOM.getCode() == 1030) {
			StatisticsUtils.dCAgentOnEvent(StatisticsConstant.Buy_Two_Free_High_Success);
		} else if (Database.JOIN_ROOM.getCode() == 1040) {
			StatisticsUtils.dCAgentOnEvent(StatisticsConstant.Buy_Two_Free_Dashi_Success);
		} else if (Database.JOIN_ROOM.getCode() == 1050) {
			StatisticsUtils.dCAgentOnEvent(StatisticsConstant.Buy_Two_Free_Zhuangjia_Success);
		} else if (Database.JOIN_ROOM.getCode() == 1060) {
			StatisticsUtils.dCAgentOnEvent(StatisticsConstant.Buy_Two_Free_Dushen_Success);
		}
	}
}
