/*
 * Stand-in for the native library kvisoftddzfunction, which can't be had: the card engine, the
 * two computer players, the account and its persistence behind
 * com.pelbetro.androidddz.function.DdzJniFunction, written in C from the Java callers.
 * The Maven build compiles it with gcc into target/native/libkvisoftddzfunction.so.
 *
 * Cards are (m_nColor 0..3 suits, 4 jokers; m_nValue 3..15 = 3..A,2; 16 small, 17 big joker).
 * Seats: 0 left, 1 center (the user), 2 right; play passes 1 -> 2 -> 0 -> 1.
 *
 * One hand, as the card table drives it:
 *  1. ddzProjectmanager_SetCurrentPlayMode(room code), once on entering the room.
 *  2. ddzProjectNewGame(): shuffles and deals 17/17/17 + 3 (-1 if the room can't be paid);
 *     the computer seats bid until it is the user's turn. Read the hands with
 *     ddzProjectGetCards(left[20], center[20], right[20]) (returns the user's count),
 *     ddzProjectGetCardsCount(seat) and ddzProjectGetLandlordCards(cards[3]) (returns 3).
 *  3. Bidding: ddzProjectGetGrabLandlordScore(seat) is -1 (not yet), 0 (pass) or 1..3.
 *     ddzProjectCheckisDecideLord() is -1 while bidding; then
 *     ddzProjectGetWhoCurrentPlay() == 1 and the user bids with ddzProjectSetMyGrabLandlord(0..3)
 *     (0 passes, else above the highest bid; -1 if refused), after which the seats behind bid.
 *     CheckisDecideLord() then gives the landlord's seat (he has taken the 3 cards: read the hands
 *     again), or -2 when all three passed: call ddzProjectNewGame() again. Endgame rooms (4010..)
 *     skip bidding: the user is the landlord at once.
 *  4. While ddzProjectCheckCurrentPlayEnd() == -1, seat = ddzProjectGetWhoCurrentPlay():
 *     - seat 1 (user): ddzProjectCheckingCards(n, sel) is the type of a selection if the user holds it
 *       and may play it now, else -1. ddzProjectMyCurrentCardsPrompt(cards) is the hint: it fills cards
 *       and returns their number, 0 when nothing beats the table; each call steps to the next choice.
 *       ddzProjectPlayingCards({n}, sel, type) plays: n = 0 passes; returns the type, 0 for a pass,
 *       -1 if refused (the turn stays).
 *     - seat 0 or 2: ddzProjectPlayingCards(count = new int[1], cards[20], 0): the seat chooses and
 *       plays; count[0] and cards hold what it played, the return is its type (0 = pass).
 *     ddzProjectGetTSOutCardType() is the type the seat to play must beat (0 when it leads).
 *  5. ddzProjectCheckCurrentPlayEnd() then returns the seat that went out; the hand is settled:
 *     ddzProjectmanager_GetPlayEndAccount() (and ddzProjectmanager_GetLeaguePlayEndAccount() in leagues).
 *  6. Next hand: step 2. Leaving the table, or taking the double-up pot: ddzProjectCurrentPlayAbort().
 *  Card counter: ddzProjectmanager_GetNoteCardIsUsed(0) == 1 while a note card runs, and
 *  ddzProjectGetMyCurrentCardsTable(value) counts the cards of that value neither in the user's hand
 *  nor played. Gold eye: ddzProjectmanager_ExchangeGoldEye(1) == 0 spends one; then show the hands.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define F(name) JNICALL Java_com_pelbetro_androidddz_function_DdzJniFunction_##name
#define PKG "com/pelbetro/androidddz/function/"
#define ROWGUID "OMDAOC0H-979E-4M49-C2F6-NB9EFUB67E13"

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
#define LOCK pthread_mutex_lock(&mu)
#define UNLOCK pthread_mutex_unlock(&mu)

/* ---------------------------------------------------------------- account */

/* every int of the account, in the order they are saved */
typedef struct {
	int score, elite, note1, note3, coupon, tickets, callrmb, goldeye, grade, rmb;
	int day, todayWin, todayPlay, allWin, allPlay, rwToday, rwAll, surpriseDay;
	int lxDay, lxCount, lxUsedDay, noteUntil;
	int mode, pot, zyLevel;
	int lgMode, lgStage, lgLun, lgJF, lgUsers, lgEnd, lgPromo, lgRank, lgOut, lgDelta[3];
	/* last settlement */
	int base, verb, delta[3], mult, bombs, spring, unspring;
	int crack[11], rush[7][10], rushWins[7][10];
} Acc;

static Acc A;
static char guid[40];
static int shuffleAll[9], shuffleWin[9];
static unsigned long long rs = 88172645463325252ULL;

static unsigned rnd(void)
{
	rs ^= rs << 13; rs ^= rs >> 7; rs ^= rs << 17;
	return (unsigned)(rs >> 11);
}

/* days since the epoch, local time */
static int today(void)
{
	time_t t = time(NULL);
	struct tm tm;
	localtime_r(&t, &tm);
	return (int)((t + tm.tm_gmtoff) / 86400);
}

/* today's counters and tasks start again each day */
static void roll(void)
{
	int d = today();
	if (A.day != d) {
		A.day = d;
		A.todayWin = A.todayPlay = A.rwToday = 0;
	}
}

static void defaults(void)
{
	int g;
	memset(&A, 0, sizeof A);
	A.score = 5000;
	A.mode = 1010;
	A.crack[0] = 0;
	for (g = 1; g < 11; g++) A.crack[g] = -1;
	for (g = 1; g <= 6; g++) A.rush[g][1] = 1;
	snprintf(guid, sizeof guid, "%08X-%04X-%04X-%04X-%04X%08X", rnd(), rnd() & 0xffff, rnd() & 0xffff,
			rnd() & 0xffff, rnd() & 0xffff, rnd());
	roll();
}

static void addscore(int v)
{
	A.score += v;
	if (A.score < 0) A.score = 0;
}

/* ------------------------------------------------------------------ rooms */

static const int frMin[] = {500, 10000, 50000, 300000, 800000, 2000000};
static const int frMax[] = {15000, 100000, 500000, 1000000, 3000000, 0x7fffffff};
static const int baseT[] = {100, 300, 500, 1000, 3000, 5000};
static const int dblDrag[] = {50, 200, 2000}, dblMin[] = {500, 3000, 10000};
static const int rushMin[] = {1000, 5000, 20000, 50000, 100000, 300000};
static const int lgSign[] = {1000, 2000, 5000, 10000, 20000, 3000, 10000, 30000, 5000};

