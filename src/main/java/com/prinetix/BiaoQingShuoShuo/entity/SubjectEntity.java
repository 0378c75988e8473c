package com.prinetix.BiaoQingShuoShuo.entity;

import java.util.List;

/**
 * One page of a channel (GET /subject): the topic cards and a page of posts, shown together
 * in one grid.
 */
public class SubjectEntity {

    private List<TopicBean> topic;
    private SubjectBean subject;

    public List<TopicBean> getTopic() {
        return topic;
    }

    public SubjectBean getSubject() {
        return subject;
    }

    /**
     * A card of the channel grid, a topic or a post; the cover it shows (getCover holds
     * fullCover).
     */
    public static abstract class BaseSubject {

        private String fullCover;
        private String coverType;
        private int coverWidth;
        private int coverHeight;

        public String getCover() {
            return fullCover;
        }

        public String getCoverType() {
            return coverType;
        }

        public int getCoverWidth() {
            return coverWidth;
        }

        public int getCoverHeight() {
            return coverHeight;
        }
    }

    /**
     * A topic card.
     */
    public static class TopicBean extends BaseSubject {

        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * The page of posts.
     */
    public static class SubjectBean {

        private int total;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * A post card. getUid holds id.
         */
        public static class RecordsBean extends BaseSubject {

            private String id;
            private int albumNum;
            private long createTime;

            public String getUid() {
                return id;
            }

            public int getAlbumNum() {
                return albumNum;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
