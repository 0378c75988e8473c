/*
 * A page of post rows, each with its author, its pictures and counters. Rows implement
 * MultiItemEntity, so a BaseRecyclerViewAdapterHelper multi-type adapter can pick each row's
 * layout from getItemType. The setters cover what the device changes after loading: the comment
 * and like counts, the post's and each picture's liked flag, the author's follow flag and the row
 * type.
 */
package com.prinetix.BiaoQingShuoShuo.entity.userEntity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One page of the posts a user liked.
 */
public class MySubjectEntity {

    /**
     * Only a total is kept, with no current page index, unlike the fan and follow pages.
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
     * One post. getUid holds id; enable is false once the post is deleted. itemType is set on the
     * device.
     */
    public static class RecordsBean implements MultiItemEntity {

        private String id;
        private String content;
        private String fullCover;
        /**
         * Kept as a raw long; nothing here converts or formats it.
         */
        private long createTime;
        /**
         * A separate count from the albums list; nothing here keeps it equal to albums.size().
         */
        private int albumNum;
        private int commentNum;
        private int likedNum;
        private boolean isLiked;
        private boolean isWork;
        private boolean enable;
        private UserBean user;
        private List<AlbumsBean> albums;
        /**
         * Stays 0 until setItemType is called, so a row never assigned one is laid out as type 0.
         */
        private int itemType;

        public String getUid() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getFullCover() {
            return fullCover;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getAlbumNum() {
            return albumNum;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public int getLikedNum() {
            return likedNum;
        }

        /**
         * The like count and the liked flag have separate setters, so toggling a like must update
         * both, e.g. isLiked false with likedNum 4 becomes true with 5, or the count and the heart
         * disagree.
         */
        public void setLikedNum(int likedNum) {
            this.likedNum = likedNum;
        }

        public boolean isIsLiked() {
            return isLiked;
        }

        public void setIsLiked(boolean isLiked) {
            this.isLiked = isLiked;
        }

        public boolean isIsWork() {
            return isWork;
        }

        public boolean isEnable() {
            return enable;
        }

        public UserBean getUser() {
            return user;
        }

        public List<AlbumsBean> getAlbums() {
            return albums;
        }

        /**
         * Required by MultiItemEntity; the adapter reads it for each row to choose a layout.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        /**
         * The author of the post.
         */
        public static class UserBean {

            private String id;
            private String name;
            private String fullAvatar;
            private String userType;
            private boolean isFollow;

            /**
             * The author's id is read through getIdX, not getUid as on the post itself.
             */
            public String getIdX() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getFullAvatar() {
                return fullAvatar;
            }

            public String getUserType() {
                return userType;
            }

            public boolean isIsFollow() {
                return isFollow;
            }

            /**
             * The only author field with a setter.
             */
            public void setIsFollow(boolean isFollow) {
                this.isFollow = isFollow;
            }
        }

        /**
         * A picture of the post: getIdX holds id, getImage fullImage.
         */
        public static class AlbumsBean {

            private String id;
            private String fullImage;
            /**
             * Primitive ints, so they stay 0 if never set; anything that divides by them to get an
             * aspect ratio must guard against 0.
             */
            private int imageWidth;
            private int imageHeight;
            private boolean isLiked;

            public String getIdX() {
                return id;
            }

            public String getImage() {
                return fullImage;
            }

            public int getImageWidth() {
                return imageWidth;
            }

            public int getImageHeight() {
                return imageHeight;
            }

            public boolean isIsLiked() {
                return isLiked;
            }

            /**
             * Each picture has its own liked flag, kept apart from the post's isLiked.
             */
            public void setIsLiked(boolean isLiked) {
                this.isLiked = isLiked;
            }
        }
    }
}
