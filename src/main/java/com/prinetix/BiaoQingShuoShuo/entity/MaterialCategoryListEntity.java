/*
 * Holds one page of material categories as a total and a list of records. Each record carries its
 * text, tags, cover and artist. The records and their artist are Serializable so they can be
 * passed whole. The page wrapper is not Serializable and so cannot be passed that way.
 */
package com.prinetix.BiaoQingShuoShuo.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the material (GIF source) categories.
 */
public class MaterialCategoryListEntity {

    private int total;
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One category. getCover and getFullCover both hold fullCover, getId holds id.
     */
    public static class RecordsBean implements Serializable {

        private String id;
        private String name;
        private String summary;
        private String tags;
        private String fullCover;
        private String coverType;
        private UserBean user;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSummary() {
            return summary;
        }

        public String getTags() {
            return tags;
        }

        public String getCover() {
            return fullCover;
        }

        public String getFullCover() {
            return fullCover;
        }

        public String getCoverType() {
            return coverType;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * The artist of the category; sent in an Intent to ArtistActivity.
         */
        public static class UserBean implements Serializable {

            private String id;
            private String fullAvatar;
            private String name;

            public String getUid() {
                return id;
            }

            public String getAvatar() {
                return fullAvatar;
            }

            public String getName() {
                return name;
            }
        }
    }
}
