package com.prinetix.BiaoQingShuoShuo.entity.userEntity;

import java.util.List;

/**
 * One page of pictures (the liked pictures, or the GIFs offered in the comment box).
 */
public class AlbumsEntity {

    private int total;
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One picture: getUid holds id, getImage fullImage. selected and span are set on the device;
     * a picture kept in the local history is built from its stored columns.
     */
    public static class RecordsBean {

        private String id;
        private String userId;
        private String fullImage;
        private String subjectId;
        private int imageWidth;
        private int imageHeight;
        private boolean enable;
        private boolean selected;
        private int span;

        public RecordsBean() {
        }

        public RecordsBean(String userId, String fullImage, String id, String subjectId) {
            this.userId = userId;
            this.fullImage = fullImage;
            this.id = id;
            this.subjectId = subjectId;
        }

        public String getUid() {
            return id;
        }

        public String getImage() {
            return fullImage;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public int getImageWidth() {
            return imageWidth;
        }

        public int getImageHeight() {
            return imageHeight;
        }

        public boolean isEnable() {
            return enable;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setSpan(int span) {
            this.span = span;
        }
    }
}
