package com.prinetix.BiaoQingShuoShuo.entity;

/**
 * The name, avatar and type of a user (GET /user/type), shown in the conversation list.
 */
public class UserTypeEntity {

    private String id;
    private String name;
    private String fullAvatar;
    private String userType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFullAvatar() {
        return fullAvatar;
    }

    public String getUserType() {
        return userType;
    }
}