static int fidx(int m) { return m >= 1010 && m <= 1060 && m % 10 == 0 ? (m - 1010) / 10 : -1; }
static int isCrack(int m) { return m >= 4010 && m <= 4110 && m % 10 == 0; }
static int isRush(int m) { return m >= 2010 && m <= 2069; }
static int isLeague(int m) { return m >= 3010 && m <= 3090 && m % 10 == 0; }
static int isDouble(int m) { return m >= 6001 && m <= 6003; }
static int isZy(int m) { return m >= 7001 && m <= 7008; }
static int rushNeed(int m) { return 1 + (m - 2000) / 20; }

static int mode_try(int m)
{
	int i;
	if ((i = fidx(m)) >= 0) return A.score >= frMin[i] && A.score <= frMax[i] ? 0 : -1;
	if (isDouble(m)) return A.score >= dblMin[m - 6001] ? 0 : -1;
	if (isCrack(m)) return A.crack[(m - 4010) / 10];
	if (isRush(m)) {
		if (m % 10 == 0) return A.score >= rushMin[(m - 2010) / 10] ? 0 : -1;
		return A.rush[(m - 2000) / 10][m % 10] ? 0 : -1;
	}
	if (isLeague(m)) return A.score >= lgSign[(m - 3010) / 10] ? 0 : -1;
	if (isZy(m)) return m == 7001 ? (A.tickets > 0 ? 0 : -1) : (A.zyLevel >= m - 7000 ? 0 : -1);
	return m == 5000 ? 0 : -1;
}

static int mode_base(int m)
{
	int i = fidx(m);
	if (i >= 0) return baseT[i];
	if (isRush(m)) return baseT[(m - 2010) / 10];
	if (isDouble(m)) return dblDrag[m - 6001];
	if (isLeague(m)) return 20;
	if (isZy(m)) return 100 * (m - 7000);
	return 100;
}

static int set_mode(int m)
{
	if (mode_try(m) == -1 && !isCrack(m) && !isRush(m)) return -1;
	if (isCrack(m) && A.crack[(m - 4010) / 10] < 0) return -1;
	if (A.pot > 0) addscore(A.pot);	/* a pot left behind is banked */
	A.pot = 0;
	if (isLeague(m)) {
		addscore(-lgSign[(m - 3010) / 10]);
		A.lgMode = m; A.lgStage = 1; A.lgLun = 0; A.lgJF = 1000; A.lgUsers = m < 3060 ? 27 : 81;
		A.lgEnd = A.lgPromo = A.lgOut = 0; A.lgRank = A.lgUsers / 2;
	}
	if (m == 7001) {
		A.tickets--;
		A.zyLevel = 1;
	}
	A.mode = m;
	return 0;
}

static int open_mode(int m, int open)
{
	if (isCrack(m)) {
		int *s = &A.crack[(m - 4010) / 10];
		if (open && *s < 0) *s = 0;
		if (!open) *s = -1;
		return 0;
	}
	if (isRush(m) && m % 10) {
		A.rush[(m - 2000) / 10][m % 10] = open;
		if (!open) A.rushWins[(m - 2000) / 10][m % 10] = 0;
		return 0;
	}
	return -1;
}

/* ------------------------------------------------------------- card rules */

static int cval(int id) { return id < 52 ? id / 4 + 3 : id - 36; }
static int ccol(int id) { return id < 52 ? id % 4 : 4; }
static int cid(int col, int val)
{
	if (val >= 3 && val <= 15 && col >= 0 && col < 4) return (val - 3) * 4 + col;
	if (col == 4 && (val == 16 || val == 17)) return val + 36;
	return -1;
}

static void tally(const int *ids, int n, int *cnt)
{
	int i;
	memset(cnt, 0, 18 * sizeof(int));
	for (i = 0; i < n; i++) cnt[cval(ids[i])]++;
}

typedef struct { int type, n, key; } Play;

/* the type 1..11 of the cards counted in cnt (n of them), -1 if none; key is the value compared.
   prefer 8 reads triples in a row with three more triples' worth of cards as a plane with wings */
static int classify(const int *cnt, int n, int *key, int prefer)
{
	int v, c[5] = {0}, lo = 0, hi = 0, k, t, i, j;
	for (v = 3; v <= 17; v++) {
		if (!cnt[v]) continue;
		if (!lo) lo = v;
		hi = v;
		c[cnt[v]]++;
	}
	*key = hi;
	if (n == 1) return 1;
	if (n == 2) return cnt[16] && cnt[17] ? 11 : c[2] == 1 ? 2 : -1;
	if (n == 3) return c[3] == 1 ? 3 : -1;
	if (n == 4 && c[4] == 1) return 10;
	for (v = 3; v <= 17; v++) if (cnt[v] >= 3) *key = v;
	if ((n == 4 && c[3] == 1) || (n == 5 && c[3] == 1 && c[2] == 1)) return 4;
	*key = hi;
	if (hi <= 14 && c[1] == n && n >= 5 && hi - lo + 1 == n) return 5;
	if (hi <= 14 && c[2] * 2 == n && n >= 6 && hi - lo + 1 == n / 2) return 6;
	if (prefer != 8 && hi <= 14 && c[3] * 3 == n && n >= 6 && hi - lo + 1 == n / 3) return 7;
	/* k triples in a row with k singles (4k cards) or k pairs (5k cards) */
	for (i = 0; i < 2; i++) {
		if (n % (4 + i) || (k = n / (4 + i)) < 2) continue;
		for (t = 14; t - k + 1 >= 3; t--) {
			for (j = 0; j < k && cnt[t - j] >= 3; j++);
			if (j < k) continue;
			if (i) {
				for (v = 3; v <= 17; v++)
					if ((cnt[v] - (v <= t && v > t - k ? 3 : 0)) % 2) break;
				if (v <= 17) continue;
			}
			*key = t;
			return 8;
		}
	}
	if (hi <= 14 && c[3] * 3 == n && n >= 6 && hi - lo + 1 == n / 3) return 7;
	if (c[4] == 1 && (n == 6 || (n == 8 && c[2] == 2))) {
		for (v = 3; v <= 15; v++) if (cnt[v] == 4) *key = v;
		return 9;
	}
	return -1;
}

static Play judge(const int *ids, int n, int prefer)
{
	int cnt[18];
	Play p;
	tally(ids, n, cnt);
	p.n = n;
	p.key = 0;
	p.type = n > 0 && n <= 20 ? classify(cnt, n, &p.key, prefer) : -1;
	return p;
}

/* does a beat the table play b (b.type <= 0: nothing to beat) */
static int beats(Play a, Play b)
{
	if (a.type <= 0) return 0;
	if (b.type <= 0) return 1;
	if (a.type == 11) return 1;
	if (b.type == 11) return 0;
	if (a.type == 10 && b.type != 10) return 1;
	return a.type == b.type && a.n == b.n && a.key > b.key;
}

/* ------------------------------------------------------------ move search */

typedef struct { signed char take[18]; Play p; int score; } Move;
#define MAXMV 800
static Move mv[MAXMV];
static int nmv;

