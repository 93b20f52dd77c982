/*
 * Works out the price, gold amount, pay code and display name of a purchase from a match limit and
 * a prompt type. getMatchMoney and getMatchGold pick a value by limit band, but prompt types 5 to
 * 8 override the bands. getPayCode and getProductName take that price and pick a code and a name
 * by matching price bands. The card and ticket getters return fixed values for any limit.
 */
package com.sdk.mmpay;

public class MMPayUtil {
	
	/**
	 * This field is shared across all calls. getProductName writes it and then returns it, so when
	 * no branch matches, the call returns the previous call's name, or null if none was ever set.
	 */
	public static String productName;
	public static String APPID = "YOUR_MM_APPID";
	public static String APPKEY = "YOUR_MM_APPKEY";

	/**
	 * Example: a limit of 150000 with an unlisted prompt type falls in the third band and returns
	 * 15, and getMatchGold gives 200000 for the same input.
	 */
	public static int getMatchMoney(int limit, int promptType) {
		if (promptType == 6) {
			return 2;
		} else if (promptType == 5) {
			return 15;
		} else if (promptType == 7) {
			return 8;
		} else if (promptType == 8) {
			return 1;
		}
		if (limit <= 20000) {
			return 2;
		} else if (limit > 20000 && limit <= 100000) {
			return 8;
		} else if (limit > 100000 && limit <= 200000) {
			return 15;
		} else if (limit > 200000) {
			return 30;
		}
		return 2;
	}

	public static int getMatchGold(int limit, int promptType) {
		if (promptType == 5) {
			return 400000;
		} else if (promptType == 6) {
			return 0;
		} else if (promptType == 7) {
			return 0;
		} else if (promptType == 8) {
			return 1000;
		}
		if (limit <= 20000) {
			return 20000;
		} else if (limit > 20000 && limit <= 100000) {
			return 100000;
		} else if (limit > 100000 && limit <= 200000) {
			return 200000;
		} else if (limit > 200000) {
			return 450000;
		}
		return 20000;
	}

	public static int getMatchCard(int limit) {
		return 1;
	}

	public static int getMatchCardMoney(int limit) {
		return 2;
	}
	public static int getMatchAdmissionTicket(int limit) {
		return 1;
	}

	public static int getMatchAdmissionTicketMoney(int limit) {
		return 2;
	}
	public static String getPayCode(int money, int goodType, int promptType) {

		// payCode_2 is kept when goodType is not 1 or when money is above 30, which is the largest
		// price getMatchMoney returns.
		String payCode = MMConstant.payCode_2;
		switch (goodType) {
		case 1:
			if (promptType == 5) {
				payCode = MMConstant.payCode_14;
			} else if (promptType == 6) {
				payCode = MMConstant.payCode_16;
			} else if (promptType == 7) {
				payCode = MMConstant.payCode_17;
			} else if(promptType == 8){
				payCode = MMConstant.payCode_15;
			}else {
				// A price of 15 from the bands above lands on payCode_8 here, matching the
				// 200,000-gold name that getProductName picks.
				if (money <= 2) {
					payCode = MMConstant.payCode_2;
				} else if (money > 2 && money <= 8) {
					payCode = MMConstant.payCode_4;
				} else if (money > 8 && money <= 15) {
					payCode = MMConstant.payCode_8;
				} else if (money > 15 && money <= 30) {
					payCode = MMConstant.payCode_10;
				}
			}
			break;
		default:
			break;
		}
		return payCode;
	}

	public static String getProductName(int money, int goodType, int promptType) {
		switch (goodType) {
		case 1:
			if (promptType == 5) {
				productName = "大礼包";
			} else if (promptType == 6) {
				productName = "解锁无限翻倍中级场";
			} else if (promptType == 7) {
				productName = "解锁无限翻倍高级场";
			} else if(promptType == 8){
				productName = "1000金币";
			}else {
				if (money <= 2) {
					productName = "20000金币";
				} else if (money > 2 && money <= 8) {
					productName = "100,000金币";
				} else if (money > 8 && money <= 15) {
					productName = "200,000金币";
				} else if (money > 15 && money <= 30) {
					productName = "450,000金币";
				}
			}
			break;
		case 2:
			if (money <= 2) {
				productName = "精英卡1张";
			}
			break;
		case 4:
			if (money <= 2) {
				productName = "直赢大奖门票一张";
			}
			break;
		default:
			break;
		}
		return productName;
	}

}
