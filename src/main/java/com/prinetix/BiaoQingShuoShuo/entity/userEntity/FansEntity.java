/*
 * One page of a user's fans, read only through getters; each fan row carries its own follow flag,
 * which is the one field a screen can change after the page is loaded.
 */
package com.prinetix.BiaoQingShuoShuo.entity.userEntity;

import java.util.List;

/**
 * One page of a user's fans.
 */
public class FansEntity {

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
     * One fan.
     */
    public static class RecordsBean {

        /**
         * Some getters are named apart from their fields: getUid reads id, getAvatar reads
         * fullAvatar and getType reads userType, so a search by field name misses their callers.
         */
        private String id;
        private String name;
        private String fullAvatar;
        private int sex;
        private String summary;
        private String userType;
        private boolean isFollow;

        public String getUid() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return fullAvatar;
        }

        public int getSex() {
            return sex;
        }

        public String getSummary() {
            return summary;
        }

        public String getType() {
            return userType;
        }

        public boolean isIsFollow() {
            return isFollow;
        }

        /**
         * The only setter in the page, so a follow or unfollow can update this row in place while
         * every other field stays as loaded.
         */
        public void setIsFollow(boolean isFollow) {
            this.isFollow = isFollow;
        }
    }
}
