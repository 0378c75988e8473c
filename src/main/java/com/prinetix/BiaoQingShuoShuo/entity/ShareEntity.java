/*
 * Holds onClickViewId and imageRes as boxed Integer values, so either may be null; both come in
 * through the constructor and can be replaced by the setters.
 */
package com.prinetix.BiaoQingShuoShuo.entity;

public class ShareEntity {
	private Integer onClickViewId;
	private Integer imageRes;

	public ShareEntity(Integer onClickViewId, Integer imageRes) {
		this.onClickViewId = onClickViewId;
		this.imageRes = imageRes;
	}

	public Integer getOnClickViewId() {
		return onClickViewId;
	}

	public void setOnClickViewId(Integer onClickViewId) {
		this.onClickViewId = onClickViewId;
	}

	public Integer getImageRes() {
		return imageRes;
	}

	public void setImageRes(Integer imageRes) {
		this.imageRes = imageRes;
	}
}
