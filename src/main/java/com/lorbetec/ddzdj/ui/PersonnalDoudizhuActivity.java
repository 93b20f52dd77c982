/*
 * Runs one 斗地主 table against two computer seats: the native engine keeps the rules and the hand's
 * state, and this screen draws what it reports. A hand goes deal, then showBids and startTurn
 * until a landlord is known, then startPlay and a chain of played calls, each followed by
 * startTurn for the engine's next seat, until endHand opens the room's end dialog. Everything runs
 * through gHandler on the UI thread: delayed MSG_AI moves a computer seat, MSG_TICK counts the
 * turn down, and dialog and payment codes deal again or leave. The user's hand lives in myPokers,
 * rebuilt from the engine by readHands and drawn by layoutHand.
 */
package com.lorbetec.ddzdj.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.animation.PlayCardEffect;
import com.lorbetec.ddzdj.base.GameCache;
import com.lorbetec.ddzdj.common.cache.CardType;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.listenner.HasTiShiListenner;
import com.lorbetec.ddzdj.logic.ClientName;
import com.lorbetec.ddzdj.logic.PlayAlone;
import com.lorbetec.ddzdj.logic.PokerOfOnePlay;
import com.lorbetec.ddzdj.logic.PokerOfOneValue;
import com.lorbetec.ddzdj.pay.PayFactory;
import com.lorbetec.ddzdj.ui.dialog.AloneGameEndDialog;
import com.lorbetec.ddzdj.ui.dialog.DoubleEndDialog;
import com.lorbetec.ddzdj.ui.dialog.SpecialEndDialog;
import com.lorbetec.ddzdj.ui.dialog.TaskDialog;
import com.lorbetec.ddzdj.ui.dialog.UnitGameEndDialog;
import com.lorbetec.ddzdj.ui.view.Poker;
import com.lorbetec.ddzdj.util.ActivityUtils;
import com.lorbetec.ddzdj.util.AudioPlayUtils;
import com.lorbetec.ddzdj.util.DialogUtils;
import com.lorbetec.ddzdj.util.GameUtils;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.PokerUtil;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.ddzCCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 打牌界面. Seats are the engine's: 0 left (play3 views), 1 the user (play1), 2 right (play2).
 * Every room starts it after setting the native mode, Database.ROOMTYPE and Database.JOIN_ROOM.
 */
@SuppressLint("HandlerLeak")
public class PersonnalDoudizhuActivity extends BaseActivity implements HasTiShiListenner, View.OnClickListener {
	/** which end-of-round flow asked for a payment; while set, a pay result resumes or leaves the table */
	public static int currentPayType = 0;
	/**
	 * Static so that the billing code's setGold can reach it. onDestroy sets it back to null,
	 * after which setGold does nothing.
	 */
	private static TextView myGoldView;

	/**
	 * Engine seat numbers, used as indexes into every per-seat array below. Views that the layout
	 * lacks for a seat stay null, such as the user's count and eye rows.
	 */
	private static final int LEFT = DdzJniFunction.USER_LLLEFT;
	private static final int SELF = DdzJniFunction.USER_CENTER;
	private static final int RIGHT = DdzJniFunction.USER_RRIGHT;
	private static final int MSG_AI = 1001;// 电脑出牌或叫分
	private static final int MSG_TICK = 1002;// 倒计时
	/**
	 * A turn lasts TURN_TIME seconds, counted by MSG_TICK. A computer seat moves AI_DELAY
	 * milliseconds after its turn starts.
	 */
	private static final int TURN_TIME = 20;
	private static final int AI_DELAY = 1000;
	/** rest_* views from the big joker down to 3 */
	private static final int[] REST_IDS = { R.id.rest_dw, R.id.rest_xw, R.id.rest_2, R.id.rest_a, R.id.rest_k,
			R.id.rest_q, R.id.rest_j, R.id.rest_10, R.id.rest_9, R.id.rest_8, R.id.rest_7, R.id.rest_6,
			R.id.rest_5, R.id.rest_4, R.id.rest_3 };
	/**
	 * Same order as REST_IDS. Index i shows the engine's count for value 17 - i, so index 0 (大王)
	 * reads value 17 and index 14 (3) reads value 3.
	 */
	private static final String[] REST_NAMES = { "大王", "小王", "2", "A", "K", "Q", "J", "10", "9", "8", "7", "6",
			"5", "4", "3" };

	private RelativeLayout rootLayout, handLayout;
	private LinearLayout dizhuLayout, playChoice, jiaoFenLayout, noteLayout;
	private TextView dishuTv, beishuTv, timeTv;
	private View passBtn;
	/**
	 * Holds the first four click ids from initView: 1分, 2分, 3分, then 不叫.
	 */
	private View[] fenBtns = new View[4];
	private ImageView[] heads = new ImageView[3];
	private TextView[] countTvs = new TextView[3], timeTvs = new TextView[3], stateTvs = new TextView[3];
	private LinearLayout[] outLayouts = new LinearLayout[3], eyeLayouts = new LinearLayout[3];
	private TextView[] restTvs = new TextView[REST_IDS.length];

