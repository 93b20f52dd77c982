package com.pelbetro.androidddz.function;

public class ddzManager_UserLeagueAccount {

  	public int		m_CurrentddzType;			//本地现在斗地主的类型
	public int    m_LeaguePlayFlags;  //是否明赛标记
	public int 		m_BottomBaseJF; 		//本局底分参数
	public int   	m_VerbJF;			//累计积分参数
	public int   	m_CenterWinJFCount;	//中间累计积分
	public int  	m_CenterRemanderJF;	//中间剩余累计积分
	public int   	m_LeftWinJFCount;		//左侧累计积分
	public int   	m_RightWinJFCount;		//右侧累计积分
	public int  	m_LeftRemanderJF;	//左侧剩余累计积分
	public int  	m_RightRemanderJF;	//右侧剩余累计积分
	public int   	m_LeagueUserCount;		//现在赛场的人数
	public int  	m_MustAllPlayCount;		//清局数
	//计数
	public int 		m_BombMultiCount; 		//累计炸弹统计
	public int 		m_springCount;			//累计春天统计
	public int 		m_UnspringCount;		//累计被春天统计
	public int 		m_WinCount; 			//累计盈利多少次
	public int 		m_PlayCount; 			//总共有多少次牌局计数
	public int      m_MultipleCount;			//累计倍数参数

	public int		m_LeagueCurrentLunIndex;	//比赛场上面第几轮了
	public int		m_LeagueEndWinIndex;	//最后的积分统计值
	public int		m_LeagueEndWinJL;	//最后的积分统计值
	public int		m_LeagueIsPromotion;	//是否晋级
	public int      m_ChangeLeftUser;
	public int      m_ChangeRightUser;
	public int      m_LeagueOutCount;
	public int      m_LeagueEnd;

}
