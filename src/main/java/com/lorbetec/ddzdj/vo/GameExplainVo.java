/*
 * Mutable data holder that pairs three text values with three integer counts, each read and
 * written through a plain getter and setter with no checks or derived state. Nothing links a
 * string to its count, so callers set both sides themselves. An unset string reads as null and an
 * unset count as 0.
 */
package com.lorbetec.ddzdj.vo;

public class GameExplainVo {
	private String preliminaries;
	private String theSemiFinals;
	private String finals;
	
	/**
	 * Each count is stored exactly as given, negative values included. These counts have final
	 * accessors, unlike the strings, so a subclass cannot override them.
	 */
	private int preliminariesCount;
	private int theSemiFinalsCount;
	private int finalsCount;
	
	public String getPreliminaries() {
		return preliminaries;
	}
	
	public void setPreliminaries(String preliminaries) {
		this.preliminaries = preliminaries;
	}
	
	public String getTheSemiFinals() {
		return theSemiFinals;
	}
	
	public void setTheSemiFinals(String theSemiFinals) {
		this.theSemiFinals = theSemiFinals;
	}
	
	public String getFinals() {
		return finals;
	}
	
	public void setFinals(String finals) {
		this.finals = finals;
	}

	/**
	 * @return the preliminariesCount
	 */
	public final int getPreliminariesCount() {
		return preliminariesCount;
	}

	/**
	 * @param preliminariesCount
	 *            the preliminariesCount to set
	 */
	public final void setPreliminariesCount(int preliminariesCount) {
		this.preliminariesCount = preliminariesCount;
	}

	/**
	 * @return the theSemiFinalsCount
	 */
	public final int getTheSemiFinalsCount() {
		return theSemiFinalsCount;
	}

	/**
	 * @param theSemiFinalsCount
	 *            the theSemiFinalsCount to set
	 */
	public final void setTheSemiFinalsCount(int theSemiFinalsCount) {
		this.theSemiFinalsCount = theSemiFinalsCount;
	}

	/**
	 * @return the finalsCount
	 */
	public final int getFinalsCount() {
		return finalsCount;
	}

	/**
	 * @param finalsCount
	 *            the finalsCount to set
	 */
	public final void setFinalsCount(int finalsCount) {
		this.finalsCount = finalsCount;
	}
	
}
