/*
 * A history string with an isLast flag; both are given at construction and can be changed later
 * through the setters.
 */
package com.prinetix.BiaoQingShuoShuo.entity;

public class SearchHistoryEntity {
	private String history;
	private boolean isLast;

	public SearchHistoryEntity(String history, boolean isLast) {
		this.history = history;
		this.isLast = isLast;
	}

	public String getHistory() {
		return history;
	}

	public void setHistory(String history) {
		this.history = history;
	}

	public boolean isLast() {
		return isLast;
	}

	public void setLast(boolean last) {
		isLast = last;
	}
}
