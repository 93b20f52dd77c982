package com.pelbetro.androidddz.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lorbetec.ddzdj.ui.BaseActivity;

/** The card engine and the account behind DdzJniFunction, through its own calls. */
@RunWith(RobolectricTestRunner.class)
public class DdzJniFunctionTest {

	@Before
	public void start() {
		// each test has a new database, so this is a first start
		assertEquals(0, DdzJniFunction.ddzProjectInit());
	}

	static ddzCCard card(int color, int value) {
		ddzCCard c = new ddzCCard();
		c.m_nColor = color;
		c.m_nValue = value;
		return c;
	}

	/** the type of cards given by value, suits handed out in turn */
	static int type(int... values) {
		ddzCCard[] cards = new ddzCCard[values.length];
		int[] used = new int[18];
		for (int i = 0; i < values.length; i++) {
			cards[i] = values[i] > 15 ? card(4, values[i]) : card(used[values[i]]++, values[i]);
		}
		return DdzJniFunction.ddzProjectCheckingCardsOnlyCheckType(values.length, cards);
	}

	@Test
	public void cardTypes() {
		assertEquals(DdzJniFunction.CType_Singe, type(17));
		assertEquals(DdzJniFunction.CType_Double, type(15, 15));
		assertEquals(DdzJniFunction.CType_Three, type(9, 9, 9));
		assertEquals(DdzJniFunction.CType_Three1, type(9, 9, 9, 3));
		assertEquals(DdzJniFunction.CType_Three1, type(9, 9, 9, 3, 3));
		assertEquals(DdzJniFunction.CType_SingeS, type(10, 11, 12, 13, 14));
		assertEquals(DdzJniFunction.CType_DoubleS, type(3, 3, 4, 4, 5, 5));
		assertEquals(DdzJniFunction.CType_ThreeS, type(7, 7, 7, 8, 8, 8));
		assertEquals(DdzJniFunction.CType_ThreeD, type(7, 7, 7, 8, 8, 8, 3, 17));
		assertEquals(DdzJniFunction.CType_ThreeD, type(7, 7, 7, 8, 8, 8, 3, 3, 4, 4));
		assertEquals(DdzJniFunction.CType_FourD, type(6, 6, 6, 6, 3, 4));
		assertEquals(DdzJniFunction.CType_Bomb, type(6, 6, 6, 6));
		assertEquals(DdzJniFunction.CType_KingBomb, type(16, 17));
		// a straight stops at the ace, pairs in a row need three, wings are all singles or all pairs
		assertEquals(DdzJniFunction.CType_Unknown, type(11, 12, 13, 14, 15));
		assertEquals(DdzJniFunction.CType_Unknown, type(3, 4));
		assertEquals(DdzJniFunction.CType_Unknown, type(3, 3, 4, 4));
		assertEquals(DdzJniFunction.CType_Unknown, type(7, 7, 7, 8, 8, 8, 3, 4, 4));
	}

	/** the cards last played */
	static ddzCCard[] lastCards;

	static int playTurn() {
		int[] count = new int[1];
		ddzCCard[] cards = new ddzCCard[20];
		int seat = DdzJniFunction.ddzProjectGetWhoCurrentPlay();
		int type = 0;
		if (seat == DdzJniFunction.USER_CENTER) {
			type = DdzJniFunction.ddzProjectCardsPrompt(count, cards);
			if (count[0] > 0) {
				assertEquals(type, DdzJniFunction.ddzProjectCheckingCards(count[0], cards));
			}
		}
		int played = DdzJniFunction.ddzProjectPlayingCards(count, cards, type);
		assertTrue(played >= 0);
		if (count[0] > 0) {
			lastCards = java.util.Arrays.copyOf(cards, count[0]);
		}
		return played;
	}

	/** deals until the user holds the bid, then bids 3 if nobody has */
	static int dealAndBid() {
		for (;;) {
			assertEquals(0, DdzJniFunction.ddzProjectNewGame());
			assertEquals(17, DdzJniFunction.ddzProjectGetCardsCount(DdzJniFunction.USER_CENTER));
			if (DdzJniFunction.ddzProjectCheckisDecideLord() == -1) {
				assertEquals(DdzJniFunction.USER_CENTER, DdzJniFunction.ddzProjectGetWhoCurrentPlay());
				assertEquals(-1, DdzJniFunction.ddzProjectSetMyGrabLandlord(4));
				int high = 0;
				for (int seat = 0; seat < 3; seat++) {
					high = Math.max(high, DdzJniFunction.ddzProjectGetGrabLandlordScore(seat));
				}
				assertEquals(0, DdzJniFunction.ddzProjectSetMyGrabLandlord(high < 3 ? 3 : 0));
			}
			int lord = DdzJniFunction.ddzProjectCheckisDecideLord();
			if (lord >= 0) {
				assertEquals(20, DdzJniFunction.ddzProjectGetCardsCount(lord));
				assertEquals(lord, DdzJniFunction.ddzProjectGetWhoCurrentPlay());
				return lord;
			}
			assertEquals(-2, lord);
		}
	}

