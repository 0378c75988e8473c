package com.prinetix.BiaoQingShuoShuo.entity.request;

/**
 * Body of POST /front/sns/qq|sina|wx: the third-party account and the name to register it
 * under.
 */
public class ThirdLoginEntity {

    private String openId;
    private String accessToken;
    private String name;
    private String pushToken;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
