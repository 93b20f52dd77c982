/*
 * Callback set for touch handling over a row of Poker cards. It has two boolean queries about a
 * card at a position, a no-argument onFling, and scroll and touch-up events carrying positions,
 * sizes and coordinates.
 */
package com.lorbetec.ddzdj.listenner;

import com.lorbetec.ddzdj.ui.view.Poker;

public interface HasTiShiListenner {

	//判断该牌是否存在提示
	boolean hasTiShi(Poker poker,int position);
	
	//判断该牌是否为提示列表的牌
	boolean checkTiShi(Poker poker,int position);
	
	//放弃牌
	void onFling();
	
	/**
	 * 滑动操作的监听,根据按下移动的第一张牌和移动到的最后一张牌的位置来拿到这一段所有的牌，触发选牌事件
	 * @param firstPosition 按下移动的第一张牌
	 * @param currentPosition 移动到的最后一张牌
	 */
	public void onScrollListenner(int firstPosition,int currentPosition ,int height, int width,int first);
	void onTouchUpListenner(float x, float y,int first);
}
