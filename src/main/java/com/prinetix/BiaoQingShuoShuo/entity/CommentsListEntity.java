/*
 * Holds one page of a post's comments as parsed from the server's JSON. records lists the
 * comments; each comment carries its author, its attached GIFs and, for a reply, the answered
 * comment and that comment's author. Several getters read differently named fields, for example
 * getAvatar reads fullAvatar and getType reads userType.
 */
package com.prinetix.BiaoQingShuoShuo.entity;

import java.util.List;

/**
 * One page of comments of a post (GET /comment).
 */
public class CommentsListEntity {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One comment: getUid holds id, getCommentTime createTime. beReplyUser and beReplyComment are
     * the comment it answers, null for a comment on the post itself.
     */
    public static class RecordsBean {

        private String id;
        private String content;
        private long createTime;
        /**
         * The GIFs attached to this comment itself; the answered comment's GIFs sit separately in
         * beReplyComment.
         */
        private List<ImagesBean> images;
        /**
         * The writer of this comment, unlike beReplyUser, which is the writer of the comment being
         * answered.
         */
        private ReplyUserBean replyUser;
        private BeReplyUserBean beReplyUser;
        private BeReplyCommentBean beReplyComment;

        public String getUid() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public long getCommentTime() {
            return createTime;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public ReplyUserBean getReplyUser() {
            return replyUser;
        }

        public BeReplyUserBean getBeReplyUser() {
            return beReplyUser;
        }

        public BeReplyCommentBean getBeReplyComment() {
            return beReplyComment;
        }

        /**
         * The author of the comment.
         */
        public static class ReplyUserBean {

            private String fullAvatar;
            private String name;
            /**
             * Kept as the server's string; nothing here maps it to a fixed set of values.
             */
            private String userType;
            private String id;

            public String getAvatar() {
                return fullAvatar;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return userType;
            }

            public String getUid() {
                return id;
            }
        }

        /**
         * The author of the comment answered.
         */
        public static class BeReplyUserBean {

            /**
             * Only the name is read for the answered author, unlike the full set of fields kept
             * for the comment's own author.
             */
            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * The comment answered.
         */
        public static class BeReplyCommentBean {

            private String content;
            /**
             * Same ImagesBean shape as the comment's own images, so one piece of code can render
             * both lists.
             */
            private List<ImagesBean> images;

            public String getContent() {
                return content;
            }

            public List<ImagesBean> getImages() {
                return images;
            }
        }

        /**
         * A GIF attached to a comment.
         */
        public static class ImagesBean {

            private String fullImage;
            /**
             * Pixel size of the GIF as sent; width 300 and height 150 give an aspect ratio of 2 to
             * 1.
             */
            private int imageHeight;
            private int imageWidth;

            public String getFullImage() {
                return fullImage;
            }

            public int getImageHeight() {
                return imageHeight;
            }

            public int getImageWidth() {
                return imageWidth;
            }
        }
    }
}
