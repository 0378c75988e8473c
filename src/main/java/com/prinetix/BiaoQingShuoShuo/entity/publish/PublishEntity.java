/*
 * Gathers a post for upload: the text and its layer keyword, the cover with its hash, type, size
 * and dimensions, and one entry per picture. Apart from an image's URL, every field here is
 * write-only, filled through setters before the whole object is sent.
 */
package com.prinetix.BiaoQingShuoShuo.entity.publish;

import java.util.List;

/**
 * The body of POST /subject/publish: the text, the cover picture and the pictures of the
 * post.
 */
public class PublishEntity {

    private String content;
    private String layerKeyword;
    private String cover;
    private String coverHash;
    private String coverType;
    /**
     * Width, height and size are 0 until set, since primitive fields start at zero, and a
     * serializer that writes primitives sends them as 0.
     */
    private int coverWidth;
    private int coverHeight;
    private long coverSize;
    /**
     * Left null when setImages is never called; the list stored is the caller's own, not a copy.
     */
    private List<ImagesBean> images;

    public void setContent(String content) {
        this.content = content;
    }

    public void setLayerKeyword(String layerKeyword) {
        this.layerKeyword = layerKeyword;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCoverHash(String coverHash) {
        this.coverHash = coverHash;
    }

    public void setCoverType(String coverType) {
        this.coverType = coverType;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public void setCoverSize(long coverSize) {
        this.coverSize = coverSize;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    /**
     * One uploaded picture of the post; a made picture carries its layers as layerInfo.
     */
    public static class ImagesBean {

        private String imageUrl;
        private String imageType;
        private int imageWidth;
        private int imageHeight;
        private long imageSize;
        /**
         * With a field-based serializer the key is the field name isLayer, not the setter name.
         */
        private boolean isLayer;
        /**
         * A string, not a LayerEntity: the layers must be turned into JSON text before this is
         * set.
         */
        private String layerInfo;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageType(String imageType) {
            this.imageType = imageType;
        }

        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }

        public void setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
        }

        public void setImageSize(long imageSize) {
            this.imageSize = imageSize;
        }

        public void setIsLayer(boolean isLayer) {
            this.isLayer = isLayer;
        }

        public void setLayerInfo(String layerInfo) {
            this.layerInfo = layerInfo;
        }
    }
}
