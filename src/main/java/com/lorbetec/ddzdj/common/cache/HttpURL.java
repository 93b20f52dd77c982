/*
 * Static string constants naming the card game server's HTTP endpoints for update checks, payment
 * lookup and status feedback, question feedback, confirmation, redeem-code lookup and exchange.
 */
package com.lorbetec.ddzdj.common.cache;

public class HttpURL {
	/**
	 * Ends with "?", so callers append query parameters directly.
	 */
	public static final String DOMAIN_REQUEST = "http://www.cardgame.example/update.php?";
	
	//充值信息反馈
	public static final String DOMAIN_PAYMENT = "http://www.cardgame.example/ddzdj/getpayment.php";//获取未充值成功的订单
	
	public static final String DOMAIN_PAYMENT_FEEDBACK = "http://www.cardgame.example/ddzdj/payment.php";//充值状态反馈
	
	public static final String DOMAIN_QUESTION = "http://www.cardgame.example/ddzdj/question.php";//问题反馈
	
	public static final String DOMAIN_ADDRESS = "http://www.cardgame.example";
	
	/**
	 * Already carries one query parameter, so any extra parameter needs a leading "&".
	 */
	public static final String url = "http://www.cardgame.example/interface/get.confirm.php?g=ddzdj";
	
	/**
	 * Ends with "code=", so the redeem code is appended as the final query value.
	 */
	public static final String exchangeUrl = "http://www.cardgame.example/interface/get.redeem.code.php?code=";
	
	public static final String DOMAIN_EXCHANGE = "http://www.cardgame.example/ddzdj/exchange.php";//兑换信息
}
