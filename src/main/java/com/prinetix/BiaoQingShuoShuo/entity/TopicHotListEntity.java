/*
 * Nests the hot-topics reply three deep: a list of topics, each with a name, a summary and a list
 * of posts that carry an id and a cover.
 */
package com.prinetix.BiaoQingShuoShuo.entity;

import java.util.List;

/**
 * The hot topics, each with a few of its posts.
 */
public class TopicHotListEntity {

    /**
     * With only getters, these fields get values only by reflection, as a JSON parser does. A key
     * missing from the reply leaves its list null, not empty, so callers must check before
     * looping.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One topic.
     */
    public static class RecordsBean {

        private String name;
        private String summary;
        private List<SubjectsBean> subjects;

        public String getName() {
            return name;
        }

        public String getSummary() {
            return summary;
        }

        public List<SubjectsBean> getSubjects() {
            return subjects;
        }

        /**
         * A post of the topic.
         */
        public static class SubjectsBean {

            private String id;
            private String fullCover;

            public String getId() {
                return id;
            }

            public String getFullCover() {
                return fullCover;
            }
        }
    }
}
