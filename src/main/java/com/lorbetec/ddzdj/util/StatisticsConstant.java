package com.lorbetec.ddzdj.util;

/**
 * 统计常亮
 *
 */
public class StatisticsConstant {
	
	//////////////////////// 房间路径//////////////////////
	// 1010 自由新手场
	public static final String Freedom_1010 = "自由对战-新手场";
	// 1020 自由中级场
	public static final String Freedom_1020 = "自由对战-中级场";
	// 1030 自由高手场
	public static final String Freedom_1030 = "自由对战-高手场";
	// 1040 自由大师场
	public static final String Freedom_1040 = "自由对战-大师场";
	// 1050 自由专家场
	public static final String Freedom_1050 = "自由对战-专家场";
	// 1060 自由赌神场
	public static final String Freedom_1060 = "自由对战-赌神场";
	
	///////////////////局数/////////////////////////////////////////
	// 新手场局数
	public static final String Freedom_Newbie_Start_Count = "局数（自由对战：新手场）"; 
	// 中级场局数
	public static final String Freedom_Mid_Start_Count = "局数（自由对战：中级场）";
	// 高手场局数
	public static final String Freedom_High_Start_Count = "局数（自由对战：高手场）";
	// 大师场局数
	public static final String Freedom_Dashi_Start_Count = "局数（自由对战：大师场）";
	// 专家场局数
    public static final String Freedom_Zhuangjia_Start_Count = "局数（自由对战：专家场）";
    // 赌神场局数
	public static final String Freedom_Dushen_Start_Count = "局数（自由对战：赌神场）";
	
	/////////////////////// 商店  //////////////////////////////
	// 新手场购买2元成功
	public static final String  Buy_Two_Free_Newbie_Success = "购买成功（2元-自由对战-新手场）";
	// 中级场购买2元成功
	public static final String  Buy_Two_Free_Mid_Success = "购买成功（2元-自由对战-中级场）";
	// 高级上购买2元成功
	public static final String Buy_Two_Free_High_Success = "购买成功（2元-自由对战-高手场）";
	// 大师场购买2元成功
	public static final String Buy_Two_Free_Dashi_Success = "购买成功（2元-自由对战-大师场）";
	// 专家场购买2元成功
	public static final String Buy_Two_Free_Zhuangjia_Success = "购买成功（2元-自由对战-专家场）";
	// 赌神场购买2元成功
	public static final String Buy_Two_Free_Dushen_Success = "购买成功（2元-自由对战-赌神场）";
	
	// 商店购买2元成功
		public static final String Buy_Two_Shop_Success = "购买成功（2元-商店）";
		// 商店购买8元成功
		public static final String Buy_Eight_Shop_Success = "购买成功（8元-商店）";
		// 购买8元礼包自动购买成功
		public static final String Buy_Eight_Auto_Success = "购买成功（8元礼包-自动购买）";
		// 购买8元礼包手动购买成功
		public static final String Buy_Eight_Personal_Success = " 购买成功（8元礼包-手动购买）";
}
