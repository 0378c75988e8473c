/*
 * Holds one user's profile as plain mutable properties: text fields such as summary, birthday,
 * address and name, counters for fans, follows, works, likes and forwards, two flags and two long
 * timestamps. Every field is private and is reached only through a getter/setter pair that reads
 * or writes it directly, with no checks or derived values, and toString prints all of them.
 * Several accessor names differ from the fields they touch, so renaming a field here also means
 * checking its accessors and its toString label.
 */
package com.prinetix.BiaoQingShuoShuo.entity.userEntity;

public class MyInfoEntity {

    /**
     * Fields left unset keep Java defaults: null for the strings, 0 for the int counters and long
     * timestamps, and false for the two flags.
     */
    private String summary;
    private String birthday;
    /**
     * Read and written through getWorksLikeNum/setWorksLikeNum, whose names have an extra s that
     * the field name lacks.
     */
    private int workLikeNum;
    /**
     * Exposed as isIsMessage/setIsMessage; the doubled prefix comes from the field name already
     * starting with is.
     */
    private boolean isMessage;
    private String address;
    private int fansNum;
    private int workNum;
    private long lastDynamicTime;
    private int sex;
    /**
     * Exposed as getAvatar/setAvatar and printed under the label avatar, so code that looks up
     * fullAvatar by accessor name will not find it.
     */
    private String fullAvatar;
    private String type;
    /**
     * Exposed as getUid/setUid, not getId/setId.
     */
    private String id;
    private boolean isFollow;
    /**
     * Read and written through getMyLikeWorksNum/setMyLikeWorksNum, again with an extra s.
     */
    private int myLikeWorkNum;
    private int followNum;
    private int forwardNum;
    private long createTime;
    private String name;


    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getWorksLikeNum() {
        return workLikeNum;
    }

    public void setWorksLikeNum(int workLikeNum) {
        this.workLikeNum = workLikeNum;
    }

    public boolean isIsMessage() {
        return isMessage;
    }

    public void setIsMessage(boolean isMessage) {
        this.isMessage = isMessage;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getWorksNum() {
        return workNum;
    }

    public void setWorksNum(int workNum) {
        this.workNum = workNum;
    }

    public long getLastDynamicTime() {
        return lastDynamicTime;
    }

    public void setLastDynamicTime(long lastDynamicTime) {
        this.lastDynamicTime = lastDynamicTime;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return fullAvatar;
    }

    public void setAvatar(String fullAvatar) {
        this.fullAvatar = fullAvatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return id;
    }

    public void setUid(String id) {
        this.id = id;
    }

    public boolean isIsFollow() {
        return isFollow;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public int getMyLikeWorksNum() {
        return myLikeWorkNum;
    }

    public void setMyLikeWorksNum(int myLikeWorkNum) {
        this.myLikeWorkNum = myLikeWorkNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * String fields are wrapped in single quotes and show as 'null' when unset. The label for
     * fullAvatar is avatar, while every other label matches its field name.
     */
    @Override
    public String toString() {
        return "MyInfoEntity{" +
                "summary='" + summary + '\'' +
                ", birthday='" + birthday + '\'' +
                ", workLikeNum=" + workLikeNum +
                ", isMessage=" + isMessage +
                ", address='" + address + '\'' +
                ", fansNum=" + fansNum +
                ", workNum=" + workNum +
                ", lastDynamicTime=" + lastDynamicTime +
                ", sex=" + sex +
                ", avatar='" + fullAvatar + '\'' +
                ", type='" + type + '\'' +
                ", id='" + id + '\'' +
                ", isFollow=" + isFollow +
                ", myLikeWorkNum=" + myLikeWorkNum +
                ", followNum=" + followNum +
                ", forwardNum=" + forwardNum +
                ", createTime=" + createTime +
                ", name='" + name + '\'' +
                '}';
    }
}
