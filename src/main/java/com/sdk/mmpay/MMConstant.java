/*
 * Holds MM billing pay codes as public static, non-final strings, each named by a numeric suffix,
 * so any code can read or reassign them at run time.
 */
package com.sdk.mmpay;

/**
 * Pay codes used for MM billing orders.
 */
public class MMConstant {

    public static String payCode_2 = "30000838618520";
    public static String payCode_4 = "30000838618521";
    public static String payCode_8 = "30000838618522";
    public static String payCode_10 = "30000838618523";
    public static String payCode_14 = "30000838618528";
    public static String payCode_15 = "30000838618525";
    public static String payCode_16 = "30000838618526";
    public static String payCode_17 = "30000838618527";
}