static void add(const int *take, int type, int n, int key)
{
	int v;
	if (nmv >= MAXMV) return;
	for (v = 0; v < 18; v++) mv[nmv].take[v] = (signed char)take[v];
	mv[nmv].p.type = type;
	mv[nmv].p.n = n;
	mv[nmv].p.key = key;
	nmv++;
}

/* adds k more values (not in take) m cards each, lowest first, whole groups first */
static int wings(const int *cnt, const int *take, int k, int m, int *out)
{
	int v, pass, got = 0;
	memcpy(out, take, 18 * sizeof(int));
	for (pass = 0; pass < 2 && got < k; pass++)
		for (v = 3; v <= 17 && got < k; v++)
			if (!take[v] && !out[v] && (pass ? cnt[v] >= m : cnt[v] == m) && !(m == 2 && v > 15)) {
				out[v] = m;
				got++;
			}
	return got == k;
}

/* all plays from cnt that may be played on t (t.type <= 0: a free lead) */
static void gen(const int *cnt, Play t)
{
	int v, k, top, i, j, take[18], w[18], want = t.type > 0 && t.type < 10 ? t.type : 0;
	static const int per[] = {1, 2, 3}, minLen[] = {5, 3, 2}, maxLen[] = {12, 10, 6}, type[] = {5, 6, 7};
	nmv = 0;
	for (v = 3; v <= 17; v++) {
		memset(take, 0, sizeof take);
		if (t.type <= 0 || want == 1) { take[v] = 1; if (cnt[v] >= 1) add(take, 1, 1, v); }
		if ((t.type <= 0 || want == 2) && v <= 15 && cnt[v] >= 2) { take[v] = 2; add(take, 2, 2, v); }
		if (cnt[v] >= 3 && v <= 15) {
			take[v] = 3;
			if (t.type <= 0 || want == 3) add(take, 3, 3, v);
			if (t.type <= 0 || want == 4) {
				if (wings(cnt, take, 1, 1, w)) add(w, 4, 4, v);
				if (wings(cnt, take, 1, 2, w)) add(w, 4, 5, v);
			}
		}
		if (cnt[v] == 4 && v <= 15) {
			take[v] = 4;
			if (t.type <= 0 || want == 9) {
				if (wings(cnt, take, 2, 1, w)) add(w, 9, 6, v);
				if (wings(cnt, take, 2, 2, w)) add(w, 9, 8, v);
			}
			add(take, 10, 4, v);
		}
	}
	if (cnt[16] && cnt[17]) {
		memset(take, 0, sizeof take);
		take[16] = take[17] = 1;
		add(take, 11, 2, 17);
	}
	/* straights, pair straights, planes and planes with wings */
	for (i = 0; i < 3; i++)
		for (k = minLen[i]; k <= maxLen[i]; k++)
			for (top = k + 2; top <= 14; top++) {
				memset(take, 0, sizeof take);
				for (j = 0; j < k && cnt[top - j] >= per[i]; j++) take[top - j] = per[i];
				if (j < k) continue;
				if (t.type <= 0 || want == type[i]) add(take, type[i], k * per[i], top);
				if (i == 2 && k <= 5 && (t.type <= 0 || want == 8)) {
					if (wings(cnt, take, k, 1, w)) add(w, 8, 4 * k, top);
					if (k <= 4 && wings(cnt, take, k, 2, w)) add(w, 8, 5 * k, top);
				}
			}
	if (t.type > 0) {
		for (i = j = 0; i < nmv; i++) if (beats(mv[i].p, t)) mv[j++] = mv[i];
		nmv = j;
	}
}

static int bymove(const void *a, const void *b) { return ((const Move *)a)->score - ((const Move *)b)->score; }

/* orders the plays: cheapest first; a lead prefers low cards and many of them, and all avoid
   breaking up groups and spending bombs */
static void rank_moves(const int *cnt, int total, int lead)
{
	int i, v, s, low;
	for (i = 0; i < nmv; i++) {
		Move *m = &mv[i];
		for (low = 3; low <= 17 && !m->take[low]; low++);
		s = lead ? low * 10 + m->p.key * 2 - m->p.n * 3 : m->p.key * 10;
		for (v = 3; v <= 17; v++)
			if (m->take[v] && m->take[v] < cnt[v]) s += cnt[v] == 4 ? 60 : cnt[v] == 3 ? 20 : 12;
		if (m->p.type == 9) s += 60;
		if (m->p.type == 10) s += 300;
		if (m->p.type == 11) s += 400;
		if (m->p.n == total) s = -10000;
		m->score = s;
	}
	qsort(mv, nmv, sizeof(Move), bymove);
}

/* ------------------------------------------------------------------- hand */

static struct {
	int hand[3][20], n[3], bottom[3], nb, out[54];
	int phase;		/* 0 none, 1 bidding, 2 playing, 3 ended */
	int bid[3], first, nbid, maxbid, lordc, lord, cur;
	Play table;
	int tableSeat, tableCards[20];
	int bombs, plays[3], winner, hint, eye, paid;
} g;

static int byid(const void *a, const void *b) { return *(const int *)a - *(const int *)b; }

static int seat_ok(int s) { return s >= 0 && s < 3; }
static int leading(void) { return g.tableSeat < 0 || g.tableSeat == g.cur; }

static int strength(const int *h, int n)
{
	int cnt[18], v, s;
	tally(h, n, cnt);
	s = cnt[17] * 4 + cnt[16] * 3 + cnt[15] * 2 + cnt[14];
	for (v = 3; v <= 15; v++) if (cnt[v] == 4) s += 4;
	return s;
}

static void deal(void)
{
	int deck[54], i, j, t, ci = (A.mode - 4010) / 10, nh = 17, nu = 17;
	for (i = 0; i < 54; i++) deck[i] = i;
	for (i = 53; i > 0; i--) {
		j = rnd() % (i + 1);
		t = deck[i]; deck[i] = deck[j]; deck[j] = t;
	}
	if (isCrack(A.mode)) {	/* an endgame: the user holds 5 + the 3 bottom cards */
		nu = 5;
		nh = 14 - ci / 2;
	}
	for (i = 0; i < 3; i++) g.n[i] = i == 1 ? nu : nh;
	memcpy(g.hand[1], deck, nu * sizeof(int));
	memcpy(g.hand[0], deck + nu, nh * sizeof(int));
	memcpy(g.hand[2], deck + nu + nh, nh * sizeof(int));
	memcpy(g.bottom, deck + nu + 2 * nh, 3 * sizeof(int));
	g.nb = 3;
	for (i = 0; i < 3; i++) qsort(g.hand[i], g.n[i], sizeof(int), byid);
	qsort(g.bottom, 3, sizeof(int), byid);
}

