/*
 * Maps a whole-number amount onto fixed tiers and returns the values tied to each tier, as static
 * lookups with no shared state. getMatchMoney and getMatchGold split on the same five bounds, so
 * one input gives a matching money and gold pair. The card pair and the admission-ticket pair work
 * the same way, each with its own single cut.
 */
package com.lorbetec.ddzdj.util;

public class PayUtils
{

    public PayUtils()
    {
    }

    public static int getMatchMoney(int comfortableNumber)
    {
        // The default of 2 equals the first tier, so the later range checks can only raise it.
        // Zero or negative input stays at 2, and 30000 lands in the second tier and yields 4.
        int matchMoney = 2;
        if(comfortableNumber <= 20000)
            matchMoney = 2;
        else
        if(comfortableNumber > 20000 && comfortableNumber <= 48000)
            matchMoney = 4;
        else
        if(comfortableNumber > 48000 && comfortableNumber <= 100000)
            matchMoney = 8;
        else
        if(comfortableNumber > 100000 && comfortableNumber <= 420000)
            matchMoney = 30;
        else
        if(comfortableNumber > 420000)
            matchMoney = 100;
        return matchMoney;
    }

    public static int getMatchGold(int comfortableNumber)
    {
        // Each tier returns its own upper bound, so 30000 yields 48000, the tier where
        // getMatchMoney gives 4. Above 420000 there is no bound, so 1500000 is used.
        int matchGold = 20000;
        if(comfortableNumber <= 20000)
            matchGold = 20000;
        else
        if(comfortableNumber > 20000 && comfortableNumber <= 48000)
            matchGold = 48000;
        else
        if(comfortableNumber > 48000 && comfortableNumber <= 100000)
            matchGold = 100000;
        else
        if(comfortableNumber > 100000 && comfortableNumber <= 420000)
            matchGold = 420000;
        else
        if(comfortableNumber > 420000)
            matchGold = 1500000;
        return matchGold;
    }

    public static int getMatchCard(int comfortableNumber)
    {
        // One cut at 100: up to 100 gives 100, anything larger gives 2000, paired with 2 or 30
        // from getMatchCardMoney.
        int matchCard = 100;
        if(comfortableNumber <= 100)
            matchCard = 100;
        else
        if(comfortableNumber > 100)
            matchCard = 2000;
        return matchCard;
    }

    public static int getMatchCardMoney(int comfortableNumber)
    {
        int matchCardMoney = 2;
        if(comfortableNumber <= 100)
            matchCardMoney = 2;
        else
        if(comfortableNumber > 100)
            matchCardMoney = 30;
        return matchCardMoney;
    }

    public static int getMatchAdmissionTicket(int comfortableNumber)
    {
        int matchAdmissionTicket = 1;
        // The cut is at 1: input 1 or less gives 1 here and 2 in getMatchAdmissionTicketMoney, and
        // larger input gives 20 and 30.
        if(comfortableNumber <= 1)
            matchAdmissionTicket = 1;
        else
        if(comfortableNumber > 1)
            matchAdmissionTicket = 20;
        return matchAdmissionTicket;
    }

    public static int getMatchAdmissionTicketMoney(int comfortableNumber)
    {
        int matchAdmissionTicketMoney = 2;
        if(comfortableNumber <= 1)
            matchAdmissionTicketMoney = 2;
        else
        if(comfortableNumber > 1)
            matchAdmissionTicketMoney = 30;
        return matchAdmissionTicketMoney;
    }
}
