package com.prinetix.BiaoQingShuoShuo.entity;

import java.util.List;

/**
 * Hot or suggested search words (GET /search/hots).
 */
public class WordEntity {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One word.
     */
    public static class RecordsBean {

        private String keyword;

        public String getKeyword() {
            return keyword;
        }
    }
}
