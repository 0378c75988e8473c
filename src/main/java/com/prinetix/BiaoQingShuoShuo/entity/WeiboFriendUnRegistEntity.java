package com.prinetix.BiaoQingShuoShuo.entity;

import java.util.List;

/**
 * One page of the Weibo friends of the user.
 */
public class WeiboFriendUnRegistEntity {

    private int total;
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One Weibo friend. user is the app user he is, null when he has not registered; isInvite is
     * true once invited.
     */
    public static class RecordsBean {

        private String id;
        private String name;
        private String fullAvatar;
        private String summary;
        private boolean isInvite;
        private UserBean user;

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

        public boolean isIsInvite() {
            return isInvite;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * The app user of the friend.
         */
        public static class UserBean {

            private String id;
            private String userType;
            private boolean isFollow;

            public String getUid() {
                return id;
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
        }
    }
}
