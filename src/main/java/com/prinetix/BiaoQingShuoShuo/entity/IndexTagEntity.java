package com.prinetix.BiaoQingShuoShuo.entity;

/**
 * One channel tag of GET /tag. A type "1" tag is stored and shown by its code, any other by
 * its name; the default tag gives the page the index opens on (its sort).
 */
public class IndexTagEntity {

    private String code;
    private String name;
    private String type;
    private int sort;
    private boolean isDefault;

    public IndexTagEntity() {
    }

    public IndexTagEntity(String code, String type) {
        this.code = code;
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getSort() {
        return sort;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
