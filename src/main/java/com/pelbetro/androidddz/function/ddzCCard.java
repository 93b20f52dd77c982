/*
 * Holds one card as two ints, its colour and its value.
 */
package com.pelbetro.androidddz.function;

public class ddzCCard
{
	public int m_nColor;  //颜色
	public int m_nValue; //值
}
