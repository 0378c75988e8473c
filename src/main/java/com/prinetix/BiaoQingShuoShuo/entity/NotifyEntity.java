package com.prinetix.BiaoQingShuoShuo.entity;

import java.util.List;

/**
 * One page of notifications (comments, @me, forwards or likes).
 */
public class NotifyEntity {

    private int total;
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One notification. getUid holds id and getCover fullCover (the cover of the post concerned);
     * enable is false once that post is gone.
     */
    public static class RecordsBean {

        private String id;
        private String content;
        private String fullCover;
        private long createTime;
        private String subjectId;
        private String sendUserId;
        private SendUserBean sendUser;
        private boolean enable;

        public String getUid() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCover() {
            return fullCover;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public String getSendUserId() {
            return sendUserId;
        }

        public SendUserBean getSendUser() {
            return sendUser;
        }

        public boolean isEnable() {
            return enable;
        }

        /**
         * The user who caused the notification.
         */
        public static class SendUserBean {

            private String fullAvatar;
            private String name;
            private String userType;

            public String getAvatar() {
                return fullAvatar;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return userType;
            }
        }
    }
}
