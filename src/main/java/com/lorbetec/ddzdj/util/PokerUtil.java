/*
 * Builds a 54-card deck of Poker views, giving each card a suit code, a sequential number, a
 * comparison value and a bitmap resource from CardType.ID at the same index. Four loops of 13
 * cover suit codes 0 to 3, and a last loop adds two cards with code 4, so deck index i always
 * pairs with CardType.ID[i].
 */
package com.lorbetec.ddzdj.util;

import android.content.Context;

import com.lorbetec.ddzdj.common.cache.CardType;
import com.lorbetec.ddzdj.ui.view.Poker;

public class PokerUtil {

	public static Poker[] getPoker(Context context){
		Poker[] pokers = new Poker[54];
		// 初始化扑克实例
		try {
			// /////// 黑桃
			for (int i = 0; i < 13; i++) {
				Poker poker = new Poker(context);
				poker.getCard().m_nColor = 0;
				poker.setNumber(i);
				// 就这样设换牌值
				if (i == 0) {
					// Within each suit the first two cards get values 14 and 15 so they outrank
					// the rest. The others get their offset plus one, so offset 2 gives 3 and
					// offset 12 gives 13; here i + 14 yields 14 and 15.
					poker.getCard().m_nValue = i + 14;
				} else if (i == 1) {
					poker.getCard().m_nValue = i + 14;
				} else {
					poker.getCard().m_nValue = i + 1;
				}
				poker.setBitmapResID(CardType.ID[i]);
				pokers[i] = poker;
			}
			// ///////红心
			for (int i = 13; i < 26; i++) {
				Poker poker = new Poker(context);
				poker.getCard().m_nColor = 1;
				poker.setNumber(i);
				// 就这样设换牌值
				if (i == 13) {
					// i - 13 + 14 is 14 at i = 13; the next branch fixes 15 for i = 14, and i = 20
					// gives 7 + 1 = 8.
					poker.getCard().m_nValue = i - 13 + 14;
				} else if (i == 14) {
					poker.getCard().m_nValue = 15;
				} else {
					poker.getCard().m_nValue = (i - 13) + 1;
				}
				poker.setBitmapResID(CardType.ID[i]);
				pokers[i] = poker;
			}

			// /////// 梅花
			for (int i = 26; i < 39; i++) {
				Poker poker = new Poker(context);
				poker.getCard().m_nColor = 2;
				poker.setNumber(i);
				// 就这样设换牌值
				if (i == 26) {
					poker.getCard().m_nValue = i - 26 + 14;
				} else if (i == 27) {
					poker.getCard().m_nValue = 15;
				} else {
					poker.getCard().m_nValue = (i - 26) + 1;
				}
				poker.setBitmapResID(CardType.ID[i]);
				pokers[i] = poker;
			}

			// /////方块
			for (int i = 39; i < 52; i++) {
				Poker poker = new Poker(context);
				poker.getCard().m_nColor = 3;
				poker.setNumber(i);
				// 就这样设换牌值
				if (i == 39) {
					poker.getCard().m_nValue = i - 39 + 14;
				} else if (i == 40) {
					poker.getCard().m_nValue = 15;
				} else {
					poker.getCard().m_nValue = (i - 39) + 1;
				}
				poker.setBitmapResID(CardType.ID[i]);
				pokers[i] = poker;
			}

			// ////// 大小鬼
			for (int i = 52; i < 54; i++) {
				Poker poker = new Poker(context);
				poker.getCard().m_nColor = 4;
				poker.setNumber(i);
				// Index 52 gets 16 and index 53 gets 17, above every suited card.
				poker.getCard().m_nValue = (i - 52) + 16;
				poker.setBitmapResID(CardType.ID[i]);
				pokers[i] = poker;
			}

		} catch (Exception e) {
			// 出错时返回已创建的部分
		}
		// If a constructor or setter throws, the remaining slots stay null, so callers can get a
		// partly filled array.
		return pokers;
	}
}
