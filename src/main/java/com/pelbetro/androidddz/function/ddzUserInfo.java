/*
 * Plain holder of a player's profile: name, rank, score, item counts such as cards and tickets,
 * sex and device id.
 */
package com.pelbetro.androidddz.function;

public class ddzUserInfo {
	public String	m_name;
	public int	m_nameindex;
	public int	m_Grade; //军衔
	public int	m_Score;
	public int	m_EliteCard;	  //精英牌券	
	public int	m_NoteCard1;    //批注卡	
	public int	m_NoteCard3;   //显微镜
	public int	m_Coupon;   //点券	
	public int	m_AwardsTickets;   //门票	
	public int 	m_CallRMB; //话费点数
	public int    m_GoldEye; //金眼功能卡
	public int m_Sex;	
	public String	m_DeviceGUID;	
}