	@Test
	public void wholeHandIsPlayedAndSettled() {
		DdzJniFunction.ddzProjectmanager_SetCurrentPlayMode(DdzJniFunction.ddzMode_Freedom_1);
		int before = DdzJniFunction.ddzProjectmanager_GetMyInfo(1).m_Score;
		int lord = dealAndBid();
		int bid = 0;
		for (int seat = 0; seat < 3; seat++) {
			bid = Math.max(bid, DdzJniFunction.ddzProjectGetGrabLandlordScore(seat));
		}
		// leading, the user can't pass
		if (DdzJniFunction.ddzProjectGetWhoCurrentPlay() == DdzJniFunction.USER_CENTER) {
			assertEquals(-1, DdzJniFunction.ddzProjectPlayingCards(new int[1], new ddzCCard[20], 0));
		}
		int bombs = 0, turns = 0;
		int[] plays = new int[3];
		while (DdzJniFunction.ddzProjectCheckCurrentPlayEnd() == -1) {
			int seat = DdzJniFunction.ddzProjectGetWhoCurrentPlay();
			int toBeat = DdzJniFunction.ddzProjectGetTSOutCardType();
			if (seat == DdzJniFunction.USER_CENTER && toBeat == DdzJniFunction.CType_Singe) {
				// on a single, only a higher single (or a bomb) of the user's goes
				ddzCCard[][] hands = {new ddzCCard[20], new ddzCCard[20], new ddzCCard[20]};
				int n = DdzJniFunction.ddzProjectGetCards(hands[0], hands[1], hands[2]);
				for (int i = 0; i < n; i++) {
					boolean higher = hands[1][i].m_nValue > lastCards[0].m_nValue;
					assertEquals(higher ? 1 : -1, DdzJniFunction.ddzProjectCheckingCards(1, new ddzCCard[] {hands[1][i]}));
				}
				// two cards go on a single only as the rocket
				if (n > 1) {
					boolean rocket = hands[1][n - 2].m_nValue == 16 && hands[1][n - 1].m_nValue == 17;
					assertEquals(rocket ? 11 : -1, DdzJniFunction.ddzProjectCheckingCards(2, new ddzCCard[] {hands[1][n - 2], hands[1][n - 1]}));
				}
			}
			int type = playTurn();
			if (type > 0) {
				plays[seat]++;
			}
			if (type == DdzJniFunction.CType_Bomb || type == DdzJniFunction.CType_KingBomb) {
				bombs++;
			}
			assertTrue(++turns < 200);
		}
		int winner = DdzJniFunction.ddzProjectCheckCurrentPlayEnd();
		assertEquals(0, DdzJniFunction.ddzProjectGetCardsCount(winner));
		assertEquals(-1, DdzJniFunction.ddzProjectGetWhoCurrentPlay());

		boolean lordWon = winner == lord;
		boolean spring = lordWon ? plays[(lord + 1) % 3] + plays[(lord + 2) % 3] == 0 : plays[lord] == 1;
		int multiple = (bid << bombs) * (spring ? 2 : 1);
		ddzManager_UserAccount acc = DdzJniFunction.ddzProjectmanager_GetPlayEndAccount();
		assertEquals(100, acc.m_BottomBaseScore);
		assertEquals(bombs, acc.m_BombMultiCount);
		assertEquals(multiple, acc.m_MultipleCount);
		int[] delta = new int[3];
		for (int seat = 0; seat < 3; seat++) {
			delta[seat] = (seat == lord ? 2 : -1) * (lordWon ? 1 : -1) * 100 * multiple;
		}
		assertEquals(delta[0], acc.m_LeftScoreCount);
		assertEquals(delta[2], acc.m_RightScoreCount);
		int mine = Math.max(delta[1] - acc.m_VerbScore, -before);
		assertEquals(mine, acc.m_CenterScoreCount);
		assertEquals(before + mine, acc.m_CenterRemanderScore);
		assertEquals(before + mine, DdzJniFunction.ddzProjectmanager_GetMyInfo(1).m_Score);
		assertEquals(1, acc.m_PlayCount);
		assertEquals(1, acc.m_AllPlayCount);
		assertEquals(delta[1] > 0 ? 1 : 0, acc.m_WinCount);
	}