static int ai_bid(int s)
{
	int st = strength(g.hand[s], g.n[s]), b = st >= 12 ? 3 : st >= 9 ? 2 : st >= 6 ? 1 : 0;
	return b > g.maxbid ? b : 0;
}

static void take_bottom(void)
{
	int s = g.lord;
	memcpy(g.hand[s] + g.n[s], g.bottom, 3 * sizeof(int));
	g.n[s] += 3;
	qsort(g.hand[s], g.n[s], sizeof(int), byid);
	g.phase = 2;
	g.cur = s;
	g.tableSeat = -1;
}

static void bid_step(int s, int b)
{
	g.bid[s] = b;
	if (b > g.maxbid) { g.maxbid = b; g.lordc = s; }
	g.nbid++;
	if (g.maxbid == 3 || g.nbid == 3) {
		if (g.maxbid == 0) {	/* all passed: deal again */
			g.lord = -2;
			g.phase = 0;
			g.cur = -1;
			return;
		}
		g.lord = g.lordc;
		take_bottom();
	} else g.cur = (g.first + g.nbid) % 3;
}

static void bid_ai(void)
{
	while (g.phase == 1 && g.cur != 1) bid_step(g.cur, ai_bid(g.cur));
}

static int new_game(void)
{
	int i, tries = 1, best = -1, st, ix, m = A.mode, save[3][20], saveb[3];
	roll();
	if (isDouble(m) && A.pot == 0) {	/* a doubling run starts with the stake brought in */
		if (A.score < dblDrag[m - 6001]) return -1;
		addscore(-dblDrag[m - 6001]);
		A.pot = dblDrag[m - 6001];
	}
	g.paid = 0;
	if (isCrack(m) && m > 4020 && A.crack[(m - 4010) / 10] == 0) {
		g.paid = A.score < 500 ? A.score : 500;
		addscore(-g.paid);
	}
	/* GetShuffleCardsprob: in m_win_count of m_all_count deals the user gets the best of several */
	ix = fidx(m) >= 0 ? fidx(m) : isZy(m) ? 6 : isLeague(m) ? 7 : 8;
	if (shuffleAll[ix] > 0 && (int)(rnd() % shuffleAll[ix]) < shuffleWin[ix]) tries = 4;
	for (i = 0; i < tries; i++) {
		deal();
		st = strength(g.hand[1], g.n[1]) + strength(g.bottom, 3);
		if (st > best) {
			best = st;
			memcpy(save, g.hand, sizeof save);
			memcpy(saveb, g.bottom, sizeof saveb);
		}
	}
	memcpy(g.hand, save, sizeof save);
	memcpy(g.bottom, saveb, sizeof saveb);
	memset(g.out, 0, sizeof g.out);
	memset(g.plays, 0, sizeof g.plays);
	g.bombs = g.hint = g.eye = g.nbid = g.maxbid = 0;
	g.bid[0] = g.bid[1] = g.bid[2] = -1;
	g.winner = g.lordc = g.lord = g.tableSeat = -1;
	g.table.type = 0;
	g.first = g.cur = rnd() % 3;
	g.phase = 1;
	if (isCrack(m)) {
		g.first = g.cur = 1;
		g.bid[1] = g.maxbid = 1;
		g.lord = 1;
		take_bottom();
	} else bid_ai();
	return 0;
}

/* ------------------------------------------------------------- settlement */

static void league_end_of_hand(int d)
{
	int i, above = 0, keep;
	A.lgJF += d;
	A.lgLun++;
	A.lgPromo = A.lgOut = 0;
	for (i = 1; i < A.lgUsers; i++) if (600 + (int)(rnd() % 900) > A.lgJF) above++;
	A.lgRank = above + 1;
	if (A.lgJF < 200) {	/* below 20% of the starting points: out */
		A.lgEnd = 1;
		return;
	}
	if (A.lgLun < 3) return;
	keep = A.lgUsers / 3;
	A.lgOut = A.lgUsers - keep;
	if (A.lgRank > keep) { A.lgEnd = 1; return; }
	if (A.lgStage == 3 || keep < 3) {	/* won the final */
		A.lgEnd = 1;
		addscore(lgSign[(A.lgMode - 3010) / 10] * (4 - A.lgRank > 0 ? 4 - A.lgRank : 1) * 2);
		return;
	}
	A.lgPromo = 1;
	A.lgStage++;
	A.lgUsers = keep;
	A.lgLun = 0;
}

static void settle(void)
{
	int m = A.mode, lordWin = g.winner == g.lord, s, win, net, f1 = (g.lord + 1) % 3, f2 = (g.lord + 2) % 3;
	int base = mode_base(m), mult = g.maxbid << (g.bombs < 10 ? g.bombs : 10);
	A.spring = lordWin && !g.plays[f1] && !g.plays[f2];
	A.unspring = !lordWin && g.plays[g.lord] == 1;
	if (A.spring || A.unspring) mult *= 2;
	for (s = 0; s < 3; s++) A.delta[s] = (s == g.lord ? 2 : -1) * (lordWin ? 1 : -1) * base * mult;
	win = A.delta[1] > 0;
	A.base = base;
	A.mult = mult;
	A.bombs = g.bombs;
	A.verb = 0;
	if (isDouble(m)) {
		net = win ? A.pot : -A.pot;
		A.pot = win ? A.pot * 2 : 0;
	} else if (isCrack(m)) {
		int ci = (m - 4010) / 10;
		net = -g.paid;
		if (win && A.crack[ci] != 2) {	/* cracked: the next endgame opens */
			A.crack[ci] = 2;
			if (ci < 10 && A.crack[ci + 1] < 0) A.crack[ci + 1] = 0;
			if (m > 4020) net = 1000;
		}
		if (net > 0) addscore(net);
	} else if (isLeague(m)) {
		net = 0;
		memcpy(A.lgDelta, A.delta, sizeof A.lgDelta);
		league_end_of_hand(A.delta[1]);
	} else {
		A.verb = base / 5;	/* the table fee */
		net = A.delta[1] - A.verb;
		if (A.score + net < 0) net = -A.score;
		addscore(net);
		if (isRush(m) && m % 10) {
			int gi = (m - 2000) / 10, l = m % 10;
			if (win && ++A.rushWins[gi][l] >= rushNeed(m) && l < 9) A.rush[gi][l + 1] = 1;
		}
		if (isZy(m)) A.zyLevel = win ? m - 7000 + 1 : 0;
	}
	A.delta[1] = net;
	roll();
	A.todayPlay++;
	A.allPlay++;
	if (win) { A.todayWin++; A.allWin++; }
}

static void take_cards(int s, const int *ids, int n)
{
	int i, j, k;
	for (i = 0; i < n; i++) {
		for (j = 0; j < g.n[s] && g.hand[s][j] != ids[i]; j++);
		for (k = j; k + 1 < g.n[s]; k++) g.hand[s][k] = g.hand[s][k + 1];
		g.n[s]--;
		g.out[ids[i]] = 1;
	}
}

