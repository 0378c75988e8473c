/*
 * Holds one page of topic subject records: three int counters for paging state and a list of
 * RecordsBean entries, each nesting a UserBeanX author summary. All accessors pass values straight
 * through, so nothing keeps total, current or pages consistent with the list's size. As in the
 * detail entity, several accessor names differ from their fields: publishTime for createTime,
 * commentsNum for commentNum, worksNum for workNum, isWorks for isWork, cover for fullCover and
 * uid for id.
 */
package com.prinetix.BiaoQingShuoShuo.entity;

import java.util.List;

public class TopicSubjectListEntity {

    /**
     * total, current and pages default to 0 and are stored as given, so a caller paging with them
     * should not assume that current never exceeds pages.
     */
    private int total;
    private int current;
    private int pages;

    /**
     * records is null until setRecords is called, so iterating getRecords on a fresh entity throws
     * NullPointerException rather than yielding an empty loop.
     */
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes this
     * entity's contents.
     */
    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * RecordsBean is one item of the page: its id, cover image and dimensions, counters, flags for
     * liked, comment and work state, and the nested author.
     */
    public static class RecordsBean {
        private int albumNum;
        private boolean isLiked;
        private String fullCover;
        private String id;
        private boolean isWork;
        private int viewNum;

        private UserBeanX user;
        private String content;
        private int likedNum;
        private int commentNum;
        /**
         * createTime is exposed only as publishTime; RecordsBean has no getCreateTime.
         */
        private long createTime;


        private boolean isComment;

        /**
         * coverSize is stored apart from coverWidth and coverHeight, and nothing derives one from
         * the others; all three read 0 when unset.
         */
        private int coverHeight;
        private int coverSize;
        private String coverType;
        private int coverWidth;


        /**
         * Reads createTime, a long that is 0 when unset.
         */
        public long getPublishTime() {
            return createTime;
        }

        public void setPublishTime(long createTime) {
            this.createTime = createTime;
        }

        public boolean isIsComment() {
            return isComment;
        }

        public void setIsComment(boolean isComment) {
            this.isComment = isComment;
        }

        public int getAlbumNum() {
            return albumNum;
        }

        public void setAlbumNum(int albumNum) {
            this.albumNum = albumNum;
        }

        public boolean isIsLiked() {
            return isLiked;
        }

        public void setIsLiked(boolean isLiked) {
            this.isLiked = isLiked;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCover() {
            return fullCover;
        }

        public void setCover(String fullCover) {
            this.fullCover = fullCover;
        }

        public String getUid() {
            return id;
        }

        public void setUid(String id) {
            this.id = id;
        }

        /**
         * isIsWorks reads the singular isWork field.
         */
        public boolean isIsWorks() {
            return isWork;
        }

        public void setIsWorks(boolean isWork) {
            this.isWork = isWork;
        }

        public int getViewNum() {
            return viewNum;
        }

        public void setViewNum(int viewNum) {
            this.viewNum = viewNum;
        }

        public int getLikedNum() {
            return likedNum;
        }

        public void setLikedNum(int likedNum) {
            this.likedNum = likedNum;
        }

        /**
         * commentsNum reads the commentNum field.
         */
        public int getCommentsNum() {
            return commentNum;
        }

        public void setCommentsNum(int commentNum) {
            this.commentNum = commentNum;
        }

        /**
         * Returns the nested author, which is null until setUser runs.
         */
        public UserBeanX getUser() {
            return user;
        }

        public void setUser(UserBeanX user) {
            this.user = user;
        }

        public int getCoverHeight() {
            return coverHeight;
        }

        public void setCoverHeight(int coverHeight) {
            this.coverHeight = coverHeight;
        }

        public int getCoverSize() {
            return coverSize;
        }

        public void setCoverSize(int coverSize) {
            this.coverSize = coverSize;
        }

        public String getCoverType() {
            return coverType;
        }

        public void setCoverType(String coverType) {
            this.coverType = coverType;
        }

        public int getCoverWidth() {
            return coverWidth;
        }

        public void setCoverWidth(int coverWidth) {
            this.coverWidth = coverWidth;
        }

        /**
         * UserBeanX is a smaller author summary than TopicDetailEntity.UserBean. It has no
         * address, sex, birthday, timestamps, isPhone, verifiedReason or like counters, so a copy
         * from UserBean into UserBeanX drops those values.
         */
        public static class UserBeanX {
            private String summary;
            private String id;
            private boolean isFollow;
            private boolean isMessage;
            private int followNum;
            private int fansNum;
            private int forwardNum;
            private int workNum;
            private String name;
            private String fullAvatar;
            private String userType;

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            /**
             * uid reads this author's own id field, which is distinct from the record's id.
             */
            public String getUid() {
                return id;
            }

            public void setUid(String id) {
                this.id = id;
            }

            public boolean isIsFollow() {
                return isFollow;
            }

            public void setIsFollow(boolean isFollow) {
                this.isFollow = isFollow;
            }

            public boolean isIsMessage() {
                return isMessage;
            }

            public void setIsMessage(boolean isMessage) {
                this.isMessage = isMessage;
            }

            public int getFollowNum() {
                return followNum;
            }

            public void setFollowNum(int followNum) {
                this.followNum = followNum;
            }

            public int getFansNum() {
                return fansNum;
            }

            public void setFansNum(int fansNum) {
                this.fansNum = fansNum;
            }

            public int getForwardNum() {
                return forwardNum;
            }

            public void setForwardNum(int forwardNum) {
                this.forwardNum = forwardNum;
            }

            /**
             * worksNum reads the workNum field.
             */
            public int getWorksNum() {
                return workNum;
            }

            public void setWorksNum(int workNum) {
                this.workNum = workNum;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvatar() {
                return fullAvatar;
            }

            public void setAvatar(String fullAvatar) {
                this.fullAvatar = fullAvatar;
            }

            public String getType() {
                return userType;
            }

            public void setType(String userType) {
                this.userType = userType;
            }
        }
    }
}
