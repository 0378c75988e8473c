/*
 * The full detail of one subject: cover image fields, counts, flags, the posting user as a
 * UserBean and its images as a list of AlbumsBean. Many accessors use a different word than the
 * field they read: getPublishTime reads createTime, getCover reads fullCover, getUid reads id,
 * getCommentsNum reads commentNum and isIsWorks reads isWork. The nested beans follow the same
 * pattern. The class only stores values: no setter checks or derives anything, counts start at 0
 * and references at null.
 */
package com.prinetix.BiaoQingShuoShuo.entity;

import java.util.List;

public class SubjectDetailEntity {

	private int albumNum;
	private int commentNum;
	private String content;
	private int coverHeight;
	private int coverSize;
	private String coverType;
	private int coverWidth;
	private long createTime;
	private String fullCover;
	private String id;
	private boolean isComment;
	/**
	 * isHot is an int, unlike the boolean flags beside it, so callers compare it with a number
	 * rather than test it directly.
	 */
	private int isHot;
	private boolean isLiked;
	private boolean isWork;
	private int likedNum;
	/**
	 * user stays null until setUser is called, so code that reads its fields must handle a missing
	 * user.
	 */
	private UserBean user;
	private int viewNum;
	private boolean enable;
	/**
	 * albums stays null until setAlbums is called; getAlbums returns the stored reference, so
	 * edits to the returned list change this object's list.
	 */
	private List<AlbumsBean> albums;

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}


	public int getIsHot() {
		return isHot;
	}

	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}

	/**
	 * The publish-time accessors read and write createTime; this class has no getCreateTime.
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

	public int getCommentsNum() {
		return commentNum;
	}

	public void setCommentsNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public List<AlbumsBean> getAlbums() {
		return albums;
	}

	public void setAlbums(List<AlbumsBean> albums) {
		this.albums = albums;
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

	/**
	 * Describes the posting user: follow, fan, forward and work counts, avatar, name, a String
	 * userType, a summary, and follow and message flags.
	 */
	public static class UserBean {

		private int followNum;
		private int fansNum;
		private int forwardNum;
		private int workNum;
		private String fullAvatar;
		private String id;
		private String name;
		/**
		 * userType is a String here, read and written through getType/setType, while
		 * ContactsEntity keeps its UserType as an int, so values from one do not drop straight
		 * into the other.
		 */
		private String userType;
		private String summary;

		public String getSummary() {
			return summary;
		}

		public void setSummary(String summary) {
			this.summary = summary;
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

		/**
		 * These two fields come after the methods above, but they still start false like any other
		 * boolean field.
		 */
		private boolean isFollow;
		private boolean isMessage;

		public boolean isIsFollow() {
			return isFollow;
		}

		public void setIsFollow(boolean isFollow) {
			this.isFollow = isFollow;
		}

		public boolean isIsMessage() {
			return isMessage;
		}

		public void setIsMessage(boolean isMessage) {
			this.isMessage = isMessage;
		}

		public int getFollowNum() {
			return followNum;
		}

		public void setFollowNum(int followNum) {
			this.followNum = followNum;
		}

		public int getFansNum() {
			return fansNum;
		}

		public void setFansNum(int fansNum) {
			this.fansNum = fansNum;
		}

		public int getForwardNum() {
			return forwardNum;
		}

		public void setForwardNum(int forwardNum) {
			this.forwardNum = forwardNum;
		}

		/**
		 * getWorksNum and setWorksNum work on workNum.
		 */
		public int getWorksNum() {
			return workNum;
		}

		public void setWorksNum(int workNum) {
			this.workNum = workNum;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * getAvatar and setAvatar work on fullAvatar.
		 */
		public String getAvatar() {
			return fullAvatar;
		}

		public void setAvatar(String fullAvatar) {
			this.fullAvatar = fullAvatar;
		}

		public String getType() {
			return userType;
		}

		public void setType(String userType) {
			this.userType = userType;
		}
	}

	/**
	 * One image of the subject: its string, id, dimensions, size, type, liked count and flags,
	 * plus layerInfo as a String.
	 */
	public static class AlbumsBean {

		private String fullImage;
		private String id;
		private int imageHeight;
		private int imageSize;
		private String imageType;
		private int imageWidth;
		/**
		 * isLayer and layerInfo are separate fields, and nothing here keeps them in step, so a
		 * caller may see isLayer true with layerInfo still null.
		 */
		private boolean isLayer;
		private boolean isLiked;
		private String layerInfo;
		private int likedNum;

		public String getUid() {
			return id;
		}

		public void setUid(String id) {
			this.id = id;
		}

		/**
		 * getImage and setImage work on fullImage.
		 */
		public String getImage() {
			return fullImage;
		}

		public void setImage(String fullImage) {
			this.fullImage = fullImage;
		}

		public boolean isIsLiked() {
			return isLiked;
		}

		public void setIsLiked(boolean isLiked) {
			this.isLiked = isLiked;
		}

		public boolean isIsLayer() {
			return isLayer;
		}

		public void setIsLayer(boolean isLayer) {
			this.isLayer = isLayer;
		}

		public int getImageHeight() {
			return imageHeight;
		}

		public void setImageHeight(int imageHeight) {
			this.imageHeight = imageHeight;
		}

		public int getImageSize() {
			return imageSize;
		}

		public void setImageSize(int imageSize) {
			this.imageSize = imageSize;
		}

		public String getImageType() {
			return imageType;
		}

		public void setImageType(String imageType) {
			this.imageType = imageType;
		}

		public int getImageWidth() {
			return imageWidth;
		}

		public void setImageWidth(int imageWidth) {
			this.imageWidth = imageWidth;
		}

		public String getLayerInfo() {
			return layerInfo;
		}

		public void setLayerInfo(String layerInfo) {
			this.layerInfo = layerInfo;
		}

		public int getLikedNum() {
			return likedNum;
		}

		public void setLikedNum(int likedNum) {
			this.likedNum = likedNum;
		}
	}
}
