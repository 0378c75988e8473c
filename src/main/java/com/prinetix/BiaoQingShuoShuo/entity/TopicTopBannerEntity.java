package com.prinetix.BiaoQingShuoShuo.entity;

import java.util.List;

/**
 * The topic banners at the top of the discover page.
 */
public class TopicTopBannerEntity {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One banner: the topic it opens and its picture.
     */
    public static class RecordsBean {

        private String name;
        private String fullBanner;

        public String getName() {
            return name;
        }

        public String getFullBanner() {
            return fullBanner;
        }
    }
}