	/**
	 * Maps engine cards to views through poker(). It is replaced on every deal.
	 */
	private Poker[] deck;
	/**
	 * The user's hand in display order. A card's index here is the position given to setHand and
	 * to the drag callbacks.
	 */
	private List<Poker> myPokers = new ArrayList<Poker>();
	/**
	 * Cards of the current hint. It is emptied by reselect and by every layoutHand.
	 */
	private List<Poker> tishiList = new ArrayList<Poker>();
	private int[] genders = new int[3];
	private Map<Integer, String> nickMap = new HashMap<Integer, String>();
	private boolean[] bidden = new boolean[3];// 叫过分的座位
	/**
	 * lord is -1 until decided, then the landlord's seat. turn is the seat to act, maxBid the
	 * highest bid so far, and multiple the shown 倍数.
	 */
	private int lord = -1, turn = -1, countdown, maxBid, multiple;
	/**
	 * playing turns false when a hand ends or is aborted, which stops the countdown. goldEye stays
	 * on until the next deal.
	 */
	private boolean bidding, playing, goldEye;
	/**
	 * The span of cards dragged over; both are -1 when no drag is under way.
	 */
	private int dragFirst = -1, dragLast = -1;

	private Handler gHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_AI:
				// A computer move carries its seat in arg1, so a message that arrives after the
				// turn has moved on is dropped.
				if (msg.arg1 == turn) {
					aiMove(turn);
				}
				break;
			case MSG_TICK:
				tick();
				break;
			case 30025:// 离开
				leave();
				break;
			case 30026:// 再来一局
				newRound();
				break;
			case 20003:// 支付完成
				setGold();
				// Only a payment started by newRound's shortfall deals again. Other purchases only
				// refresh the coins.
				if (currentPayType != 0) {
					currentPayType = 0;
					newRound();
				}
				break;
			case 20004:// 支付失败
			case 20005:// 取消支付
				// Leaves only when the failed or cancelled payment was newRound's shortfall
				// payment. An answer to getMoney is ignored.
				if (currentPayType != 0) {
					currentPayType = 0;
					leave();
				}
				break;
			case 20006:
			case 20009:
			case 20010:
				setGold();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doudizhu_gameview);
		// The field is static and may still hold a value from an earlier table.
		currentPayType = 0;
		// Order matters: initView finds the views that initPlayers and deal then fill, and deal
		// starts the first hand at once.
		initView();
		initPlayers();
		AudioPlayUtils.isPlay = true;
		AudioPlayUtils.getInstance().playBgMusic(R.raw.mg_bg);
		deal();
	}

	private void initView() {
		rootLayout = (RelativeLayout) findViewById(R.id.doudizhu_layout);
		rootLayout.setBackgroundDrawable(ImageUtil.getResDrawable(Database.GAME_BG_DRAWABLEID, true));
		mst.adjustView(rootLayout);
		handLayout = (RelativeLayout) findViewById(R.id.play1_cards);
		dizhuLayout = (LinearLayout) findViewById(R.id.dizhucard);
		playChoice = (LinearLayout) findViewById(R.id.play_choice);
		jiaoFenLayout = (LinearLayout) findViewById(R.id.jiao_fen_ll);
		noteLayout = (LinearLayout) findViewById(R.id.note_top_layout);
		dishuTv = (TextView) findViewById(R.id.dishunumber);
		beishuTv = (TextView) findViewById(R.id.beishunumber);
		timeTv = (TextView) findViewById(R.id.time_view);
		myGoldView = (TextView) findViewById(R.id.playglodView1);
		passBtn = findViewById(R.id.pass_button);

		heads[SELF] = (ImageView) findViewById(R.id.playimageView1);
		heads[RIGHT] = (ImageView) findViewById(R.id.playimageView2);
		heads[LEFT] = (ImageView) findViewById(R.id.playimageView3);
		countTvs[RIGHT] = (TextView) findViewById(R.id.play2_surplus_count);
		countTvs[LEFT] = (TextView) findViewById(R.id.play3_surplus_count);
		timeTvs[SELF] = (TextView) findViewById(R.id.play1Time);
		timeTvs[RIGHT] = (TextView) findViewById(R.id.play2Time);
		timeTvs[LEFT] = (TextView) findViewById(R.id.play3Time);
		stateTvs[SELF] = (TextView) findViewById(R.id.play1_pass_card);
		stateTvs[RIGHT] = (TextView) findViewById(R.id.play2pass_card);
		stateTvs[LEFT] = (TextView) findViewById(R.id.play3_pass_card);
		outLayouts[SELF] = (LinearLayout) findViewById(R.id.play_cards);
		outLayouts[RIGHT] = (LinearLayout) findViewById(R.id.play2_cj_card);
		outLayouts[LEFT] = (LinearLayout) findViewById(R.id.play3_cj_card);
		eyeLayouts[RIGHT] = (LinearLayout) findViewById(R.id.dunpairl2);
		eyeLayouts[LEFT] = (LinearLayout) findViewById(R.id.dunpairl3);
		for (int i = 0; i < REST_IDS.length; i++) {
			restTvs[i] = (TextView) findViewById(REST_IDS[i]);
		}

		// The first four ids must stay the three bid buttons followed by 不叫, because the loop
		// stores exactly those in fenBtns.
		int[] clickIds = { R.id.fen1Button, R.id.fen2Button, R.id.fen3Button, R.id.bujiaoButton, R.id.pass_button,
				R.id.reselect_button, R.id.tishi_button, R.id.chupai_button, R.id.exit_btn_view, R.id.game_task,
				R.id.glod_eye_btn, R.id.get_money_btn };
		for (int i = 0; i < clickIds.length; i++) {
			View v = findViewById(clickIds[i]);
			v.setOnClickListener(this);
			if (i < fenBtns.length) {
				fenBtns[i] = v;
			}
		}
		dishuTv.setText("底分:" + DdzJniFunction.ddzProjectmanager_GetddzModeInfo(Database.JOIN_ROOM.getCode()).mBaseScore);
		setGold();
	}

	/** 三个座位的名字、性别和头像 */
	private void initPlayers() {
		List<String> aiNames = ClientName.pickTwoClientNames();
		Random rd = new Random();
		// Computer names come from ClientName. The user's name and sex come from GameCache,
		// falling back to the device model and to 1 (男).
		nickMap.put(SELF, TextUtils.isEmpty(GameCache.get("gameselfname")) ? Build.MODEL : GameCache.get("gameselfname"));
		nickMap.put(RIGHT, aiNames.get(0));
		nickMap.put(LEFT, aiNames.get(1));
		genders[SELF] = Integer.parseInt(TextUtils.isEmpty(GameCache.get("gameselfsex")) ? "1" : GameCache.get("gameselfsex"));
		// Computer sexes are a random 0 or 1, which picks their heads and voices.
		genders[RIGHT] = rd.nextInt(2);
		genders[LEFT] = rd.nextInt(2);
		((TextView) findViewById(R.id.play1_name)).setText(nickMap.get(SELF));
		((TextView) findViewById(R.id.play2_name)).setText(nickMap.get(RIGHT));
		((TextView) findViewById(R.id.play3_name)).setText(nickMap.get(LEFT));
	}

	/** 刷新自己的金币; called by the billing code after a coin purchase */
	public static void setGold() {
		if (myGoldView != null) {
			// The coin count is read from the engine's info each time; no count is kept on this
			// screen.
			myGoldView.setText(DdzJniFunction.ddzProjectmanager_GetMyInfo(1).m_Score + "");
		}
	}

	/** 30026: the next hand, once the room lets the user in again */
	private void newRound() {
		int code = Database.JOIN_ROOM.getCode();
		// -1 means the room will not take the user. The shortfall against the room limit then
		// decides between paying and leaving.
		if (DdzJniFunction.ddzProjectmanager_PlayModeTry(code) == -1) {
			// Example: limit 5000 with 3200 coins gives 1800 to pay. A result of 0 or less means
			// the coins already reach the limit, so the table is left, with the too-good tip in
			// room type 0.
			int payMoney = Database.JOIN_ROOM.getLimit() - DdzJniFunction.ddzProjectmanager_GetMyInfo(1).m_Score;
			if (payMoney > 0) {
				DialogUtils.mesToastTip2("金币不足，请先充值");
				// Marks the payment as this flow's, so gHandler's 20003 answer deals again and
				// 20004 or 20005 leaves.
				currentPayType = 1;
				PayFactory.gotoFastPay(1, 1, payMoney, GameUtils.getRoomName() + "-" + Database.JOIN_ROOM.getRoomName() + "-再来一局金币不足", true, gHandler);
			} else {
				if (Database.ROOMTYPE == 0) {
					DialogUtils.mesToastTip("亲,您的技术太好了,这里的地主不够您打, 请去更高级的房间吧！");
				}
				leave();
			}
			return;
		}
		deal();
	}

	/** 发牌 */
	private void deal() {
		// On -1 no hand exists, so the table is left before any view is reset.
		if (DdzJniFunction.ddzProjectNewGame() == -1) {// 房间费用不够
			leave();
			return;
		}
		setGold();// the new game took the stake or the fee
		// A new deck each deal, so no Poker view is still attached to a layout from the last hand.
		deck = PokerUtil.getPoker(this);
		goldEye = false;
		for (int s = 0; s < 3; s++) {
			outLayouts[s].removeAllViews();
			stateTvs[s].setText("");
			ActivityUtils.setHead(heads[s], genders[s], false, s == RIGHT);
			if (eyeLayouts[s] != null) {
				eyeLayouts[s].removeAllViews();
			}
		}
		dizhuLayout.removeAllViews();
		// Three card backs fill the landlord-card row until startPlay replaces them with the real
		// cards.
		for (int i = 0; i < 3; i++) {
			ImageView back = new ImageView(this);
			back.setBackgroundResource(R.drawable.card_bg);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mst.adjustXIgnoreDensity(40), mst.adjustXIgnoreDensity(56));
			lp.leftMargin = mst.adjustXIgnoreDensity(4);
			dizhuLayout.addView(back, lp);
		}
		readHands(true);
		multiple = 1;
		showMultiple();
		// The card counter shows only when the engine reports it in use; updateNote returns at
		// once while it is hidden.
		noteLayout.setVisibility(DdzJniFunction.ddzProjectmanager_GetNoteCardIsUsed(0) == 1 ? View.VISIBLE : View.GONE);
		updateNote();
		AudioPlayUtils.getInstance().playSound(R.raw.start);
		playing = true;
		bidding = true;
		// Reset so that showBids voices each seat's first bid of this deal once.
		bidden = new boolean[3];
		showBids();
	}

	/**
	 * Every slot holds a fresh ddzCCard, so the engine has objects to fill.
	 */
	private static ddzCCard[] newCards(int n) {
		ddzCCard[] cards = new ddzCCard[n];
		for (int i = 0; i < n; i++) {
			cards[i] = new ddzCCard();
		}
		return cards;
	}

	/** the deck's Poker for an engine card */
	private Poker poker(ddzCCard c) {
		// Jokers take deck indexes 52 and 53: value 16 gives 52, value 17 gives 53.
		if (c.m_nColor == CardType.GUI) {
			return deck[52 + c.m_nValue - 16];
		}
		// Other cards use 13 per color, with value 14 at rank 0, 15 at rank 1 and any other value
		// v at v - 1. Example: color 2, value 10 gives 2 * 13 + 9 = 35.
		int r = c.m_nValue == 14 ? 0 : c.m_nValue == 15 ? 1 : c.m_nValue - 1;
		return deck[c.m_nColor * 13 + r];
	}

	/** 从引擎读手牌: the others' counts (and the gold eye), and with mine the user's hand */
	private void readHands(boolean mine) {
		// 20 slots per seat, enough for a landlord's 17 cards plus the 3 landlord cards.
		ddzCCard[][] hands = { newCards(20), newCards(20), newCards(20) };
		// The engine fills the seats in the order left, self, right. The count per seat then says
		// how many slots hold real cards.
		DdzJniFunction.ddzProjectGetCards(hands[LEFT], hands[SELF], hands[RIGHT]);
		for (int s = 0; s < 3; s++) {
			int n = DdzJniFunction.ddzProjectGetCardsCount(s);
			if (s == SELF) {
				// Without mine, the user's hand and its selection stay as they are.
				if (!mine) {
					continue;
				}
				myPokers.clear();
				for (int i = 0; i < n; i++) {
					myPokers.add(poker(hands[s][i]));
				}
			} else {
				countTvs[s].setText(n + "");
				if (goldEye) {
					showCards(eyeLayouts[s], hands[s], n, 14);// two rows of 20 side by side
				}
			}
		}
		if (!mine) {
			return;
		}
		// Sorted by value, highest first, then by color, which fixes each card's index for setHand
		// and for dragging.
		Collections.sort(myPokers, new Comparator<Poker>() {
			@Override
			public int compare(Poker a, Poker b) {
				int d = b.getCard().m_nValue - a.getCard().m_nValue;
				return d != 0 ? d : a.getCard().m_nColor - b.getCard().m_nColor;
			}
		});
		layoutHand();
	}

	/** 摆放手牌 */
	private void layoutHand() {
		handLayout.removeAllViews();
		// Clearing the hint here keeps it from pointing at cards of a changed hand.
		tishiList.clear();
		int w = mst.adjustXIgnoreDensity(60), h = mst.adjustXIgnoreDensity(84);
		int n = myPokers.size();
		int room = mst.adjustXIgnoreDensity(680) - w;
		// Before scaling, cards spread over 680 units with a step of at most 36, centered.
		// Example: 20 cards of width 60 leave room 620, the step is min(36, 620 / 19 = 32) = 32,
		// and left is (680 - 60 - 608) / 2 = 6.
		int step = n > 1 ? Math.min(mst.adjustXIgnoreDensity(36), room / (n - 1)) : 0;
		int left = (mst.adjustXIgnoreDensity(680) - w - step * (n - 1)) / 2;
		for (int i = 0; i < n; i++) {
			Poker p = myPokers.get(i);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
			lp.leftMargin = left + i * step;
			lp.topMargin = mst.adjustXIgnoreDensity(22);
			p.setLayoutParams(lp);
			// Every redraw drops selection and drag shading.
			p.setSelect(false);
			p.setAlpha(1f);
			p.setHand(i, this);
			handLayout.addView(p);
		}
	}

	/** 一排小牌: played cards, the landlord cards, the gold eye */
	private void showCards(LinearLayout layout, ddzCCard[] cards, int n, int width) {
		layout.removeAllViews();
		for (int i = 0; i < n; i++) {
			Poker p = poker(cards[i]);
			if (p.getParent() != null) {// 地主牌和黄金眼用新的牌
				// A view can have only one parent. A deck card already shown elsewhere, such as a
				// landlord card still in the landlord row, is drawn as a new Poker with the same
				// picture.
				Poker copy = new Poker(this);
				copy.setBitmapResID(CardType.ID[p.getNumber()]);
				p = copy;
			}
			// Clears what a card carried from the hand: its index and listener, its alpha and its
			// vertical offset.
			p.setHand(-1, null);
			p.setAlpha(1f);
			p.setTranslationY(0);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mst.adjustXIgnoreDensity(40), mst.adjustXIgnoreDensity(56));
			// width is the unscaled distance between card starts. Cards are 40 wide, so 20
			// overlaps each by half and 44 leaves a gap of 4.
			if (i > 0) {
				lp.leftMargin = mst.adjustXIgnoreDensity(width - 40);
			}
			layout.addView(p, lp);
		}
	}

	private void showMultiple() {
		beishuTv.setText("倍数:" + multiple);
	}

	/** 轮到某个座位 */
	private void startTurn(int seat) {
		turn = seat;
		countdown = TURN_TIME;
		for (int s = 0; s < 3; s++) {
			timeTvs[s].setText(s == seat ? countdown + "" : "");
		}
		// The seat's last play or 不出 is cleared as its new turn begins.
		outLayouts[seat].removeAllViews();
		stateTvs[seat].setText("");
		jiaoFenLayout.setVisibility(seat == SELF && bidding ? View.VISIBLE : View.GONE);
		playChoice.setVisibility(seat == SELF && !bidding ? View.VISIBLE : View.GONE);
		if (seat == SELF) {
			if (bidding) {
				for (int i = 0; i < 3; i++) {
					// Only bids above the current highest are offered. With maxBid 1, only 2分 and
					// 3分 show.
					fenBtns[i].setVisibility(i + 1 > maxBid ? View.VISIBLE : View.GONE);
				}
			} else {
				passBtn.setVisibility(mayPass() ? View.VISIBLE : View.GONE);
			}
		} else if (!bidding) {
			gHandler.sendMessageDelayed(gHandler.obtainMessage(MSG_AI, seat, 0), AI_DELAY);
		}
		// Removing first keeps a single countdown chain; without it, each turn would add one more
		// tick per second.
		gHandler.removeMessages(MSG_TICK);
		gHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
	}

	private void tick() {
		// The clock text updates even after the hand ends, but then no further tick is queued.
		timeTv.setText(ActivityUtils.getTimeShort());
		if (!playing) {
			return;
		}
		countdown--;
		timeTvs[turn].setText(countdown + "");
		if (countdown == 5 && turn == SELF) {
			AudioPlayUtils.getInstance().playSound(R.raw.alarm);
		}
		if (countdown <= 0 && turn == SELF) {// 超时: 不叫, 不出, 或出提示的牌
			if (bidding) {
				bid(0);
			} else if (mayPass()) {
				pass();
			} else {
				hint();
				playSelected();
			}
			// No tick is queued here. The next tick comes from the startTurn that the bid, pass or
			// play leads to.
			return;
		}
		gHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
	}

	/** 不出 only when there is a play to beat */
	private boolean mayPass() {
		// A nonzero type means an earlier play lies on the table to beat. When the user leads,
		// passing is not offered.
		return DdzJniFunction.ddzProjectGetTSOutCardType() != 0;
	}

	/** 电脑出牌: the engine chooses and plays for the seat */
	private void aiMove(int seat) {
		int[] count = { 0 };
		ddzCCard[] cards = newCards(20);
		// count[0] comes back 0 when the seat does not play, which played shows as 不出.
		int type = DdzJniFunction.ddzProjectPlayingCards(count, cards, 0);
		played(seat, count[0], cards, type);
	}

	/** 叫分, 0 = 不叫; the seats behind the user bid in the engine */
	private void bid(int score) {
		// -1 means the engine refused the bid, and the bid panel stays up.
		if (DdzJniFunction.ddzProjectSetMyGrabLandlord(score) == -1) {
			return;
		}
		jiaoFenLayout.setVisibility(View.GONE);
		showBids();
	}

	/** 显示新叫的分, then the user's turn to bid, the landlord, or a new deal when all passed */
	private void showBids() {
		int[][] voices = { { R.raw.women_bujiao, R.raw.women_1fen, R.raw.women_2fen, R.raw.women_3fen },
				{ R.raw.men_bujiao, R.raw.men_1fen, R.raw.men_2fen, R.raw.men_3fen } };
		// maxBid is rebuilt from all seats on every call. A negative score means the seat has not
		// bid yet.
		maxBid = 0;
		for (int s = 0; s < 3; s++) {
			int score = DdzJniFunction.ddzProjectGetGrabLandlordScore(s);
			if (score < 0) {
				continue;
			}
			maxBid = Math.max(maxBid, score);
			// Each seat's bid text and voice appear once. Example: the right seat's 1分 is not
			// replayed when the user bids later.
			if (!bidden[s]) {
				bidden[s] = true;
				stateTvs[s].setText(score == 0 ? "不叫" : score + "分");
				// Voice row 1 is used for men and row 0 for women; the column is the score, 0 to
				// 3.
				AudioPlayUtils.getInstance().playSound(voices[genders[s] == 1 ? 1 : 0][score]);
			}
		}
		// -2 means all seats passed and a new deal starts. A seat number means the landlord is
		// set. Any other value continues bidding with the engine's next seat.
		lord = DdzJniFunction.ddzProjectCheckisDecideLord();
		if (lord == -2) {// 都不叫, 重新发牌
			deal();
		} else if (lord >= 0) {
			startPlay();
		} else {
			startTurn(DdzJniFunction.ddzProjectGetWhoCurrentPlay());
		}
	}

	/** 地主定了: 亮底牌, 开始出牌 */
	private void startPlay() {
		bidding = false;
		readHands(true);// 地主拿了底牌
		updateNote();
		ddzCCard[] dizhu = newCards(3);
		DdzJniFunction.ddzProjectGetLandlordCards(dizhu);
		// A spacing of 44 leaves a small gap between the three landlord cards.
		showCards(dizhuLayout, dizhu, 3, 44);
		for (int s = 0; s < 3; s++) {
			ActivityUtils.setHead(heads[s], genders[s], s == lord, s == RIGHT);
		}
		// 倍数 starts at the winning bid, with a minimum of 1.
		multiple = Math.max(1, maxBid);
		showMultiple();
		startTurn(DdzJniFunction.ddzProjectGetWhoCurrentPlay());
	}

	/** 显示一次出牌, n == 0 不出 */
	private void played(int seat, int n, ddzCCard[] cards, int type) {
		AudioPlayUtils audio = AudioPlayUtils.getInstance();
		int sex = genders[seat];
		if (n == 0) {
			stateTvs[seat].setText("不出");
			audio.playSound(sex == 1 ? R.raw.men_pass : R.raw.women_pass);
		} else {
			if (seat == SELF) {
				for (int i = 0; i < n; i++) {
					// Cards are removed by matching deck views, which poker() returns for the same
					// engine card.
					myPokers.remove(poker(cards[i]));
				}
				layoutHand();
			}
			showCards(outLayouts[seat], cards, n, 20);
			audio.playSound(AudioPlayUtils.getVoice(cards[0].m_nValue, type, sex));
			// Each bomb doubles the shown 倍数. Example: a 3分 landlord plus two bombs shows 12.
			if (type == DdzJniFunction.CType_Bomb || type == DdzJniFunction.CType_KingBomb) {
				multiple *= 2;
				showMultiple();
				PlayCardEffect.bombEffect(type, outLayouts[seat]);
				audio.playBoomMusic(R.raw.boombeffect);
			} else if (type == DdzJniFunction.CType_ThreeS || type == DdzJniFunction.CType_ThreeD) {
				audio.playBoomMusic(R.raw.planeeffect);
			}
		}
		// Refreshes the opponents' counts and the gold-eye rows without touching the user's hand.
		readHands(false);
		updateNote();
		int left = DdzJniFunction.ddzProjectGetCardsCount(seat);
		if (n > 0 && (left == 1 || left == 2)) {// 报牌
			audio.playSound(left == 1 ? (sex == 1 ? R.raw.men_wj1zpl : R.raw.women_wj1zpl)
					: (sex == 1 ? R.raw.men_wj2zpl : R.raw.women_wj2zpl));
			audio.playSound(R.raw.warn);
		}
		// Any value other than -1 ends the hand. Otherwise the engine's next seat takes its turn.
		if (DdzJniFunction.ddzProjectCheckCurrentPlayEnd() != -1) {
			endHand();
		} else {
			startTurn(DdzJniFunction.ddzProjectGetWhoCurrentPlay());
		}
	}

	/** 记牌器: what is neither in the user's hand nor played */
	private void updateNote() {
		if (noteLayout.getVisibility() != View.VISIBLE) {
			return;
		}
		for (int i = 0; i < restTvs.length; i++) {
			restTvs[i].setText(REST_NAMES[i] + "\n" + DdzJniFunction.ddzProjectGetMyCurrentCardsTable(17 - i));
		}
	}

	private List<Poker> selected() {
		List<Poker> list = new ArrayList<Poker>();
		for (Poker p : myPokers) {
			if (p.isSelect()) {
				list.add(p);
			}
		}
		return list;
	}

	/** 出牌 */
	private void playSelected() {
		List<Poker> sel = selected();
		if (sel.isEmpty()) {
			return;
		}
		ddzCCard[] cards = newCards(sel.size());
		for (int i = 0; i < cards.length; i++) {
			cards[i].m_nColor = sel.get(i).getCard().m_nColor;
			cards[i].m_nValue = sel.get(i).getCard().m_nValue;
		}
		// The engine first checks the selection's type, and only a valid type is then played.
		int type = DdzJniFunction.ddzProjectCheckingCards(cards.length, cards);
		if (type != -1) {
			type = DdzJniFunction.ddzProjectPlayingCards(new int[] { cards.length }, cards, type);
		}
		// A failed check and a refused play give the same tip and leave the selection as it was.
		if (type == -1) {
			DialogUtils.mesToastTip("您选择的牌不符合规则");
			return;
		}
		played(SELF, cards.length, cards, type);
	}

	private void pass() {
		// Guards every caller, including the button, a fling, a timeout and hint. The user cannot
		// pass outside their own turn, during bidding, or when leading.
		if (turn != SELF || bidding || !mayPass()) {
			return;
		}
		reselect();
		// A count of 0 is the user's 不出.
		DdzJniFunction.ddzProjectPlayingCards(new int[] { 0 }, newCards(1), 0);
		played(SELF, 0, null, 0);
	}

	private void reselect() {
		tishiList.clear();
		for (Poker p : myPokers) {
			p.setSelect(false);
		}
	}

	/** 提示: the engine's hint, taken from the hand a value at a time */
	private void hint() {
		ddzCCard[] cards = newCards(20);
		// n is how many cards the engine filled. A value of 0 or less means nothing in the hand
		// beats the table.
		int n = DdzJniFunction.ddzProjectMyCurrentCardsPrompt(cards);
		reselect();
		if (n <= 0) {// 要不起
			stateTvs[SELF].setText("要不起");
			AudioPlayUtils.getInstance().playSound(genders[SELF] == 1 ? R.raw.men_yaobuqi : R.raw.women_yaobuqi);
			pass();
			return;
		}
		// Counts the hint per value. Example: a pair of 5s and a 3 give {5: 2, 3: 1}, and that
		// many cards of each value are then taken from the user's hand.
		Map<Integer, Integer> need = new HashMap<Integer, Integer>();
		for (int i = 0; i < n; i++) {
			Integer c = need.get(cards[i].m_nValue);
			need.put(cards[i].m_nValue, c == null ? 1 : c + 1);
		}
		for (Map.Entry<Integer, Integer> e : need.entrySet()) {
			List<Poker> group = new ArrayList<Poker>();
			for (Poker p : myPokers) {
				if (p.getCard().m_nValue == e.getKey()) {
					group.add(p);
				}
			}
			// A count of 4 is handed to PokerOfOnePlay as 15; any other count is passed as it is.
			PokerOfOnePlay play = new PokerOfOnePlay(e.getKey(), e.getValue() == 4 ? 15 : e.getValue());
			play.add(new PokerOfOneValue(group));
			tishiList.addAll(play.getOnePlay());
		}
		for (int i = 0; i < myPokers.size(); i++) {
			Poker p = myPokers.get(i);
			// A card is selected when a hint exists and the card is among the hint's cards.
			p.setSelect(hasTiShi(p, i) && checkTiShi(p, i));
		}
	}

	/** 结束: the engine has settled the hand */
	private void endHand() {
		playing = false;
		gHandler.removeMessages(MSG_TICK);
		gHandler.removeMessages(MSG_AI);
		playChoice.setVisibility(View.GONE);
		for (int s = 0; s < 3; s++) {
			timeTvs[s].setText("");
		}
		setGold();
		// 右手的对手在左手的前面
		List<PlayAlone> users = new LinkedList<PlayAlone>();
		// The seat left with no cards is the winner; SELF counts as the winner if no seat has 0.
		int[] order = { SELF, RIGHT, LEFT };
		int winner = SELF;
		for (int s : order) {
			int n = DdzJniFunction.ddzProjectGetCardsCount(s);
			if (n == 0) {
				winner = s;
			}
			users.add(new PlayAlone(s, n, s == lord, genders[s], nickMap));
		}
		// The room type picks the end dialog. Types 0, 3, 4 and 5 get their own dialogs, which are
		// given gHandler.
		switch (Database.ROOMTYPE) {
		case 0:
			new AloneGameEndDialog(this, users, SELF, gHandler).show();
			break;
		case 3:
		case 4:
			new UnitGameEndDialog(this, users, SELF, gHandler, mst).show();
			break;
		case 5:
			new DoubleEndDialog(this, gHandler).show();
			break;
		default:
			// The user wins when the landlord wins and the user is the landlord, or when a farmer
			// wins and the user is not. Example: lord RIGHT and winner LEFT give a win.
			boolean win = winner == lord ? lord == SELF : lord != SELF;
			SpecialEndDialog dialog = new SpecialEndDialog(this, win, Database.ROOMTYPE) {
				@Override
				public void okClick() {
					dismiss();
					// gHandler turns 30026 into newRound and 30025 into leave.
					gHandler.sendEmptyMessage(30026);
				}

				@Override
				public void cancelClick() {
					gHandler.sendEmptyMessage(30025);
				}

				@Override
				public void getClick() {
					dismiss();
					getMoney();
				}
			};
			dialog.show();
			dialog.setCancelText("返回");
			break;
		}
	}

	/** 快捷充值 */
	private void getMoney() {
		// currentPayType is not set here, so gHandler's answer to this payment only refreshes the
		// coins.
		PayFactory.gotoFastPay(1, 1, 20000, GameUtils.getRoomName() + "-打牌界面-充值", true, gHandler);
	}

	/** 黄金眼: one use shows both opponents' cards for the rest of the hand */
	private void useGoldEye() {
		if (goldEye || !playing) {
			return;
		}
		// A nonzero result means no gold eye could be used.
		if (DdzJniFunction.ddzProjectmanager_ExchangeGoldEye(1) != 0) {
			DialogUtils.mesToastTip("您没有黄金眼了,请到商城购买");
			return;
		}
		goldEye = true;
		// Draws both opponents' cards now. Later readHands calls redraw them as their hands
		// shrink.
		readHands(false);
	}

	/** 中途离开: the engine drops the hand unsettled, coins stay; only a double-up pot is lost or taken */
	private void exitTable() {
		if (playing) {
			DdzJniFunction.ddzProjectCurrentPlayAbort();
			playing = false;
		}
		leave();
	}

	private void leave() {
		// Drops all queued computer moves, ticks and dialog answers before finishing, so none of
		// them runs on a finished screen.
		gHandler.removeCallbacksAndMessages(null);
		Database.isBgMusicChange = true;
		finishSelf();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fen1Button:
		case R.id.fen2Button:
		case R.id.fen3Button:
		case R.id.bujiaoButton:
			if (turn == SELF && bidding) {
				// Maps the button to 0 for 不叫 or to a bid of 1 to 3.
				bid(v.getId() == R.id.bujiaoButton ? 0 : v.getId() == R.id.fen1Button ? 1 : v.getId() == R.id.fen2Button ? 2 : 3);
			}
			break;
		case R.id.chupai_button:
			if (turn == SELF && !bidding && playing) {
				playSelected();
			}
			break;
		case R.id.pass_button:
			pass();
			break;
		case R.id.reselect_button:
			reselect();
			break;
		case R.id.tishi_button:
			if (turn == SELF && !bidding && playing) {
				hint();
			}
			break;
		case R.id.exit_btn_view:
			exitTable();
			break;
		case R.id.game_task:
			new TaskDialog(this).show();
			break;
		case R.id.glod_eye_btn:
			useGoldEye();
			break;
		case R.id.get_money_btn:
			getMoney();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitTable();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		gHandler.removeCallbacksAndMessages(null);
		myGoldView = null;
		// Releases the background drawable that initView set.
		ImageUtil.releaseDrawable(rootLayout.getBackground());
		super.onDestroy();
	}

	// 提示列表
	@Override
	public boolean hasTiShi(Poker poker, int position) {
		// A present hint counts for every card; checkTiShi then tells which cards belong to it.
		return !tishiList.isEmpty();
	}

	@Override
	public boolean checkTiShi(Poker poker, int position) {
		return tishiList.contains(poker);
	}

	@Override
	public void onFling() {
		// A fling on the hand passes, subject to pass's own checks.
		pass();
	}

	/** 滑动选牌: the cards between the two positions are marked until the finger lifts */
	@Override
	public void onScrollListenner(int firstPosition, int currentPosition, int height, int width, int first) {
		// The two positions may come in either order, and the span between them is shaded while
		// dragging.
		dragFirst = Math.min(firstPosition, currentPosition);
		dragLast = Math.max(firstPosition, currentPosition);
		for (int i = 0; i < myPokers.size(); i++) {
			myPokers.get(i).setAlpha(i >= dragFirst && i <= dragLast ? 0.6f : 1f);
		}
	}

	@Override
	public void onTouchUpListenner(float x, float y, int first) {
		if (dragLast == -1) {
			// With no drag, a tap toggles only the card at first.
			dragFirst = dragLast = first;
		}
		// Each card in the span toggles, so dragging over selected cards deselects them. The size
		// check bounds a span that runs past the hand's end.
		for (int i = dragFirst; i <= dragLast && i < myPokers.size(); i++) {
			Poker p = myPokers.get(i);
			p.setSelect(!p.isSelect());
			p.setAlpha(1f);
		}
		dragFirst = dragLast = -1;
	}
}
