/*
 * Describes a made picture as a tree of Serializable objects: the canvas size and proportion type,
 * one background, and a list of items, each text item holding a whole TextStyleEntity. Most fields
 * have only setters. Getters exist for the background, the item list, the background's asset and
 * URL, and an item's text.
 */
package com.prinetix.BiaoQingShuoShuo.entity.publish;

import com.prinetix.BiaoQingShuoShuo.entity.makeface.TextStyleEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The layers of a made picture: its background and its text and picture items, sent with a
 * post as layerInfo (JSON) and kept in drafts, so it is Serializable.
 */
public class LayerEntity implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
     * or retyping a field makes drafts serialized earlier fail to read back.
     */
    private int width;
    private int height;
    private int proportionType;
    private BackInfoModelBean backInfoModel;
    /**
     * Every object reachable from here must be Serializable, or writing a draft throws
     * NotSerializableException. This includes the nested beans and TextStyleEntity with its
     * styleModel.
     */
    private List<ItemArrayBean> itemArray;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setProportionType(int proportionType) {
        this.proportionType = proportionType;
    }

    public BackInfoModelBean getBackInfoModel() {
        return backInfoModel;
    }

    public void setBackInfoModel(BackInfoModelBean backInfoModel) {
        this.backInfoModel = backInfoModel;
    }

    public List<ItemArrayBean> getItemArray() {
        return itemArray;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up here.
     */
    public void setItemArray(List<ItemArrayBean> itemArray) {
        this.itemArray = itemArray;
    }

    /**
     * The background: an asset, a picture URL or a colour, and its aspect rate.
     */
    public static class BackInfoModelBean implements Serializable {

        private String assetPath;
        private String imgURLPath;
        private String backColorString;
        /**
         * rate is 0 until set, as a float field starts at zero.
         */
        private float rate;

        public String getAssetPath() {
            return assetPath;
        }

        public void setAssetPath(String assetPath) {
            this.assetPath = assetPath;
        }

        public String getImgURLPath() {
            return imgURLPath;
        }

        public void setImgURLPath(String imgURLPath) {
            this.imgURLPath = imgURLPath;
        }

        public void setBackColorString(String backColorString) {
            this.backColorString = backColorString;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }
    }

    /**
     * One item on the background: its kind, place, turn, scale and size, and for a text its text,
     * font and style.
     */
    public static class ItemArrayBean implements Serializable {

        private int contentViewType;
        private int index;
        private float centerX;
        private float centerY;
        private float angle;
        /**
         * When a field-based serializer such as Gson writes this class, field names become the
         * JSON keys. Renaming xScale or hMoveBtnPositionType would then change the layerInfo sent
         * with a post.
         */
        private float xScale;
        private float yScale;
        private int sizeWidth;
        private int sizeHeight;
        private boolean turnOverH;
        private int hMoveBtnPositionType;
        private String text;
        private String textFontName;
        private String textFontPath;
        private int textFontSize;
        /**
         * Holds the style object passed in, not a copy, so edits to that TextStyleEntity after the
         * call change this item too.
         */
        private TextStyleEntity textStyleModel;

        public void setContentViewType(int contentViewType) {
            this.contentViewType = contentViewType;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setCenterX(float centerX) {
            this.centerX = centerX;
        }

        public void setCenterY(float centerY) {
            this.centerY = centerY;
        }

        public void setAngle(float angle) {
            this.angle = angle;
        }

        public void setXScale(float xScale) {
            this.xScale = xScale;
        }

        public void setYScale(float yScale) {
            this.yScale = yScale;
        }

        public void setSizeWidth(int sizeWidth) {
            this.sizeWidth = sizeWidth;
        }

        public void setSizeHeight(int sizeHeight) {
            this.sizeHeight = sizeHeight;
        }

        public void setTurnOverH(boolean turnOverH) {
            this.turnOverH = turnOverH;
        }

        public void setHMoveBtnPositionType(int hMoveBtnPositionType) {
            this.hMoveBtnPositionType = hMoveBtnPositionType;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTextFontName(String textFontName) {
            this.textFontName = textFontName;
        }

        public void setTextFontPath(String textFontPath) {
            this.textFontPath = textFontPath;
        }

        public void setTextFontSize(int textFontSize) {
            this.textFontSize = textFontSize;
        }

        public void setTextStyleModel(TextStyleEntity textStyleModel) {
            this.textStyleModel = textStyleModel;
        }
    }
}
