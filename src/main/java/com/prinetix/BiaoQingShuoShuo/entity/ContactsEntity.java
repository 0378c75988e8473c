/*
 * A serializable row for a multi-item list adapter from the chad adapter library. getItemType
 * returns the type passed to the one-argument constructor, and the adapter reads it to pick a view
 * type; the four constants are the values this class provides for that. The no-argument
 * constructor leaves itemType at 0, which is none of the constants.
 */
package com.prinetix.BiaoQingShuoShuo.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ContactsEntity implements MultiItemEntity,Serializable{
	public static final int TITLE = 1;
	public static final int UNFOLLOW = 2;//未关注
	public static final int UNREGIST= 3;
	public static final int FOLLOWANDREGIST = 4;
	private String uid;
	private String name;
	private String Phone;
	private String summary;
	private boolean isfollow;
	/**
	 * UserType is separate from itemType; setting one never changes the other.
	 */
	private int UserType;
	private int itemType;

	@Override
	public int getItemType() {
		return itemType;
	}

	public ContactsEntity() {
		super();
	}
	public ContactsEntity(int itemType) {
		super();
		this.itemType = itemType;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public int getUserType() {
		return UserType;
	}

	public void setUserType(int userType) {
		UserType = userType;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public boolean isfollow() {
		return isfollow;
	}

	public void setIsfollow(boolean isfollow) {
		this.isfollow = isfollow;
	}
}
