/*
 * Holds two public counters, a total count and a win count.
 */
package com.pelbetro.androidddz.function;

public class ddzManager_ShuffleCards {

	public int		m_all_count;
	public int		m_win_count;

}
