/*
 * Holds a keyword, an int type and a list of SubjectsBean entries, each with one subject's cover
 * fields, counts and flags. Several SubjectsBean accessors use names that differ from the fields
 * they read, so callers see getPublishTime, getCover, getUid and getCommentsNum rather than
 * createTime, fullCover, id and commentNum. The class only stores values: no setter checks or
 * derives anything, counts start at 0 and references at null.
 */
package com.prinetix.BiaoQingShuoShuo.entity;

import java.util.List;

public class InterestEntity {

	private String keyword;
	private int type;
	/**
	 * subjects stays null until setSubjects is called; getSubjects returns the stored reference,
	 * so changes made through it show in this object.
	 */
	private List<SubjectsBean> subjects;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<SubjectsBean> getSubjects() {
		return subjects;
	}

	public void setSubjects(List<SubjectsBean> subjects) {
		this.subjects = subjects;
	}

	/**
	 * Static nested, so an entry can be built without an InterestEntity instance.
	 */
	public static class SubjectsBean {

		private int albumNum;
		private int commentNum;
		private int coverHeight;
		private int coverSize;
		private String coverType;
		private int coverWidth;
		private long createTime;
		private String fullCover;
		private String id;
		private boolean isComment;
		private boolean isLiked;
		private boolean isWork;
		private int likedNum;
		private int viewNum;
		private String content;

		/**
		 * The publish-time accessors read and write the createTime field; this class has no
		 * getCreateTime.
		 */
		public long getPublishTime() {
			return createTime;
		}

		public void setPublishTime(long createTime) {
			this.createTime = createTime;
		}

		public boolean isIsComment() {
			return isComment;
		}

		public void setIsComment(boolean isComment) {
			this.isComment = isComment;
		}

		public int getAlbumNum() {
			return albumNum;
		}

		public void setAlbumNum(int albumNum) {
			this.albumNum = albumNum;
		}

		public boolean isIsLiked() {
			return isLiked;
		}

		public void setIsLiked(boolean isLiked) {
			this.isLiked = isLiked;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getCover() {
			return fullCover;
		}

		public void setCover(String fullCover) {
			this.fullCover = fullCover;
		}

		/**
		 * getUid and setUid work on the id field.
		 */
		public String getUid() {
			return id;
		}

		public void setUid(String id) {
			this.id = id;
		}

		public boolean isIsWorks() {
			return isWork;
		}

		public void setIsWorks(boolean isWork) {
			this.isWork = isWork;
		}

		public int getViewNum() {
			return viewNum;
		}

		public void setViewNum(int viewNum) {
			this.viewNum = viewNum;
		}

		public int getLikedNum() {
			return likedNum;
		}

		public void setLikedNum(int likedNum) {
			this.likedNum = likedNum;
		}

		/**
		 * getCommentsNum reads commentNum; the plural in the accessor name is not in the field.
		 */
		public int getCommentsNum() {
			return commentNum;
		}

		public void setCommentsNum(int commentNum) {
			this.commentNum = commentNum;
		}

		public int getCoverHeight() {
			return coverHeight;
		}

		public void setCoverHeight(int coverHeight) {
			this.coverHeight = coverHeight;
		}

		public int getCoverSize() {
			return coverSize;
		}

		public void setCoverSize(int coverSize) {
			this.coverSize = coverSize;
		}

		public String getCoverType() {
			return coverType;
		}

		public void setCoverType(String coverType) {
			this.coverType = coverType;
		}

		public int getCoverWidth() {
			return coverWidth;
		}

		public void setCoverWidth(int coverWidth) {
			this.coverWidth = coverWidth;
		}
	}
}
