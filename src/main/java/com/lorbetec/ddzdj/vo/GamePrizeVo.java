package com.lorbetec.ddzdj.vo;

/**
 * Three prize texts, each null until set. All accessors are final, so a subclass cannot change how
 * they read or store.
 */
public class GamePrizeVo {
	private String theFirstPrize;
	private String twoPrize;
	private String threePrize;

	/**
	 * @return the first
	 */
	public final String getTheFirstPrize() {
		return theFirstPrize;
	}

	/**
	 * @param theFirstPrize
	 *            the first to set
	 */
	public final void setTheFirstPrize(String theFirstPrize) {
		this.theFirstPrize = theFirstPrize;
	}

	/**
	 * @return the two
	 */
	public final String getTwoPrize() {
		return twoPrize;
	}

	/**
	 * @param twoPrize
	 *            the two to set
	 */
	public final void setTwoPrize(String twoPrize) {
		this.twoPrize = twoPrize;
	}

	/**
	 * @return the three
	 */
	public final String getThreePrize() {
		return threePrize;
	}

	/**
	 * @param threePrize
	 *            the three to set
	 */
	public final void setThreePrize(String threePrize) {
		this.threePrize = threePrize;
	}
	
}
