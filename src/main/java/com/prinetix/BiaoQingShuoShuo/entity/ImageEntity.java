/*
 * Pairs an image string with a separate hashCode string and a layer flag; the hashCode field is a
 * plain String with its own getter and does not override Object.hashCode.
 */
package com.prinetix.BiaoQingShuoShuo.entity;

public class ImageEntity {
	private String image;
	private String hashCode;
	private boolean isLayer;

	public ImageEntity(String image, String hashCode,boolean isLayer) {
		this.image = image;
		this.hashCode = hashCode;
		this.isLayer = isLayer;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getHashCode() {
		return hashCode;
	}

	public void setHashCode(String hashCode) {
		this.hashCode = hashCode;
	}

	public boolean isLayer() {
		return isLayer;
	}

	public void setLayer(boolean layer) {
		isLayer = layer;
	}
}