/* plays n cards (n = 0 passes) for the seat to play */
static void apply(const int *ids, int n, Play p)
{
	int s = g.cur;
	if (n) {
		take_cards(s, ids, n);
		g.table = p;
		g.tableSeat = s;
		memcpy(g.tableCards, ids, n * sizeof(int));
		g.plays[s]++;
		if (p.type >= 10) g.bombs++;
	}
	g.hint = 0;
	if (g.n[s] == 0) {
		g.winner = s;
		g.phase = 3;
		g.cur = -1;
		settle();
		return;
	}
	g.cur = (s + 1) % 3;
}

/* cards of the seat's hand for a move's counts */
static int move_cards(int s, const Move *m, int *ids)
{
	int need[18], i, n = 0;
	for (i = 0; i < 18; i++) need[i] = m->take[i];
	for (i = 0; i < g.n[s]; i++)
		if (need[cval(g.hand[s][i])] > 0) {
			need[cval(g.hand[s][i])]--;
			ids[n++] = g.hand[s][i];
		}
	return n;
}

/* the computer's choice for the seat to play: fills ids, returns their number (0 = pass) */
static int ai_choose(int *ids, Play *p)
{
	int s = g.cur, cnt[18], lead = leading(), i;
	Play none = {0, 0, 0};
	tally(g.hand[s], g.n[s], cnt);
	gen(cnt, lead ? none : g.table);
	rank_moves(cnt, g.n[s], lead);
	if (!nmv) return 0;
	i = 0;
	if (!lead && mv[0].score > -10000) {
		if (g.tableSeat != g.lord && s != g.lord) return 0;	/* my partner leads the trick */
		if (mv[0].p.type >= 10 && g.n[g.tableSeat] > 6 && g.n[s] > 6) return 0;
	}
	*p = mv[i].p;
	return move_cards(s, &mv[i], ids);
}

/* the user's hint: plays that beat the table, cheapest first; call after call steps on */
static int hint(int *ids)
{
	int cnt[18], lead = leading(), n;
	Play none = {0, 0, 0};
	if (g.phase != 2 || g.cur != 1) return 0;
	tally(g.hand[1], g.n[1], cnt);
	gen(cnt, lead ? none : g.table);
	rank_moves(cnt, g.n[1], lead);
	if (!nmv) return 0;
	n = move_cards(1, &mv[g.hint % nmv], ids);
	g.hint++;
	return n;
}

/* is every card held by seat s, once */
static int holds(int s, const int *ids, int n)
{
	int i, j, k;
	for (i = 0; i < n; i++) {
		for (j = 0; j < g.n[s] && g.hand[s][j] != ids[i]; j++);
		if (j == g.n[s]) return 0;
		for (k = 0; k < i; k++) if (ids[k] == ids[i]) return 0;
	}
	return 1;
}

static int check_play(const int *ids, int n)
{
	Play p;
	if (g.phase != 2 || g.cur != 1 || !holds(1, ids, n)) return -1;
	p = judge(ids, n, leading() ? 0 : g.table.type);
	return beats(p, leading() ? (Play){0, 0, 0} : g.table) ? p.type : -1;
}

/* ------------------------------------------------------------- tasks etc. */

static const int rwCode[] = {701, 702, 703, 704, 705, 751, 752, 753, 754, 755, 756, 757, 758, 759};
static const int rwTarget[] = {5, 20, 10, 20, 40, 5, 20, 50, 100, 20, 50, 100, 200, 500};
static const int rwPrize[] = {200, 1000, 300, 500, 1000, 200, 500, 1000, 2000, 200, 500, 1000, 2000, 10000};

static int rw_try(int code)
{
	int i, have;
	roll();
	if (code == 761) return A.surpriseDay == A.day ? 2 : A.allPlay > 0 ? 0 : 1;
	for (i = 0; i < 14 && rwCode[i] != code; i++);
	if (i == 14) return -1;
	if ((code < 750 ? A.rwToday : A.rwAll) & (1 << (code % 50))) return 2;
	have = code == 703 || code == 704 ? A.todayPlay : code < 750 ? A.todayWin : code <= 754 ? A.allWin : A.allPlay;
	return have >= rwTarget[i] ? 0 : 1;
}

static int rw_used(int code)
{
	int i;
	if (rw_try(code) != 0) return -1;
	if (code == 761) {
		A.surpriseDay = A.day;
		addscore(500);
		return 0;
	}
	for (i = 0; rwCode[i] != code; i++);
	if (code < 750) A.rwToday |= 1 << (code % 50);
	else A.rwAll |= 1 << (code % 50);
	addscore(rwPrize[i]);
	return 0;
}

static void login(void)
{
	int d = today();
	if (A.lxDay == d) return;
	A.lxCount = A.lxDay == d - 1 ? A.lxCount + 1 : 1;
	A.lxDay = d;
}

static int lx_used(void)
{
	static const int prize[] = {200, 300, 500, 800, 1000};
	login();
	if (A.lxUsedDay == A.lxDay) return -1;
	A.lxUsedDay = A.lxDay;
	addscore(prize[(A.lxCount < 5 ? A.lxCount : 5) - 1]);
	return 0;
}

/* goods for gold (601..604) and coupons for phone credit (501..512) */
static int award(int jp)
{
	static const int price[] = {40000, 100000, 10000, 20000};
	if (jp >= 601 && jp <= 604) {
		if (A.score < price[jp - 601]) return -1;
		addscore(-price[jp - 601]);
		if (jp == 601) A.note1++;
		if (jp == 602) A.note3++;
		if (jp == 603) A.coupon += 100;
		if (jp == 604) A.goldeye += 3;
		return 0;
	}
	if (jp >= 501 && jp <= 512) {
		if (A.coupon < (jp - 500) * 1000) return -1;
		A.coupon -= (jp - 500) * 1000;
		return 0;
	}
	return -1;
}

static int note_card(int days)
{
	int now = (int)time(NULL), *have = days == 3 ? &A.note3 : &A.note1;
	if (*have <= 0) return -1;
	(*have)--;
	A.noteUntil = (A.noteUntil > now ? A.noteUntil : now) + days * 86400;
	return 0;
}

/* ------------------------------------------------------------ persistence */

static const char *CREATE_SQL = "CREATE TABLE IF NOT EXISTS table2001 (guid TEXT PRIMARY KEY, md5 TEXT)";
static const char *INSERT_SQL = "INSERT OR IGNORE INTO table2001 (guid, md5) VALUES ('" ROWGUID "', '')";
#define NINT ((int)(sizeof(Acc) / sizeof(int)))

/* KV2;guid;ints */
static void save(char *out, size_t cap)
{
	const int *v = (const int *)&A;
	size_t o;
	int i;
	o = snprintf(out, cap, "KV2;%s", guid);
	for (i = 0; i < NINT && o + 14 < cap; i++) o += snprintf(out + o, cap - o, i ? ",%d" : ";%d", v[i]);
}

