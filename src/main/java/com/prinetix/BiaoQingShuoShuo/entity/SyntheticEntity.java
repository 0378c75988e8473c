/*
 * Holds the combined search result in three parts: a list of users, a list of topics, and a page
 * of posts with its total. Each post nests its author (UserBeanX) and its pictures with their
 * sizes. After loading, the only values that can change are the follow flags, the post counters
 * and the liked flags; all others are only read through getters. Any part left unfilled stays
 * null, so a screen that builds sections from this must check each list and the posts page
 * separately.
 */
package com.prinetix.BiaoQingShuoShuo.entity;

import java.util.List;

/**
 * The "all" search results: the users, topics and a page of posts found.
 */
public class SyntheticEntity {

    /**
     * Null, not empty, when not filled. A caller that adds a section only for non-empty parts must
     * test for null as well as size 0.
     */
    private List<UserBean> user;
    private List<TopicsBean> topics;
    /**
     * A page object rather than a list, so the posts are reached through
     * getSubjects().getRecords(), which needs two null checks.
     */
    private SubjectsBean subjects;

    public List<UserBean> getUser() {
        return user;
    }

    public List<TopicsBean> getTopics() {
        return topics;
    }

    public SubjectsBean getSubjects() {
        return subjects;
    }

    /**
     * A user found.
     */
    public static class UserBean {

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

        /**
         * Named getUid like the other user beans, while the post author below uses getId, so code
         * shared across these beans cannot call one name on both.
         */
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
     * A topic found. getCover holds fullCover and getUid id.
     */
    public static class TopicsBean {

        private String id;
        private String name;
        private String fullCover;
        private int viewNum;

        public String getUid() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return fullCover;
        }

        public int getViewNum() {
            return viewNum;
        }
    }

    /**
     * The page of posts found.
     */
    public static class SubjectsBean {

        private int total;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * A post found. getCover holds fullCover.
         */
        public static class RecordsBean {

            private String id;
            private String content;
            private String fullCover;
            private long createTime;
            private int commentNum;
            private int likedNum;
            private boolean isLiked;
            private boolean isWork;
            private UserBeanX user;
            private List<AlbumsBean> albums;

            /**
             * The post classes here use getId, getCreateTime, getCommentNum and isIsWork. The feed
             * entities use getUid, getPublishTime, getCommentsNum and isIsWorks, so code moved
             * between them must be renamed.
             */
            public String getId() {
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

            public int getCommentNum() {
                return commentNum;
            }

            /**
             * Changes only this in-memory post.
             */
            public void setCommentNum(int commentNum) {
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
             * Separate from likedNum. A like moving from false/9 to true/10 takes setIsLiked and
             * setLikedNum as two calls.
             */
            public void setIsLiked(boolean isLiked) {
                this.isLiked = isLiked;
            }

            public boolean isIsWork() {
                return isWork;
            }

            public UserBeanX getUser() {
                return user;
            }

            public List<AlbumsBean> getAlbums() {
                return albums;
            }

            /**
             * The author of the post.
             */
            public static class UserBeanX {

                private String fullAvatar;
                private String id;
                private String name;
                private String userType;
                private boolean isFollow;

                public String getAvatar() {
                    return fullAvatar;
                }

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                /**
                 * Named getUserType here but getType in UserBean above, though both return
                 * userType.
                 */
                public String getUserType() {
                    return userType;
                }

                public boolean isIsFollow() {
                    return isFollow;
                }

                /**
                 * Sets the follow flag of this author object only. UserBean entries in the user
                 * list are separate objects that keep their own flag.
                 */
                public void setIsFollow(boolean isFollow) {
                    this.isFollow = isFollow;
                }
            }

            /**
             * A picture of the post. getImage holds fullImage.
             */
            public static class AlbumsBean {

                private String id;
                private String fullImage;
                /**
                 * Both are 0 when not filled, so check imageWidth before dividing by it to size a
                 * cell.
                 */
                private int imageHeight;
                private int imageWidth;
                private boolean isLiked;

                public String getId() {
                    return id;
                }

                public String getImage() {
                    return fullImage;
                }

                public int getImageHeight() {
                    return imageHeight;
                }

                public int getImageWidth() {
                    return imageWidth;
                }

                public boolean isIsLiked() {
                    return isLiked;
                }

                /**
                 * Per-picture flag, independent of the post's own isLiked and likedNum.
                 */
                public void setIsLiked(boolean isLiked) {
                    this.isLiked = isLiked;
                }
            }
        }
    }
}
