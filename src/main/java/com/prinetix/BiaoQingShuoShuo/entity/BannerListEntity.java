package com.prinetix.BiaoQingShuoShuo.entity;

import java.util.List;

/**
 * The banners of GET /banner/list, shown at the top of the material screen.
 */
public class BannerListEntity {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One banner: getImage holds fullImage.
     */
    public static class RecordsBean {

        private String fullImage;

        public String getImage() {
            return fullImage;
        }
    }
}
