/*
 * Plain holder of per-mode ints: sign-up costs, minimum and maximum limits, base scores and entry
 * score.
 */
package com.pelbetro.androidddz.function;

public class ddzModeInfo {
	public int mSignUp_Score;
	public int mSignUp_EliteCard;
	public int mSignUp_AwardsTickets;
	public int min_Score;
	public int min_EliteCard;
	public int max_Score;
	public int max_EliteCard;
	public int mBaseScore;
	public int mFinalBaseScore;
	public int mUserEnter_Score;
	public int mUserMustPlayCount; //清局
}
