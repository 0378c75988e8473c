package com.prinetix.BiaoQingShuoShuo.entity;

/**
 * The title of a section of the "all" search results.
 */
public class HeaderBean {

    private String title;

    public HeaderBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
