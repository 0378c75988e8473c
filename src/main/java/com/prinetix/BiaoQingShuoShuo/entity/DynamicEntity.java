/*
 * Carries one page of a user's dynamics feed as parsed from the server's JSON. total counts all
 * records, and records holds this page. Each record is either a work, with its own author and
 * albums, or a forward that wraps the original post in ForwardBean, which has that post's author
 * and albums. Records implement MultiItemEntity, so a multi-type list adapter picks the cell
 * layout from itemType. The counters and the like and follow flags have setters, so a screen can
 * update a cell in place.
 */
package com.prinetix.BiaoQingShuoShuo.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One page of the dynamics feed: the user's own works and the posts he forwarded.
 */
public class DynamicEntity {

    /**
     * The server's count of all records, not the size of this page.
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
     * One dynamic. getPublishTime holds createTime, getCover fullCover, getUid id, getCommentsNum
     * commentNum and isIsWorks isWork. forward is the forwarded post, null for a work. itemType
     * is set on the device (0 work, 1 forward).
     */
    public static class RecordsBean implements MultiItemEntity {

        private String id;
        /**
         * Passed through as the server's number; nothing in this class maps it to a meaning.
         */
        private int dynType;
        private String content;
        private String fullCover;
        private long createTime;
        private int commentNum;
        private int likedNum;
        /**
         * Whether the current user liked the record; setIsLiked and setLikedNum change only this
         * local copy and never the server's data.
         */
        private boolean isLiked;
        private boolean isWork;
        /**
         * The author of this record; for a forward, the original post's author is in forward.user
         * instead.
         */
        private UserBeanX user;
        private List<AlbumsBeanX> albums;
        /**
         * For a forward, the original post's content, counters and likes live here, apart from the
         * record's own.
         */
        private ForwardBean forward;
        /**
         * Not filled from the JSON and defaults to 0, so a record whose type is never set is shown
         * as a work.
         */
        private int itemType;

        public String getUid() {
            return id;
        }

        public int getDynType() {
            return dynType;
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
         * Changes only this object's count, so the cell can show a new comment without reloading
         * the page.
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

        public void setIsLiked(boolean isLiked) {
            this.isLiked = isLiked;
        }

        public boolean isIsWorks() {
            return isWork;
        }

        public UserBeanX getUser() {
            return user;
        }

        public List<AlbumsBeanX> getAlbums() {
            return albums;
        }

        public ForwardBean getForward() {
            return forward;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        /**
         * Returns this so the call can be chained, for example records.add(record.setItemType(1)).
         */
        public RecordsBean setItemType(int itemType) {
            this.itemType = itemType;
            return this;
        }

        /**
         * The author of the record.
         */
        public static class UserBeanX {

            private String fullAvatar;
            private String name;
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
         * A picture of the post: getImage holds fullImage, getUid holds id.
         */
        public static class AlbumsBeanX {

            private String id;
            private String fullImage;
            /**
             * The like state of this single picture, separate from the record's own isLiked.
             */
            private boolean isLiked;
            /**
             * Picture size for the layout; width 600 and height 900 give a cell 1.5 times as tall
             * as it is wide.
             */
            private ExifBeanX exif;

            public String getUid() {
                return id;
            }

            public String getImage() {
                return fullImage;
            }

            public boolean isLiked() {
                return isLiked;
            }

            public ExifBeanX getExif() {
                return exif;
            }

            /**
             * Size of the picture, read to lay the cell out before it loads.
             */
            public static class ExifBeanX {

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

        /**
         * The forwarded post.
         */
        public static class ForwardBean {

            /**
             * Repeats the record's own fields for the original post but has no dynType, isWork or
             * forward, so a forward can never hold another forward.
             */
            private String id;
            private String content;
            private String fullCover;
            private long createTime;
            private int commentNum;
            private int likedNum;
            private boolean isLiked;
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
             * Like the other setters here, this updates the forwarded post's copy and leaves the
             * outer record's counters alone.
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

            public void setIsLiked(boolean isLiked) {
                this.isLiked = isLiked;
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
                 * Only the forwarded post's author carries a follow flag; the record's own
                 * UserBeanX has none.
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

                /**
                 * Lets a follow button change the flag in place without reloading the record.
                 */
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
                /**
                 * Same shape as ExifBeanX, so the original post's pictures are sized the same way
                 * as a work's pictures.
                 */
                private ExifBean exif;

                public String getUid() {
                    return id;
                }

                public String getImage() {
                    return fullImage;
                }

                public boolean isLiked() {
                    return isLiked;
                }

                public ExifBean getExif() {
                    return exif;
                }

                /**
                 * Size of the picture, read to lay the cell out before it loads.
                 */
                public static class ExifBean {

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
}
