/*
 * One page of followed users, read through getters. Unlike fan rows, these rows can also be built
 * on the device through the full constructor, and their follow flag can be flipped afterwards.
 */
package com.prinetix.BiaoQingShuoShuo.entity.userEntity;

import java.util.List;

/**
 * One page of the users a user follows.
 */
public class FollowUserEntity {

    private int current;
    private int total;
    private List<RecordsBean> records;

    public int getCurrent() {
        return current;
    }

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One user followed.
     */
    public static class RecordsBean {

        private String name;
        private String id;
        private int sex;
        private String userType;
        private String fullAvatar;
        private String summary;
        private boolean isFollow;

        /**
         * Leaves every field at its default: null strings, sex 0, isFollow false.
         */
        public RecordsBean() {
        }

        /**
         * Takes name before id, then sex, userType, fullAvatar, summary and isFollow; swapping the
         * first two strings still compiles but makes getUid return the name.
         */
        public RecordsBean(String name, String id, int sex, String userType, String fullAvatar, String summary, boolean isFollow) {
            this.name = name;
            this.id = id;
            this.sex = sex;
            this.userType = userType;
            this.fullAvatar = fullAvatar;
            this.summary = summary;
            this.isFollow = isFollow;
        }

        public String getName() {
            return name;
        }

        public String getUid() {
            return id;
        }

        public int getSex() {
            return sex;
        }

        public String getType() {
            return userType;
        }

        public String getAvatar() {
            return fullAvatar;
        }

        public String getSummary() {
            return summary;
        }

        /**
         * The accessors here are isFollow and setFollow, while fan and recommended-user rows use
         * isIsFollow and setIsFollow for the same flag.
         */
        public boolean isFollow() {
            return isFollow;
        }

        public void setFollow(boolean isFollow) {
            this.isFollow = isFollow;
        }
    }
}
