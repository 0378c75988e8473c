package com.prinetix.BiaoQingShuoShuo.entity.publish;

/**
 * The form upload password of the picture storage, with the domain the pictures are then
 * served from.
 */
public class UpyunPasswordEntity {

    private String password;
    private String domain;

    public String getPassword() {
        return password;
    }

    public String getDomain() {
        return domain;
    }
}
