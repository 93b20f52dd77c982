/*
 * Draws one card face stretched to the view's bounds and, for a card in the player's hand, turns
 * touches into listener calls. setBitmapResID only stores the id; onDraw loads the drawable when
 * it is needed and keeps it until the id changes. While the finger moves, the card reports its own
 * position and the position under the finger, found among its sibling Poker views. A downward
 * swipe of over half the card height with no slide reports a fling instead of a tap.
 */
package com.lorbetec.ddzdj.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorbetec.ddzdj.listenner.HasTiShiListenner;
import com.pelbetro.androidddz.function.ddzCCard;

/**
 * 一张牌。The face is the drawable set by setBitmapResID; a card of the user's hand reports taps and
 * drags to its HasTiShiListenner.
 */
@SuppressLint("ViewConstructor")
public class Poker extends View {
	private ddzCCard card = new ddzCCard();
	private int number;// 0..53, 牌的编号
	private int bitmapResID;
	private Drawable face;
	private boolean select = false;
	private int position = -1;// 在手牌中的位置
	private HasTiShiListenner listenner;
	/**
	 * Y of the ACTION_DOWN in this view's coordinates, for measuring the downward swipe.
	 */
	private float downY;
	/**
	 * Stays -1 until the finger slides onto another card; after that every move is reported, even
	 * back onto the starting card.
	 */
	private int lastPosition = -1;

	public Poker(Context context) {
		super(context);
	}

	public ddzCCard getCard() {
		return card;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setBitmapResID(int bitmapResID) {
		this.bitmapResID = bitmapResID;
		face = null;
	}

	public boolean isSelect() {
		return select;
	}

	/** 选中的牌上移 */
	public void setSelect(boolean select) {
		this.select = select;
		// Needs layout params, so the card must be in a layout; a card 100 px tall moves up 20 px.
		setTranslationY(select ? -getLayoutParams().height / 5 : 0);
	}

	public int getPosition() {
		return position;
	}

	/** the hand's position and listener; a null listener makes the card ignore touches */
	public void setHand(int position, HasTiShiListenner listenner) {
		this.position = position;
		this.listenner = listenner;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (face == null) {
			face = getResources().getDrawable(bitmapResID);
		}
		face.setBounds(0, 0, getWidth(), getHeight());
		face.draw(canvas);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listenner == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			lastPosition = -1;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Adding getLeft turns the touch x into the parent's coordinates, which positionAt
			// expects.
			int current = positionAt(getLeft() + event.getX());
			if (current != position || lastPosition != -1) {
				lastPosition = current;
				listenner.onScrollListenner(position, current, getHeight(), getWidth(), position);
			}
			return true;
		case MotionEvent.ACTION_UP:
			// 向下划出手牌即不出
			if (event.getY() - downY > getHeight() / 2 && lastPosition == -1) {
				listenner.onFling();
			} else {
				listenner.onTouchUpListenner(event.getX(), event.getY(), position);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** the hand card whose visible part lies under x (parent coordinates) */
	private int positionAt(float x) {
		ViewGroup parent = (ViewGroup) getParent();
		// Scans from the last child, so the first card whose left edge is at or left of x wins;
		// with lefts 0, 30 and 60, x 45 gives the card at 30. Left of every card, 0 is returned.
		for (int i = parent.getChildCount() - 1; i >= 0; i--) {
			View v = parent.getChildAt(i);
			if (v instanceof Poker && x >= v.getLeft()) {
				return ((Poker) v).position;
			}
		}
		return 0;
	}
}
