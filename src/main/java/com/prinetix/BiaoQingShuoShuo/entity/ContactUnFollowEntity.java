package com.prinetix.BiaoQingShuoShuo.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * An unwrapped reply of GET /user/contacts: the phone contacts with the app user each one is,
 * if any.
 */
public class ContactUnFollowEntity {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The page of contacts.
     */
    public static class DataBean {

        private List<RecordsBean> records;
        private int total;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public int getTotal() {
            return total;
        }

        /**
         * One contact. user is null when the number belongs to no app user. itemType and topContent
         * are set on the device to group the list.
         */
        public static class RecordsBean implements MultiItemEntity {

            private String id;
            private String name;
            private String phone;
            private String topContent;
            private int itemType;
            private UserBean user;

            public String getUid() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getTopContent() {
                return topContent;
            }

            public void setTopContent(String topContent) {
                this.topContent = topContent;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            @Override
            public int getItemType() {
                return itemType;
            }

            public UserBean getUser() {
                return user;
            }

            /**
             * The app user with this phone number.
             */
            public static class UserBean {

                private String id;
                private boolean isFollow;

                public String getUid() {
                    return id;
                }

                public boolean isIsFollow() {
                    return isFollow;
                }

                public void setIsFollow(boolean isFollow) {
                    this.isFollow = isFollow;
                }
            }
        }
    }
}
