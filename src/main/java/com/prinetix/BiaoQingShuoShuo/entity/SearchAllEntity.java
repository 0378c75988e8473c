/*
 * One row of a mixed search-result list. itemType is set in the constructor and can be changed
 * through setItemType, and a multi-item adapter reads it to tell the four constant kinds apart.
 * The row carries user, topic, subject and header fields. Nothing here ties the type to which
 * field is filled, and each field stays null until its setter is called.
 */
package com.prinetix.BiaoQingShuoShuo.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SearchAllEntity implements MultiItemEntity{
	public static final int USER = 0;
	public static final int TOPIC = 1;
	public static final int SUBJECT = 2;
	public static final int HEADER = 3;

	private int itemType;

	public SearchAllEntity(int itemType) {
		this.itemType = itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	@Override
	public int getItemType() {
		return itemType;
	}


	/**
	 * user, topic and subject reuse nested types from SyntheticEntity rather than their own types.
	 */
	private SyntheticEntity.UserBean  user;

	public SyntheticEntity.UserBean getUser() {
		return user;
	}

	public HeaderBean getHeaderBean() {
		return headerBean;
	}

	public void setHeaderBean(HeaderBean headerBean) {
		this.headerBean = headerBean;
	}

	private HeaderBean headerBean;

	public void setUser(SyntheticEntity.UserBean user) {
		this.user = user;
	}

	public SyntheticEntity.TopicsBean getTopic() {
		return topic;
	}

	public void setTopic(SyntheticEntity.TopicsBean topic) {
		this.topic = topic;
	}

	private SyntheticEntity.TopicsBean topic;

	public SyntheticEntity.SubjectsBean.RecordsBean getSubject() {
		return subject;
	}

	public void setSubject(SyntheticEntity.SubjectsBean.RecordsBean subject) {
		this.subject = subject;
	}

	private SyntheticEntity.SubjectsBean.RecordsBean subject;
}
