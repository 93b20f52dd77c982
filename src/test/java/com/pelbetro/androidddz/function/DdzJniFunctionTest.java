package com.pelbetro.androidddz.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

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

	/**
	 * Shapes of a selection: its type, the lowest and highest value the run may end on, the run's length, the
	 * cards of each value in the run, then the cards of each wing (other values).
	 */
	static final int[][] SHAPES = {
		{1, 3, 17, 1, 1}, {2, 3, 15, 1, 2}, {3, 3, 15, 1, 3}, {4, 3, 15, 1, 3, 1}, {4, 3, 15, 1, 3, 2},
		{5, 7, 14, 5, 1, 1, 1, 1, 1}, {6, 5, 14, 3, 2, 2, 2}, {7, 4, 14, 2, 3, 3}, {8, 4, 14, 2, 3, 3, 1, 1},
		{8, 4, 14, 2, 3, 3, 2, 2}, {9, 3, 15, 1, 4, 1, 1}, {10, 3, 15, 1, 4}, {11, 17, 17, 2, 1, 1},
		// a straight stops at the ace, pairs in a row need three, wings are all singles or all pairs
		{-1, 15, 15, 5, 1, 1, 1, 1, 1}, {-1, 4, 15, 2, 1, 1}, {-1, 4, 15, 2, 2, 2}, {-1, 4, 14, 2, 3, 3, 1, 2},
	};

	/** cards of the user's hand (by value) in that shape with the run ending on top; null if it lacks them */
	static ddzCCard[] pick(List<List<ddzCCard>> hand, int[] shape, int top) {
		List<ddzCCard> out = new ArrayList<ddzCCard>();
		boolean[] used = new boolean[18];
		for (int i = 4; i < shape.length; i++) {
			int v = top - shape[3] + i - 3;
			if (i >= 4 + shape[3]) {// a wing: the lowest other value with enough cards
				v = 3;
				while (v < 17 && (used[v] || hand.get(v).size() < shape[i])) {
					v++;
				}
			}
			if (used[v] || hand.get(v).size() < shape[i]) {
				return null;
			}
			out.addAll(hand.get(v).subList(0, shape[i]));
			used[v] = true;
		}
		return out.toArray(new ddzCCard[0]);
	}

	@Test
	public void cardTypes() {
		// the user leads: a selection of his hand goes as its type, or not at all
		boolean[] seen = new boolean[SHAPES.length];
		for (int deal = 0, left = SHAPES.length; left > 0; deal++) {
			assertTrue(deal < 1000);
			if (dealAndBid() != DdzJniFunction.USER_CENTER) {
				continue;
			}
			ddzCCard[][] hands = {new ddzCCard[20], new ddzCCard[20], new ddzCCard[20]};
			List<List<ddzCCard>> hand = new ArrayList<List<ddzCCard>>();
			for (int v = 0; v < 18; v++) {
				hand.add(new ArrayList<ddzCCard>());
			}
			int n = DdzJniFunction.ddzProjectGetCards(hands[0], hands[1], hands[2]);
			for (int i = 0; i < n; i++) {
				hand.get(hands[1][i].m_nValue).add(hands[1][i]);
			}
			for (int s = 0; s < SHAPES.length; s++) {
				for (int top = SHAPES[s][1]; top <= SHAPES[s][2]; top++) {
					ddzCCard[] cards = pick(hand, SHAPES[s], top);
					if (cards != null) {
						assertEquals(SHAPES[s][0], DdzJniFunction.ddzProjectCheckingCards(cards.length, cards));
						left -= seen[s] ? 0 : 1;
						seen[s] = true;
					}
				}
			}
		}
	}

	/** the cards last played */
	static ddzCCard[] lastCards;

	static int playTurn() {
		int[] count = new int[1];
		ddzCCard[] cards = new ddzCCard[20];
		int type = 0;
		if (DdzJniFunction.ddzProjectGetWhoCurrentPlay() == DdzJniFunction.USER_CENTER) {
			// the hint, played as the table plays it; no hint passes
			count[0] = DdzJniFunction.ddzProjectMyCurrentCardsPrompt(cards);
			if (count[0] > 0) {
				type = DdzJniFunction.ddzProjectCheckingCards(count[0], cards);
				assertTrue(type > 0);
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
			if (seat == DdzJniFunction.USER_CENTER && toBeat == DdzJniFunction.CType_Single) {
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
	public void exchangesShortOfGoldOrWithAForgedAnswerGrantNothing() {
		// tasks, props for gold and note cards in use: MenuJobsTest, from the hall
		int score = DdzJniFunction.ddzProjectmanager_GetMyInfo(1).m_Score;
		assertTrue(score < 40000);
		assertEquals(-1, DdzJniFunction.ddzProjectmanager_CheckAwardModeUsed(DdzJniFunction.ddzJP_GoldToBuy_1));
		assertEquals(score, DdzJniFunction.ddzProjectmanager_GetMyInfo(1).m_Score);
		assertEquals(0, DdzJniFunction.ddzProjectmanager_GetMyInfo(1).m_NoteCard1);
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
		// the engine starts again from its defaults, then reads the saved state
		assertEquals(0, DdzJniFunction.ddzProjectInit());
		ddzUserInfo again = DdzJniFunction.ddzProjectmanager_GetMyInfo(1);
		assertEquals(info.m_Score + 1234, again.m_Score);
		assertEquals(7, again.m_EliteCard);
		assertEquals(info.m_DeviceGUID, again.m_DeviceGUID);
		assertEquals(0, DdzJniFunction.ddzProjectmanager_PlayModeTry(DdzJniFunction.ddzMode_Crack_2));
	}
}
