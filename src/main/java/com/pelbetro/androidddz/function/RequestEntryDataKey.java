/*
 * Builds 129-character key strings and runs a two-step exchange with the native layer to credit
 * items such as score, cards or tickets. Each Add method sends a request key from GetRequstKey1
 * and uses the reply as the base for an ask key from one of the GetAskKey methods. Only a second
 * reply equal to "success" flushes class data to the SQLite store and returns 0. The static
 * counter st_my_trand is shared across calls, so each request key also depends on the calls made
 * before it.
 */
package com.pelbetro.androidddz.function;

public class RequestEntryDataKey {

	/**
	 * Zero means not yet seeded. Once set, it advances by one modulo 25 on each call, and wrapping
	 * back to 0 reseeds it on the following call.
	 */
	private static int st_my_trand = 0;

	/**
	 * Maps a negative int to a digit and any other int to an uppercase letter. For example, 27
	 * gives 27%26=1, which is 'B', and -30 gives |-30/3|%10=0, which is '0'.
	 */
	static char GenStr(int ch)
	{
		char ret;
		if(ch < 0)
		{
			ret = (char) ((Math.abs(ch/3)%10) + 0x30);
		}
		else
		{
			ret = (char) ((ch%26) + 0x41);
		}
		return ret;
	}

	public static long getUnsignedIntt(int data) {
		// Masks to the low 32 bits so a negative int reads as its unsigned value; for example, -1
		// becomes 4294967295.
		return data & 0x0FFFFFFFFl;
		
	}
	public static String GetRequstKey1(int score)
	{
		int i;
		if(st_my_trand == 0)
		{
			// With score 57 the seed is 57%20+4 = 21.
			st_my_trand=(score % 20)+4;
		}else
		{
			st_my_trand=(st_my_trand+1)%25;
		}

	    char key[] = new char[129];

	    for(i=0;i<128;++i)
	    {
	    	// Shift binds looser than % and +, so this is score >> (((offset+i)%8)+1). With offset
	    	// 21 and i=1, score 57 is shifted by 7, giving 0, and GenStr(1) yields 'B'.
	    	int t1=(score>>(st_my_trand+i)%8+1);
	    	key[i]=GenStr(i+t1);
	    }

	    // Spreads each 4-bit nibble of score, low to high, over fixed indexes with differing
	    // letter bases. For score 57 (0x39), the low nibble 9 puts 'E'+9 = 'N' at index 91.
	    key[91]=(char) ((score>>0*4&0xf)+'E');
	    key[33]=(char) ((score>>1*4&0xf)+'A');
	    key[58]=(char) ((score>>2*4&0xf)+'C');
	    key[18]=(char) ((score>>3*4&0xf)+'A');
	    key[21]=(char) ((score>>4*4&0xf)+'E');
	    key[34]=(char) ((score>>5*4&0xf)+'A');
	    key[78]=(char) ((score>>6*4&0xf)+'F');
	    key[111]=(char) ((score>>7*4&0xf)+'B');
	    // Records the current offset as a letter in the last payload slot.
	    key[127]=(char)(st_my_trand+'A');
	    // The NUL char stays in the String, so the result has length 129.
	    key[128]=(char)0;
	    key[0] = (char)'Q';
	    return String.valueOf(key);
	}

	/**
	 * Copies the first 128 chars of retkey, which must be at least that long or charAt throws. It
	 * then stamps fixed letters at 74 and 88 and success-based chars elsewhere. With success 1,
	 * index 108 gets 'J', 58 gets 'Z' and 44 gets 'Q'.
	 */
	public static String GetAskKey3(int success,String retkey)
	{
		char key[] = new char[129];
		for(int i=0;i<128;++i)
		{
			key[i]=retkey.charAt(i);
		}
	    key[74]=(char)'H';
	    key[88]=(char)'I';
	    key[108]=(char)(success+'A'+8);
	    key[58]=(char)('X'+success+1);
	    key[44]=(char)('O'+success*2+0);
	    key[0] = (char)'A';
	    key[128] = (char)'\0';
	    return String.valueOf(key);
	}

	/**
	 * Same layout as GetAskKey3; only the letters at indexes 74 and 88 differ.
	 */
	public static String GetAskKey4(int success,String retkey)
	{
		char key[] = new char[129];
		for(int i=0;i<128;++i)
		{
			key[i]=retkey.charAt(i);
		}
	    key[74]=(char)'R';
	    key[88]=(char)'J';
	    key[108]=(char)(success+'A'+8);
	    key[58]=(char)('X'+success+1);
	    key[44]=(char)('O'+success*2+0);
	    key[0] = (char)'A';
	    key[128] = (char)'\0';
	    return String.valueOf(key);
	}

	/**
	 * Same layout as GetAskKey3 with its own letters at 74 and 88.
	 */
	public static String GetAskKey5(int success,String retkey)
	{
		char key[] = new char[129];
		for(int i=0;i<128;++i)
		{
			key[i]=retkey.charAt(i);
		}
	    key[74]=(char)'L';
	    key[88]=(char)'P';
	    key[108]=(char)(success+'A'+8);
	    key[58]=(char)('X'+success+1);
	    key[44]=(char)('O'+success*2+0);
	    key[0] = (char)'A';
	    key[128] = (char)'\0';
	    return String.valueOf(key);
	}

