package com.prinetix.BiaoQingShuoShuo.entity;

import java.util.List;

/**
 * The materials (GIFs) of one category.
 */
public class MaterialListEntity {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One material. The material screen reads fullImage directly; getImage returns it too.
     */
    public static class RecordsBean {

        public String fullImage;

        public String getImage() {
            return fullImage;
        }
    }
}
