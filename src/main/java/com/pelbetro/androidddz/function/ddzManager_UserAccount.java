package com.pelbetro.androidddz.function;

public class ddzManager_UserAccount {
    //总结算
    public int 		m_BottomBaseScore;  	//本局底分参数
    public int 		m_VerbScore;  			//本局累计分参数
    public int 		m_CenterScoreCount;  	//中间累计分数
    public int 		m_CenterRemanderScore;  //中间剩余累计分数
    public int 		m_LeftScoreCount;			//左侧累计分数
    public int 		m_RightScoreCount;  	//右侧累计分数
    public int 		m_LeftRemanderScore;  //左侧剩余累计分数
    public int 		m_RightRemanderScore;  //右侧剩余累计分数

    //计数
    public int 		m_PlayCount; 				//牌局计数
    public int 		m_MultipleCount; 			//炸弹翻倍参数
    public int 		m_WinCount; 				//本轮赢牌统计
    public int 		m_BombMultiCount; 		//累计炸弹统计
    public int 		m_springCount;				//累计春天统计
    public int 		m_UnspringCount;			//累计被春天统计
    public int 		m_WinCountInMaster;		//本轮赢牌关键字
    public int 		m_AllWinCount; 			//总共盈利多少次
    public int 		m_AllPlayCount; 			//总共有多少次牌局计数

}
