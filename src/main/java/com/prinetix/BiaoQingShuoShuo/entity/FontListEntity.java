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
     * One font: sample is the URL of its preview picture.
     */
    public static class RecordsBean {

        private String sample;

        public String getSample() {
            return sample;
        }
    }
}
