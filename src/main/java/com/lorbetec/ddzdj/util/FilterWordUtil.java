/*
 * Two text checks: one tests whether text matches the sensitive-word pattern taken from
 * FilterWordConstant, and the other replaces every character in a fixed punctuation class with a
 * given string.
 */
package com.lorbetec.ddzdj.util;

import com.lorbetec.ddzdj.common.cache.FilterWordConstant;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class FilterWordUtil {
	private static final String REG_EX="[`~!@#$%^&*\ufffd?)+=|{}':;',\\[\\].<>/?~！@#\ufffd?\u2026\ufffd?&*\uff08\uff09\u2014_+|{}\u3010\ufffd?\u2605\ufffd?\uff1b\uff1a\u201d\ufffd?\u2019\ufffd?\uff0c\ufffd?\uff1f\\\\]"; 
	/**
	 * Only "\r\n" pairs are stripped, so the word list becomes one pattern string.
	 */
	private static final String FILTER_WORD=FilterWordConstant.FilterWord.replaceAll("\r\n","");//去掉换行
	/**
	 * 敏感词正则过滤
	 * @param text 检测数据
	 * @return true 不合法 包含敏感词 ，false，合法,不是敏感词
	 * */
	 public static boolean filter(String text)  {
    	// Compiled on every call, and find() is true as soon as any part of the text matches.
    	Pattern p= Pattern.compile(FILTER_WORD);//预编译正则表达式模式
    	Matcher m = p.matcher(text);
    	return m.find();
	 }
	public static String filter(String str, String replacement) throws PatternSyntaxException { 
	
	    Pattern p = Pattern.compile(REG_EX); 
	
	    Matcher m = p.matcher(str);
	    // Trimmed after replacing, so "!hi!" with replacement " " gives "hi".
	    return m.replaceAll(replacement).trim(); 
	
	    }
}
