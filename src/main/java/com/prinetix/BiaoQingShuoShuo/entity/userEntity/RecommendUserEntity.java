/*
 * Carries a status code beside a page of users in data. Each user row implements MultiItemEntity,
 * so one multi-type list can mix header and user rows, and it has two flags the device can change,
 * isFollow and selected.
 */
package com.prinetix.BiaoQingShuoShuo.entity.userEntity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * An unwrapped reply (code at the top level) with a page of recommended or found users.
 */
public class RecommendUserEntity {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The page of users.
     */
    public static class DataBean {

        /**
         * Only total and records are kept; there is no page index.
         */
        private int total;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One user. itemType (0 a header row, 1 a user) and selected are set on the device.
         */
        public static class RecordsBean implements MultiItemEntity {

            private String id;
            private String name;
            private String fullAvatar;
            private String summary;
            private String userType;
            private boolean isFollow;
            /**
             * Independent of isFollow: marking a user as chosen does not follow them, and
             * following does not mark them.
             */
            private boolean selected;
            /**
             * Defaults to 0, the header type, so each user row must be given 1 or it is laid out
             * as a header.
             */
            private int itemType;

            public String getUid() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return fullAvatar;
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

            public void setIsFollow(boolean isFollow) {
                this.isFollow = isFollow;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            /**
             * MultiItemEntity's hook; the adapter calls it per row to choose the layout.
             */
            @Override
            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }
        }
    }
}
