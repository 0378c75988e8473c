package com.prinetix.BiaoQingShuoShuo.entity.makeface;

import java.io.Serializable;

/**
 * A text style of assets/textstyle.txt (read with Gson) or of a text layer: the colours, font
 * and background picture, and where the text sits in that picture (design pixels).
 * Serializable, as it is kept in a LayerEntity.
 */
public class TextStyleEntity implements Serializable {

    private styleModel styleModel;
    private String fontName;
    private String textFontPath;
    private String imageName;
    private String thumbnail;
    private Integer imageWidth;
    private Integer imageHeight;
    private Integer textW;
    private Integer textH;
    private Integer textX;
    private Integer textY;
    /**
     * True while the font of the style is being downloaded; not part of the JSON.
     */
    private boolean downloading;

    public styleModel getStyleModel() {
        return styleModel;
    }

    public void setStyleModel(styleModel styleModel) {
        this.styleModel = styleModel;
    }

    public String getFontName() {
        return fontName;
    }

    public String getTextFontPath() {
        return textFontPath;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Integer getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(Integer imageWidth) {
        this.imageWidth = imageWidth;
    }

    public Integer getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(Integer imageHeight) {
        this.imageHeight = imageHeight;
    }

    public Integer getTextW() {
        return textW;
    }

    public void setTextW(Integer textW) {
        this.textW = textW;
    }

    public Integer getTextH() {
        return textH;
    }

    public void setTextH(Integer textH) {
        this.textH = textH;
    }

    public Integer getTextX() {
        return textX;
    }

    public void setTextX(Integer textX) {
        this.textX = textX;
    }

    public Integer getTextY() {
        return textY;
    }

    public void setTextY(Integer textY) {
        this.textY = textY;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
}
