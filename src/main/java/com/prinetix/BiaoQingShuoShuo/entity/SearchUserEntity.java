/*
 * Holds one page of users found by a search as the records and a total. Each user is read through
 * getters, and only the follow flag can be changed, so a follow button can update the loaded row
 * in place.
 */
package com.prinetix.BiaoQingShuoShuo.entity;

import java.util.List;

/**
 * One page of the users found by a search.
 */
public class SearchUserEntity {

    private List<RecordsBean> records;
    /**
     * Reported by the page, not counted from records.
     */
    private int total;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    /**
     * One user found.
     */
    public static class RecordsBean {

        private String fullAvatar;
        private String name;
        private String summary;
        private String userType;
        private String id;
        private boolean isFollow;

        public String getAvatar() {
            return fullAvatar;
        }

        public String getName() {
            return name;
        }

        public String getSummary() {
            return summary;
        }

        public String getType() {
            return userType;
        }

        public String getUid() {
            return id;
        }

        public boolean isIsFollow() {
            return isFollow;
        }

        /**
         * Changes only this in-memory object.
         */
        public void setIsFollow(boolean isFollow) {
            this.isFollow = isFollow;
        }
    }
}
