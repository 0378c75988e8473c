/*
 * Holds one page of the followed users' posts as a tree: the page has a total and its records,
 * each record nests its author and its pictures, and each picture nests its size. Code reads the
 * tree through getters. The only setters are for a post's counters and liked flag and for the
 * author's follow flag, so these are the only values a screen can change on a loaded page. Any
 * field left unfilled stays null, 0 or false.
 */
package com.prinetix.BiaoQingShuoShuo.entity;

import java.util.List;

/**
 * One page of the posts of the users one follows.
 */
public class FollowDynamicNewEntity {

    /**
     * Count reported with the page. It is not computed from records, so it can differ from
     * records.size().
     */
    private int total;
    /**
     * Null if never filled, so check it before iterating.
     */
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One post. getPublishTime holds createTime, getCover fullCover, getUid id, getCommentsNum
     * commentNum and isIsWorks isWork.
     */
    public static class RecordsBean {

        private String id;
        private String content;
        private String fullCover;
        /**
         * A long, so values beyond the int range, such as epoch milliseconds, fit.
         */
        private long createTime;
        private int commentNum;
        private int likedNum;
        private boolean isLiked;
        private boolean isWork;
        private UserBean user;
        private List<AlbumsBean> albums;

        public String getUid() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCover() {
            return fullCover;
        }

        public long getPublishTime() {
            return createTime;
        }

        public int getCommentsNum() {
            return commentNum;
        }

        /**
         * Changes only this in-memory record. Nothing here sends the new count anywhere.
         */
        public void setCommentsNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public int getLikedNum() {
            return likedNum;
        }

        public void setLikedNum(int likedNum) {
            this.likedNum = likedNum;
        }

        public boolean isIsLiked() {
            return isLiked;
        }

        /**
         * The liked flag and likedNum are independent. Toggling a like from false with 12 to true
         * with 13 takes both setIsLiked and setLikedNum.
         */
        public void setIsLiked(boolean isLiked) {
            this.isLiked = isLiked;
        }

        public boolean isIsWorks() {
            return isWork;
        }

        public UserBean getUser() {
            return user;
        }

        public List<AlbumsBean> getAlbums() {
            return albums;
        }

        /**
         * The author of the record.
         */
        public static class UserBean {

            private String fullAvatar;
            private String name;
            private String userType;
            private String id;
            /**
             * This is the only author field that can be written after loading.
             */
            private boolean isFollow;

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

            public boolean isIsFollow() {
                return isFollow;
            }

            public void setIsFollow(boolean isFollow) {
                this.isFollow = isFollow;
            }
        }

        /**
         * A picture of the post: getImage holds fullImage, getUid holds id.
         */
        public static class AlbumsBean {

            private String id;
            private String fullImage;
            private boolean isLiked;
            private ExifBean exif;

            public String getUid() {
                return id;
            }

            public String getImage() {
                return fullImage;
            }

            public boolean isIsLiked() {
                return isLiked;
            }

            public ExifBean getExif() {
                return exif;
            }

            /**
             * Size of the picture, read to lay the cell out before it loads.
             */
            public static class ExifBean {

                /**
                 * Both are 0 when the size is absent, so scaling by height / width must check for
                 * a 0 width first.
                 */
                private int height;
                private int width;

                public int getHeight() {
                    return height;
                }

                public int getWidth() {
                    return width;
                }
            }
        }
    }
}
