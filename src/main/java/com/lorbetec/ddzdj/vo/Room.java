/*
 * Mutable data holder for one room: int and String settings plus three nested objects, a
 * RushPrize, a GameExplainVo and a GamePrizeVo. Every setter stores its argument directly and
 * every getter returns the field, so there is no checking, no derived value and no required order
 * of calls. A nested object passed to a setter is shared, not copied, and later changes to it show
 * through the room. Fields that were never set read as 0 or null.
 */
package com.lorbetec.ddzdj.vo;

public class Room {
	private int code;
	private String roomName;
	private int baseGold;
	private String roomLimit;
	private int roomItem;
	private int upper;
	/**
	 * The explicit 0 matches the int default, so both constructors start with limit at 0.
	 */
	private int limit = 0;
	private int online;
	private RushPrize prize;
	private int feeNum;
	private int cardLimit;
	private int payMoney;
	private String roomDescribe;
	private int getGold;
	private int roomPressItem;
	private int round;
	private String roomApply;
	private int level;
	private int dragGold;
	private int admissionTicket;
	private int bgId;
	private int people;
	private int signIconId;	
	
	/**
	 * This field, gamePrize and admissionTicketLimit have final accessors, so a subclass cannot
	 * override how they are read or set, unlike the other fields.
	 */
	private GameExplainVo gameExplainVo;
	private GamePrizeVo gamePrize;	
	private int admissionTicketLimit;
	

	/**
	 * Kept as a raw String; nothing here parses it or checks its format.
	 */
	private String lastTime;

	/**
	 * Leaves every field at its default, with code at 0; callers fill the room through setters.
	 */
	public Room() {

	}

	/**
	 * Sets only code; every other field, nested objects included, stays 0 or null until set.
	 */
	public Room(int code) {
		this.code = code;
	}

	public int getRoomPressItem() {
		return roomPressItem;
	}

	public void setRoomPressItem(int roomPressItem) {
		this.roomPressItem = roomPressItem;
	}

	public int getRound() {
		return round;
	}

	public void setRound(int round) {
		this.round = round;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public RushPrize getPrize() {
		return prize;
	}

	/**
	 * Keeps the reference passed in, which may be null; getPrize then returns that same object.
	 */
	public void setPrize(RushPrize prize) {
		this.prize = prize;
	}

	public int getFeeNum() {
		return feeNum;
	}

	public void setFeeNum(int feeNum) {
		this.feeNum = feeNum;
	}

	public int getCardLimit() {
		return cardLimit;
	}

	public void setCardLimit(int cardLimit) {
		this.cardLimit = cardLimit;
	}

	public int getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(int payMoney) {
		this.payMoney = payMoney;
	}

	public int getGetGold() {
		return getGold;
	}

	public void setGetGold(int getGold) {
		this.getGold = getGold;
	}

	public String getRoomApply() {
		return roomApply;
	}

	public void setRoomApply(String roomApply) {
		this.roomApply = roomApply;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getRoomLimit() {
		return roomLimit;
	}

	public void setRoomLimit(String roomLimit) {
		this.roomLimit = roomLimit;
	}

	/**
	 * Returns long although the field and setBaseGold use int; the int is widened, so a stored 500
	 * reads back as 500L and callers must accept a long.
	 */
	public long getBaseGold() {
		return baseGold;
	}

	public void setBaseGold(int baseGold) {
		this.baseGold = baseGold;
	}

	public int getRoomItem() {
		return roomItem;
	}

	public void setRoomItem(int roomItem) {
		this.roomItem = roomItem;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getLimit() {
		return limit;
	}

	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getUpper() {
		return upper;
	}

	public void setUpper(int upper) {
		this.upper = upper;
	}

	public int getDragGold() {
		return dragGold;
	}

	public void setDragGold(int dragGold) {
		this.dragGold = dragGold;
	}

	public int getAdmissionTicket() {
		return admissionTicket;
	}

	public void setAdmissionTicket(int admissionTicket) {
		this.admissionTicket = admissionTicket;
	}

	public int getBgId() {
		return bgId;
	}

	public void setBgId(int bgId) {
		this.bgId = bgId;
	}

	public int getPeople() {
		return people;
	}

	public void setPeople(int people) {
		this.people = people;
	}

	public int getSignIconId() {
		return signIconId;
	}

	public void setSignIconId(int signIconId) {
		this.signIconId = signIconId;
	}

	/**
	 * @return the gameExplainVo
	 */
	public final GameExplainVo getGameExplainVo() {
		return gameExplainVo;
	}

	/**
	 * @param gameExplainVo
	 *            the gameExplainVo to set
	 */
	public final void setGameExplainVo(GameExplainVo gameExplainVo) {
		this.gameExplainVo = gameExplainVo;
	}

	/**
	 * @return the gamePrize
	 */
	public final GamePrizeVo getGamePrize() {
		return gamePrize;
	}

	/**
	 * @param gamePrize
	 *            the gamePrize to set
	 */
	public final void setGamePrize(GamePrizeVo gamePrize) {
		this.gamePrize = gamePrize;
	}

	/**
	 * @return the admissionTicketLimit
	 */
	public final int getAdmissionTicketLimit() {
		return admissionTicketLimit;
	}

	/**
	 * @param admissionTicketLimit
	 *            the admissionTicketLimit to set
	 */
	public final void setAdmissionTicketLimit(int admissionTicketLimit) {
		this.admissionTicketLimit = admissionTicketLimit;
	}

	public String getRoomDescribe() {
		return roomDescribe;
	}

	public void setRoomDescribe(String roomDescribe) {
		this.roomDescribe = roomDescribe;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}
	
}