static int load(const char *s)
{
	const char *p, *q;
	char tmp[64];
	int i, v[NINT];
	if (strncmp(s, "KV2;", 4)) return -1;
	p = s + 4;
	q = strchr(p, ';');
	if (!q || q - p >= (int)sizeof guid) return -1;
	memcpy(&v, &A, sizeof v);
	memcpy(tmp, p, q - p);
	tmp[q - p] = 0;
	strcpy(guid, tmp);
	p = q;
	for (i = 0; *p && i < NINT; i++) {
		v[i] = (int)strtol(p + 1, (char **)&q, 10);
		p = q;
	}
	memcpy(&A, v, sizeof v);
	return 0;
}

/* ------------------------------------------------------------ JNI helpers */

static jobject mk(JNIEnv *e, const char *name, jclass *c)
{
	*c = (*e)->FindClass(e, name);
	return (*e)->NewObject(e, *c, (*e)->GetMethodID(e, *c, "<init>", "()V"));
}

static void si(JNIEnv *e, jobject o, jclass c, const char *f, int v)
{
	(*e)->SetIntField(e, o, (*e)->GetFieldID(e, c, f, "I"), v);
}

static void ss(JNIEnv *e, jobject o, jclass c, const char *f, const char *v)
{
	(*e)->SetObjectField(e, o, (*e)->GetFieldID(e, c, f, "Ljava/lang/String;"), (*e)->NewStringUTF(e, v));
}

/* reads n cards of a ddzCCard[]; -1 if any is missing or no card */
static int get_cards(JNIEnv *e, jobjectArray a, int n, int *ids)
{
	jclass c = (*e)->FindClass(e, PKG "ddzCCard");
	jfieldID fc = (*e)->GetFieldID(e, c, "m_nColor", "I"), fv = (*e)->GetFieldID(e, c, "m_nValue", "I");
	int i;
	if (n < 0 || n > 20 || (n && (!a || (*e)->GetArrayLength(e, a) < n))) return -1;
	for (i = 0; i < n; i++) {
		jobject o = (*e)->GetObjectArrayElement(e, a, i);
		if (!o) return -1;
		ids[i] = cid((*e)->GetIntField(e, o, fc), (*e)->GetIntField(e, o, fv));
		(*e)->DeleteLocalRef(e, o);
		if (ids[i] < 0) return -1;
	}
	return n;
}

/* writes cards into a ddzCCard[], creating missing elements */
static void put_cards(JNIEnv *e, jobjectArray a, const int *ids, int n)
{
	jclass c = (*e)->FindClass(e, PKG "ddzCCard");
	jfieldID fc = (*e)->GetFieldID(e, c, "m_nColor", "I"), fv = (*e)->GetFieldID(e, c, "m_nValue", "I");
	jmethodID init = (*e)->GetMethodID(e, c, "<init>", "()V");
	int i, len = a ? (*e)->GetArrayLength(e, a) : 0;
	for (i = 0; i < n && i < len; i++) {
		jobject o = (*e)->GetObjectArrayElement(e, a, i);
		if (!o) {
			o = (*e)->NewObject(e, c, init);
			(*e)->SetObjectArrayElement(e, a, i, o);
		}
		(*e)->SetIntField(e, o, fc, ccol(ids[i]));
		(*e)->SetIntField(e, o, fv, cval(ids[i]));
		(*e)->DeleteLocalRef(e, o);
	}
}

static void set_count(JNIEnv *e, jintArray a, int n)
{
	jint v = n;
	if (a && (*e)->GetArrayLength(e, a) > 0) (*e)->SetIntArrayRegion(e, a, 0, 1, &v);
}

#define INT0(name, expr) JNIEXPORT jint F(name)(JNIEnv *e, jclass c) \
	{ int r; (void)e; (void)c; LOCK; r = (expr); UNLOCK; return r; }
#define INT1(name, expr) JNIEXPORT jint F(name)(JNIEnv *e, jclass c, jint a) \
	{ int r; (void)e; (void)c; (void)a; LOCK; r = (expr); UNLOCK; return r; }

/* ---------------------------------------------------------- life cycle */

static int init1(void)
{
	rs ^= (unsigned long long)time(NULL) * 2654435761ULL ^ (unsigned long long)getpid() << 32;
	rnd();
	memset(&g, 0, sizeof g);
	g.lord = g.cur = g.winner = g.tableSeat = g.first = -1;
	g.bid[0] = g.bid[1] = g.bid[2] = -1;
	defaults();
	return 0;
}

static int init2(void)
{
	roll();
	login();
	return 0;
}

INT0(ddzProjectInitsdk, init1())
INT0(ddzProjectInitsdk2, init2())
INT0(ddzProjectUnInit1, 0)
INT0(ddzProjectGetddzSDKVersion, 2001)

/* ---------------------------------------------------------- the hand */

INT0(ddzProjectNewGame1, new_game())
INT0(ddzProjectCheckCurrentPlayEnd1, g.phase == 3 ? g.winner : -1)
INT0(ddzProjectGetWhoCurrentPlay, g.phase == 1 || g.phase == 2 ? g.cur : -1)
INT0(ddzProjectCheckisDecideLord, g.phase == 1 ? -1 : g.lord)
INT1(ddzProjectGetGrabLandlordScore, seat_ok(a) ? g.bid[a] : -1)
INT1(ddzProjectGetCardsCount, seat_ok(a) ? g.n[a] : -1)
INT0(ddzProjectGetTSOutCardType, g.phase == 2 && !leading() ? g.table.type : 0)

static int abort_hand(void)
{
	if (isDouble(A.mode)) {	/* a pot in play is lost, a won one is taken */
		if (g.phase != 1 && g.phase != 2) addscore(A.pot);
		A.pot = 0;
	}
	g.phase = 0;
	g.cur = -1;
	return 0;
}
INT0(ddzProjectCurrentPlayAbort1, abort_hand())

static int my_bid(int b)
{
	if (g.phase != 1 || g.cur != 1 || b < 0 || b > 3 || (b && b <= g.maxbid)) return -1;
	bid_step(1, b);
	bid_ai();
	return 0;
}
INT1(ddzProjectSetMyGrabLandlord, my_bid(a))

static int counter(int v)
{
	int i, n = 0;
	if (v < 3 || v > 17) return -1;
	for (i = 0; i < 54; i++) if (cval(i) == v && !g.out[i]) n++;
	for (i = 0; i < g.n[1]; i++) if (cval(g.hand[1][i]) == v) n--;
	return n;
}
INT1(ddzProjectGetMyCurrentCardsTable, counter(a))

