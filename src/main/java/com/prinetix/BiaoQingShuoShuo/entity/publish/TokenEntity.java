package com.prinetix.BiaoQingShuoShuo.entity.publish;

/**
 * An upload token of the picture storage, with the domain the pictures are then served from.
 */
public class TokenEntity {

    private String uptoken;
    private String domain;
    private String deadline;

    public String getUptoken() {
        return uptoken;
    }

    public String getDomain() {
        return domain;
    }

    public String getDeadline() {
        return deadline;
    }
}
