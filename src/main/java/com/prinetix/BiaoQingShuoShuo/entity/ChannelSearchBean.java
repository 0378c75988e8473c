package com.prinetix.BiaoQingShuoShuo.entity;

import java.util.List;

/**
 * Channels (topics) found by GET /topic?keyword.
 */
public class ChannelSearchBean {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One channel found.
     */
    public static class RecordsBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