JNIEXPORT jint F(ddzProjectGetCards)(JNIEnv *e, jclass c, jobjectArray a0, jobjectArray a1, jobjectArray a2)
{
	int r;
	(void)c;
	LOCK;
	put_cards(e, a0, g.hand[0], g.n[0]);
	put_cards(e, a1, g.hand[1], g.n[1]);
	put_cards(e, a2, g.hand[2], g.n[2]);
	r = g.n[1];
	UNLOCK;
	return r;
}

JNIEXPORT jint F(ddzProjectGetLandlordCards)(JNIEnv *e, jclass c, jobjectArray a)
{
	(void)c;
	LOCK;
	put_cards(e, a, g.bottom, g.nb);
	UNLOCK;
	return g.nb;
}

JNIEXPORT jint F(ddzProjectCheckingCards)(JNIEnv *e, jclass c, jint n, jobjectArray a)
{
	int ids[20], r;
	(void)c;
	if (get_cards(e, a, n, ids) <= 0) return -1;
	LOCK;
	r = check_play(ids, n);
	UNLOCK;
	return r;
}

JNIEXPORT jint F(ddzProjectMyCurrentCardsPrompt)(JNIEnv *e, jclass c, jobjectArray a)
{
	int ids[20], n;
	(void)c;
	LOCK;
	n = hint(ids);
	put_cards(e, a, ids, n);
	UNLOCK;
	return n;
}

JNIEXPORT jint F(ddzProjectPlayingCards)(JNIEnv *e, jclass c, jintArray cnt, jobjectArray a, jint type)
{
	int ids[20], n = 0, r = -1;
	jint in = 0;
	Play p = {0, 0, 0};
	(void)c; (void)type;
	LOCK;
	if (g.phase != 2) goto out;
	if (g.cur != 1) {	/* a computer seat plays */
		n = ai_choose(ids, &p);
		apply(ids, n, p);
		put_cards(e, a, ids, n);
		set_count(e, cnt, n);
		r = n ? p.type : 0;
		goto out;
	}
	if (cnt && (*e)->GetArrayLength(e, cnt) > 0) (*e)->GetIntArrayRegion(e, cnt, 0, 1, &in);
	if (in == 0) {	/* a pass, if there is a play to pass on */
		if (!leading()) {
			apply(ids, 0, p);
			r = 0;
		}
		goto out;
	}
	if (get_cards(e, a, in, ids) <= 0 || (r = check_play(ids, in)) < 0) { r = -1; goto out; }
	apply(ids, in, judge(ids, in, leading() ? 0 : g.table.type));
out:
	UNLOCK;
	return r;
}

/* ---------------------------------------------------------- settlement objects */

JNIEXPORT jobject F(ddzProjectmanager_1GetPlayEndAccount)(JNIEnv *e, jclass c0)
{
	jclass c;
	jobject o = mk(e, PKG "ddzManager_UserAccount", &c);
	(void)c0;
	LOCK;
	roll();
	si(e, o, c, "m_BottomBaseScore", A.base);
	si(e, o, c, "m_VerbScore", A.verb);
	si(e, o, c, "m_CenterScoreCount", A.delta[1]);
	si(e, o, c, "m_CenterRemanderScore", isDouble(A.mode) ? A.pot : A.score);
	si(e, o, c, "m_LeftScoreCount", A.delta[0]);
	si(e, o, c, "m_RightScoreCount", A.delta[2]);
	si(e, o, c, "m_PlayCount", A.todayPlay);
	si(e, o, c, "m_MultipleCount", A.mult);
	si(e, o, c, "m_WinCount", A.todayWin);
	si(e, o, c, "m_BombMultiCount", A.bombs);
	si(e, o, c, "m_springCount", A.spring);
	si(e, o, c, "m_UnspringCount", A.unspring);
	si(e, o, c, "m_AllWinCount", A.allWin);
	si(e, o, c, "m_AllPlayCount", A.allPlay);
	UNLOCK;
	return o;
}

JNIEXPORT jobject F(ddzProjectmanager_1GetLeaguePlayEndAccount)(JNIEnv *e, jclass c0)
{
	jclass c;
	jobject o = mk(e, PKG "ddzManager_UserLeagueAccount", &c);
	(void)c0;
	LOCK;
	si(e, o, c, "m_CurrentddzType", A.lgMode);
	si(e, o, c, "m_BottomBaseJF", 20);
	si(e, o, c, "m_CenterWinJFCount", A.lgDelta[1]);
	si(e, o, c, "m_LeftWinJFCount", A.lgDelta[0]);
	si(e, o, c, "m_RightWinJFCount", A.lgDelta[2]);
	si(e, o, c, "m_CenterRemanderJF", A.lgJF);
	si(e, o, c, "m_LeagueUserCount", A.lgUsers);
	si(e, o, c, "m_MustAllPlayCount", 3);
	si(e, o, c, "m_LeagueCurrentLunIndex", A.lgLun);
	si(e, o, c, "m_LeagueEndWinIndex", A.lgRank);
	si(e, o, c, "m_LeagueIsPromotion", A.lgPromo);
	si(e, o, c, "m_LeagueOutCount", A.lgOut);
	si(e, o, c, "m_LeagueEnd", A.lgEnd);
	si(e, o, c, "m_MultipleCount", A.mult);
	si(e, o, c, "m_BombMultiCount", A.bombs);
	UNLOCK;
	return o;
}

JNIEXPORT jint F(ddzProjectmanager_1GetShuffleCardsprob)(JNIEnv *e, jclass c0, jobjectArray a)
{
	jclass c = (*e)->FindClass(e, PKG "ddzManager_ShuffleCards");
	jfieldID fa = (*e)->GetFieldID(e, c, "m_all_count", "I"), fw = (*e)->GetFieldID(e, c, "m_win_count", "I");
	int i, len = a ? (*e)->GetArrayLength(e, a) : 0;
	(void)c0;
	LOCK;
	for (i = 0; i < len && i < 9; i++) {
		jobject o = (*e)->GetObjectArrayElement(e, a, i);
		if (!o) continue;
		shuffleAll[i] = (*e)->GetIntField(e, o, fa);
		shuffleWin[i] = (*e)->GetIntField(e, o, fw);
		(*e)->DeleteLocalRef(e, o);
	}
	UNLOCK;
	return i;
}

/* ---------------------------------------------------------- the account */

JNIEXPORT jobject F(ddzProjectmanager_1GetMyInfo1)(JNIEnv *e, jclass c0, jint flags)
{
	jclass c;
	jobject o = mk(e, PKG "ddzUserInfo", &c);
	(void)c0; (void)flags;
	LOCK;
	ss(e, o, c, "m_DeviceGUID", guid);
	si(e, o, c, "m_Grade", A.grade);
	si(e, o, c, "m_Score", A.score);
	si(e, o, c, "m_EliteCard", A.elite);
	si(e, o, c, "m_NoteCard1", A.note1);
	si(e, o, c, "m_NoteCard3", A.note3);
	si(e, o, c, "m_Coupon", A.coupon);
	si(e, o, c, "m_AwardsTickets", A.tickets);
	si(e, o, c, "m_CallRMB", A.callrmb);
	si(e, o, c, "m_GoldEye", A.goldeye);
	UNLOCK;
	return o;
}

