/*
 * A serializable draft made of text, a list of album strings, a timestamp, an optional LayerEntity
 * and two flags. The constructors differ only in how many fields they fill; any field left out
 * keeps null, 0 or false. equals and hashCode look only at time, text and albums, so two drafts
 * that differ only in layer or flags are equal.
 */
package com.prinetix.BiaoQingShuoShuo.entity;

import com.prinetix.BiaoQingShuoShuo.entity.publish.LayerEntity;

import java.io.Serializable;
import java.util.List;

public class DraftEntity implements Serializable {
	private String text;
	private long time;
	private List<String> albums;
	private LayerEntity layerEntity;
	private boolean isLayer;
	private boolean isAppMake;


	public boolean getIsAppMake() {
		return isAppMake;
	}

	public void setIsAppMake(boolean isAppMake) {
		this.isAppMake = isAppMake;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public List<String> getAlbums() {
		return albums;
	}

	public void setAlbums(List<String> albums) {
		this.albums = albums;
	}

 	/**
 	 * getDraftLayerEntity/setDraftLayerEntity and getLayerEntity/setLayerEntity read and write the
 	 * same layerEntity field.
 	 */
 	public LayerEntity getDraftLayerEntity() {
 		return layerEntity;
 	}

	public void setDraftLayerEntity(LayerEntity layerEntity) {
		this.layerEntity = layerEntity;
	}

	public DraftEntity(String text, List<String> albums) {
		this.text = text;
		this.albums = albums;
	}
	public DraftEntity(String text, List<String> albums,LayerEntity layerEntity,boolean isLayer) {
		this.text = text;
		this.albums = albums;
		this.layerEntity = layerEntity;
		this.isLayer = isLayer;
	}

	/**
	 * This is the only constructor that sets time; the others leave it 0, and time takes part in
	 * equals.
	 */
	public DraftEntity(String text, List<String> albums, long time,LayerEntity layerEntity,boolean isLayer) {
		this.text = text;
		this.albums = albums;
		this.time = time;
		this.layerEntity = layerEntity;
		this.isLayer = isLayer;
	}

	public DraftEntity() {
		text = text;
		albums = albums;
	}

	public LayerEntity getLayerEntity() {
		return layerEntity;
	}

	public void setLayerEntity(LayerEntity layerEntity) {
		this.layerEntity = layerEntity;
	}

	public boolean getisLayer() {
		return isLayer;
	}

	public void setisLayer(boolean isLayer) {
		this.isLayer = isLayer;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		DraftEntity that = (DraftEntity) o;

		if (time != that.time) return false;
		if (text != null ? !text.equals(that.text) : that.text != null) return false;
		return albums != null ? albums.equals(that.albums) : that.albums == null;
	}

	@Override
	public int hashCode() {
		int result = text != null ? text.hashCode() : 0;
		// Folds the 64-bit time into an int by XOR of its high and low halves; e.g. time 2^32 + 5
		// gives 1 ^ 5 = 4.
		result = 31 * result + (int) (time ^ (time >>> 32));
		result = 31 * result + (albums != null ? albums.hashCode() : 0);
		return result;
	}
}
