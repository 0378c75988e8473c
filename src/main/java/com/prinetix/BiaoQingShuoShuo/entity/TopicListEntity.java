/*
 * Carries one page of topics with the page count and total, each topic giving its name, cover and
 * view count.
 */
package com.prinetix.BiaoQingShuoShuo.entity;

import java.util.List;

/**
 * One page of topics.
 */
public class TopicListEntity {

    /**
     * Both counts read 0 when the reply omits them, as int fields start at zero.
     */
    private int pages;
    private int total;
    private List<RecordsBean> records;

    public int getPages() {
        return pages;
    }

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One topic. getCover holds fullCover.
     */
    public static class RecordsBean {

        private String name;
        private String fullCover;
        private int viewNum;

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
}
