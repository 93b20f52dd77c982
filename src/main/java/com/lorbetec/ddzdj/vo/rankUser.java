package com.lorbetec.ddzdj.vo;

/**
 * A line of the ranking list.
 */
public class rankUser {
	private int rank;
	private String name;
	private int score;

	public int getRank() {
		return rank;
	}

	public String getName() {
		return name;
	}

	public int getScore() {
		return score;
	}
}
