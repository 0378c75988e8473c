/*
 * Four int counters, each behind a shorter accessor name: getAt reads atNum, getComment reads
 * commentNum, getLiked reads likedNum and getForward reads forward. All start at 0.
 */
package com.prinetix.BiaoQingShuoShuo.entity;

public class RemindEntityBean {

	private int commentNum;
	private int likedNum;
	private int forward;
	private int atNum;

	public int getAt() {
		return atNum;
	}

	public void setAt(int atNum) {
		this.atNum = atNum;
	}

	public int getForward() {
		return forward;
	}

	public void setForward(int forward) {
		this.forward = forward;
	}

	public int getComment() {
		return commentNum;
	}

	public void setComment(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getLiked() {
		return likedNum;
	}

	public void setLiked(int likedNum) {
		this.likedNum = likedNum;
	}
}