JNIEXPORT jobject F(ddzProjectmanager_1GetddzModeInfo)(JNIEnv *e, jclass c0, jint m)
{
	jclass c;
	jobject o = mk(e, PKG "ddzModeInfo", &c);
	int i = fidx(m);
	(void)c0;
	LOCK;
	si(e, o, c, "mBaseScore", mode_base(m));
	si(e, o, c, "mFinalBaseScore", mode_base(m));
	si(e, o, c, "min_Score", i >= 0 ? frMin[i] : isDouble(m) ? dblMin[m - 6001] : isRush(m) ? rushMin[(m - 2010) / 10 % 6] : 0);
	si(e, o, c, "max_Score", i >= 0 ? frMax[i] : 0x7fffffff);
	si(e, o, c, "mSignUp_Score", isDouble(m) ? dblDrag[m - 6001] : isLeague(m) ? lgSign[(m - 3010) / 10] : isCrack(m) && m > 4020 ? 500 : 0);
	si(e, o, c, "mSignUp_AwardsTickets", m == 7001);
	si(e, o, c, "mUserMustPlayCount", isLeague(m) ? 3 : isRush(m) ? rushNeed(m) : 0);
	UNLOCK;
	return o;
}

INT1(ddzProjectmanager_1SetCurrentPlayMode1, set_mode(a))
INT1(ddzProjectmanager_1PlayModeTry, mode_try(a))
INT1(ddzProjectmanager_1OpenPlayMode1, open_mode(a, 1))
INT1(ddzProjectmanager_1ClosePlayMode1, open_mode(a, 0))
INT1(ddzProjectmanager_1AddChongzhiRMBValue, (A.rmb += a, A.rmb))
INT1(ddzProjectmanager_1GetNoteCardIsUsed, A.noteUntil > (int)time(NULL))
INT1(ddzProjectmanager_1ExchangeNoteCard1, note_card(a))
INT1(ddzProjectmanager_1ExchangeGoldEye1, a > 0 && A.goldeye >= a ? (A.goldeye -= a, g.eye = 1, 0) : -1)
INT1(ddzProjectmanager_1GetddzRenWuTry, rw_try(a))
INT1(ddzProjectmanager_1GetddzRenWuUsed1, rw_used(a))
INT0(ddzProjectmanager_1GetddzLianXuTry, (login(), A.lxCount))
INT0(ddzProjectmanager_1GetddzLianXuUsed1, lx_used())
INT0(ddzProjectmanager_1MinValueVerion1toVersion2, 0)
INT1(ddzProjectsdkGetFlushFlags, 0)

JNIEXPORT jint F(ddzProjectmanager_1CheckAwardModeUsed1)(JNIEnv *e, jclass c, jint jp, jint up)
{
	int r;
	(void)e; (void)c;
	LOCK;
	r = award(jp) == 0 ? up + 1563 : -1;
	UNLOCK;
	return r;
}

/* the two steps of a grant: 'Q' carries the amount and gets a token back; 'A' returns the token
   with the success flag and the kind of goods, and the amount is added */
static int pendV, pendOK;
static jchar tok[128];

JNIEXPORT jstring F(ddzProjectmanager_1DataEntryTry)(JNIEnv *e, jclass c, jstring s)
{
	jchar k[128];
	char out[129];
	int i, v, ok = 0;
	(void)c;
	if (!s || (*e)->GetStringLength(e, s) < 128) return (*e)->NewStringUTF(e, "error");
	(*e)->GetStringRegion(e, s, 0, 128, k);
	LOCK;
	if (k[0] == 'Q') {
		pendV = (k[91] - 'E') | (k[33] - 'A') << 4 | (k[58] - 'C') << 8 | (k[18] - 'A') << 12 |
			(k[21] - 'E') << 16 | (k[34] - 'A') << 20 | (k[78] - 'F') << 24 | (unsigned)(k[111] - 'B') << 28;
		pendOK = 1;
		for (i = 0; i < 128; i++) out[i] = (char)(tok[i] = (jchar)(i ? 'A' + rnd() % 26 : 'R'));
		out[128] = 0;
		UNLOCK;
		return (*e)->NewStringUTF(e, out);
	}
	if (k[0] == 'A' && pendOK && k[108] == 'J' && k[58] == 'Z' && k[44] == 'Q') {
		for (i = 1; i < 128; i++)
			if (i != 44 && i != 58 && i != 74 && i != 88 && i != 108 && k[i] != tok[i]) break;
		v = pendV;
		ok = i == 128;
		if (ok && k[74] == 'H' && k[88] == 'I') addscore(v);
		else if (ok && k[74] == 'R' && k[88] == 'J') A.elite += v;
		else if (ok && k[74] == 'L' && k[88] == 'P') { if (v == 3) A.note3++; else A.note1 += v; }
		else if (ok && k[74] == 'F' && k[88] == 'C') A.tickets += v;
		else if (ok && k[74] == 'K' && k[88] == 'M') A.callrmb += v;
		else ok = 0;
	}
	pendOK = 0;
	UNLOCK;
	return (*e)->NewStringUTF(e, ok ? "success" : "error");
}

/* scope 2000: 20001 creates the table, 20002 inserts its row, 20004 is the saved state;
   scope 1000 (the old per-field format) holds nothing but the guid */
JNIEXPORT jstring F(ddzProjectmanager_1GetFlushDatatoSqlitedbSQL)(JNIEnv *e, jclass c, jint flags, jint mode)
{
	char buf[4096] = "";
	(void)c;
	LOCK;
	if (mode == 2000 && flags == 20001) strcpy(buf, CREATE_SQL);
	else if (mode == 2000 && flags == 20002) strcpy(buf, INSERT_SQL);
	else if (mode == 2000 && flags == 20004) save(buf, sizeof buf);
	else if (mode == 1000 && (flags == 0 || flags == 13)) strcpy(buf, guid);
	UNLOCK;
	return (*e)->NewStringUTF(e, buf);
}

JNIEXPORT jint F(ddzProjectmanager_1SetFlushDbDatatoClassSQL)(JNIEnv *e, jclass c, jstring s, jint flags, jint mode)
{
	const char *u;
	int r = 0;
	(void)c; (void)flags;
	if (!s || mode != 2000) return 0;
	u = (*e)->GetStringUTFChars(e, s, NULL);
	LOCK;
	r = load(u);
	UNLOCK;
	(*e)->ReleaseStringUTFChars(e, s, u);
	return r;
}
