/*
 * Every field starts null or 0 and is filled one setter at a time; nothing is read back here.
 */
package com.prinetix.BiaoQingShuoShuo.entity.request;

/**
 * Body of POST /user/update: the profile fields to change.
 */
public class UserUpdateEntity {

    private String name;
    private String avatar;
    /**
     * sex is an int, so unlike the String fields it cannot be left null. An update that only sets
     * a name still holds sex 0.
     */
    private int sex;
    private String birthday;
    private String address;
    private String summary;

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
