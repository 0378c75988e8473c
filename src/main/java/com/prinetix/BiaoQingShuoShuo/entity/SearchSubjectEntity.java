/*
 * Holds one page of posts found by a search as a total and read-only records. Each record carries
 * its cover, the cover's type and size, and the picture count. No field can be changed after
 * loading.
 */
package com.prinetix.BiaoQingShuoShuo.entity;

import java.util.List;

/**
 * One page of the posts found by a search.
 */
public class SearchSubjectEntity {

    private int total;
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One post found. getCover holds fullCover.
     */
    public static class RecordsBean {

        private String id;
        private String fullCover;
        private String coverType;
        /**
         * Both are 0 when not filled, so any aspect ratio taken from them must check coverWidth
         * first.
         */
        private int coverWidth;
        private int coverHeight;
        private int albumNum;

        public String getId() {
            return id;
        }

        public String getCover() {
            return fullCover;
        }

        public String getCoverType() {
            return coverType;
        }

        public int getCoverWidth() {
            return coverWidth;
        }

        public int getCoverHeight() {
            return coverHeight;
        }

        public int getAlbumNum() {
            return albumNum;
        }
    }
}
