package com.prinetix.BiaoQingShuoShuo.entity;

import java.util.List;

/**
 * One page of the downloadable fonts.
 */
public class FontListEntity {

    private int pages;
    private List<RecordsBean> records;

    public int getPages() {
        return pages;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One font: sample is the URL of its preview picture, fullFont the URL of its file.
     */
    public static class RecordsBean {

        private String sample;
        private String name;
        private String fullFont;

        public String getSample() {
            return sample;
        }

        public String getName() {
            return name;
        }

        public String getFullFont() {
            return fullFont;
        }
    }
}