	/**
	 * Same layout as GetAskKey3 with its own letters at 74 and 88.
	 */
	public static String GetAskKey6(int success,String retkey)
	{
		char key[] = new char[129];
		for(int i=0;i<128;++i)
		{
			key[i]=retkey.charAt(i);
		}
	    key[74]=(char)'F';
	    key[88]=(char)'C';
	    key[108]=(char)(success+'A'+8);
	    key[58]=(char)('X'+success+1);
	    key[44]=(char)('O'+success*2+0);
	    key[0] = (char)'A';
	    key[128] = (char)'\0';
	    return String.valueOf(key);
	}

	/**
	 * Same layout as GetAskKey3 with its own letters at 74 and 88.
	 */
	public static String GetAskKey7(int success,String retkey)
	{
		char key[] = new char[129];
		for(int i=0;i<128;++i)
		{
			key[i]=retkey.charAt(i);
		}
	    key[74]=(char)'K';
	    key[88]=(char)'M';
	    key[108]=(char)(success+'A'+8);
	    key[58]=(char)('X'+success+1);
	    key[44]=(char)('O'+success*2+0);
	    key[0] = (char)'A';
	    key[128] = (char)'\0';
	    return String.valueOf(key);
	}


	/*添加积分SCORE*/
	public static int AddScoretoDB(int score) {
		// Returns -1 when either native reply is null, empty or "error", or when the second reply
		// is anything but "success".
		String requstStr=GetRequstKey1(score);
		String requstStrRet=DdzJniFunction.ddzProjectmanager_DataEntryTry(requstStr);

		// The request reply seeds the ask key, so it must hold at least 128 chars to pass through
		// GetAskKey3.
		if((requstStrRet==null)||(requstStrRet.equals(""))||requstStrRet.equals("error"))
		{
			return -1;
		}

		String askStr=GetAskKey3(1, requstStrRet);
		String askStrRet=DdzJniFunction.ddzProjectmanager_DataEntryTry(askStr);

		if((askStrRet==null)||(askStrRet.equals(""))||askStrRet.equals("error"))
		{
			return -1;
		}
		
		if(askStrRet.equals("success"))
		{
	
			MyJniDatabaseHelper.FlushClassDataToSqliteBase();
			return 0;
		}
		return -1;
	}
	/*添加精英卡*/
	public static int AddEliteCardtoDB(int number) {
		// Same two-step exchange as AddScoretoDB, paired with GetAskKey4.
		String requstStr=GetRequstKey1(number);
		String requstStrRet=DdzJniFunction.ddzProjectmanager_DataEntryTry(requstStr);
		
		if((requstStrRet==null)||(requstStrRet.equals(""))||requstStrRet.equals("error"))
		{
			return -1;
		}

		String askStr=GetAskKey4(1, requstStrRet);
		String askStrRet=DdzJniFunction.ddzProjectmanager_DataEntryTry(askStr);
		
		if((askStrRet==null)||(askStrRet.equals(""))||askStrRet.equals("error"))
		{
			return -1;
		}
		
		if(askStrRet.equals("success"))
		{
	
			MyJniDatabaseHelper.FlushClassDataToSqliteBase();
	
			return 0;
		}
		
		return -1;
	}
	/*添加残局卡*/
	public static int AddNoteCard1(int tdays) {
		// Same two-step exchange, paired with GetAskKey5.
		String requstStr=GetRequstKey1(tdays);
		String requstStrRet=DdzJniFunction.ddzProjectmanager_DataEntryTry(requstStr);
		
		if((requstStrRet==null)||(requstStrRet.equals(""))||requstStrRet.equals("error"))
		{
			return -1;
		}

		String askStr=GetAskKey5(1, requstStrRet);
		String askStrRet=DdzJniFunction.ddzProjectmanager_DataEntryTry(askStr);
		
		if((askStrRet==null)||(askStrRet.equals(""))||askStrRet.equals("error"))
		{
			return -1;
		}
		
		if(askStrRet.equals("success"))
		{
	
			MyJniDatabaseHelper.FlushClassDataToSqliteBase();
			return 0;
		}
		return -1;
	}
	
	/*添加门票*/
	public static int AddAwardsTickets(int number) {
		// Same two-step exchange, paired with GetAskKey6.
		String requstStr=GetRequstKey1(number);
		String requstStrRet=DdzJniFunction.ddzProjectmanager_DataEntryTry(requstStr);
		
		if((requstStrRet==null)||(requstStrRet.equals(""))||requstStrRet.equals("error"))
		{
			return -1;
		}

		String askStr=GetAskKey6(1, requstStrRet);
		String askStrRet=DdzJniFunction.ddzProjectmanager_DataEntryTry(askStr);
		
		if((askStrRet==null)||(askStrRet.equals(""))||askStrRet.equals("error"))
		{
			return -1;
		}
		
		if(askStrRet.equals("success"))
		{
	
			MyJniDatabaseHelper.FlushClassDataToSqliteBase();
			return 0;
		}
		return -1;
	}

	/*添加话费点数*/
	public static int AddCallRMBtoDB(int number) {

		// Same two-step exchange, paired with GetAskKey7.
		String requstStr=GetRequstKey1(number);
		String requstStrRet=DdzJniFunction.ddzProjectmanager_DataEntryTry(requstStr);
		
		if((requstStrRet==null)||(requstStrRet.equals(""))||requstStrRet.equals("error"))
		{
			return -1;
		}

		String askStr=GetAskKey7(1, requstStrRet);
		String askStrRet=DdzJniFunction.ddzProjectmanager_DataEntryTry(askStr);


		if((askStrRet==null)||(askStrRet.equals(""))||askStrRet.equals("error"))
		{
			return -1;
		}
		
		if(askStrRet.equals("success"))
		{
	
			MyJniDatabaseHelper.FlushClassDataToSqliteBase();
			return 0;
		}
		return -1;
	}

}