	public static void playHands(int n) {
		for (int i = 0; i < n; i++) {
			dealAndBid();
			while (DdzJniFunction.ddzProjectCheckCurrentPlayEnd() == -1) {
				playTurn();
			}
		}
	}

	@Test
	public void taskClaimAndExchangeChangeTheAccount() {
		DdzJniFunction.ddzProjectmanager_SetCurrentPlayMode(DdzJniFunction.ddzMode_Freedom_1);
		assertEquals(1, DdzJniFunction.ddzProjectmanager_GetddzRenWuTry(DdzJniFunction.ddzRW_Today_Type_3));
		assertEquals(-1, DdzJniFunction.ddzProjectmanager_GetddzRenWuUsed(DdzJniFunction.ddzRW_Today_Type_3));
		playHands(10);
		// ten games today: task 703 is done, pays 300 once
		int score = DdzJniFunction.ddzProjectmanager_GetMyInfo(1).m_Score;
		assertEquals(0, DdzJniFunction.ddzProjectmanager_GetddzRenWuTry(DdzJniFunction.ddzRW_Today_Type_3));
		assertEquals(0, DdzJniFunction.ddzProjectmanager_GetddzRenWuUsed(DdzJniFunction.ddzRW_Today_Type_3));
		assertEquals(score + 300, DdzJniFunction.ddzProjectmanager_GetMyInfo(1).m_Score);
		assertEquals(2, DdzJniFunction.ddzProjectmanager_GetddzRenWuTry(DdzJniFunction.ddzRW_Today_Type_3));
		assertEquals(-1, DdzJniFunction.ddzProjectmanager_GetddzRenWuUsed(DdzJniFunction.ddzRW_Today_Type_3));

		// a card counter for 40000 gold, then used from the bag
		int gold = 40000 - DdzJniFunction.ddzProjectmanager_GetMyInfo(1).m_Score;
		if (gold > 0) {
			assertEquals(0, RequestEntryDataKey.AddScoretoDB(gold));
		}
		score = DdzJniFunction.ddzProjectmanager_GetMyInfo(1).m_Score;
		assertEquals(0, DdzJniFunction.ddzProjectmanager_CheckAwardModeUsed(DdzJniFunction.ddzJP_GoldToBuy_1));
		ddzUserInfo info = DdzJniFunction.ddzProjectmanager_GetMyInfo(1);
		assertEquals(score - 40000, info.m_Score);
		assertEquals(1, info.m_NoteCard1);
		assertEquals(0, DdzJniFunction.ddzProjectmanager_GetNoteCardIsUsed(1));
		assertEquals(0, DdzJniFunction.ddzProjectmanager_ExchangeNoteCard(1));
		assertEquals(1, DdzJniFunction.ddzProjectmanager_GetNoteCardIsUsed(1));
		assertEquals(0, DdzJniFunction.ddzProjectmanager_GetMyInfo(1).m_NoteCard1);
		// short of gold, the purchase fails and takes nothing
		if (info.m_Score < 40000) {
			assertEquals(-1, DdzJniFunction.ddzProjectmanager_CheckAwardModeUsed(DdzJniFunction.ddzJP_GoldToBuy_1));
			assertEquals(info.m_Score, DdzJniFunction.ddzProjectmanager_GetMyInfo(1).m_Score);
		}
		// a step 2 that does not answer the token grants nothing
		String forged = RequestEntryDataKey.GetAskKey3(1, "R" + "B".repeat(127));
		assertEquals("error", DdzJniFunction.ddzProjectmanager_DataEntryTry(forged));
	}

	@Test
	public void stateSurvivesANewStart() {
		// the screens' start-up ran the same init
		assertEquals(0, BaseActivity.initBack);
		ddzUserInfo info = DdzJniFunction.ddzProjectmanager_GetMyInfo(1);
		assertEquals(0, RequestEntryDataKey.AddEliteCardtoDB(7));
		assertEquals(0, RequestEntryDataKey.AddScoretoDB(1234));
		DdzJniFunction.ddzProjectmanager_OpenPlayMode(DdzJniFunction.ddzMode_Crack_2);
		DdzJniFunction.ddzProjectResetAllData();
		assertNotEquals(info.m_Score + 1234, DdzJniFunction.ddzProjectmanager_GetMyInfo(1).m_Score);

		assertEquals(0, DdzJniFunction.ddzProjectInit());
		ddzUserInfo again = DdzJniFunction.ddzProjectmanager_GetMyInfo(1);
		assertEquals(info.m_Score + 1234, again.m_Score);
		assertEquals(7, again.m_EliteCard);
		assertEquals(info.m_DeviceGUID, again.m_DeviceGUID);
		assertEquals(0, DdzJniFunction.ddzProjectmanager_PlayModeTry(DdzJniFunction.ddzMode_Crack_2));
	}
}
