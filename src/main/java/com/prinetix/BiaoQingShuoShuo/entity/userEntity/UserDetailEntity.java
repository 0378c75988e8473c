/*
 * Carries the full profile of one user: account and phone data, profile text, counters, flags,
 * timestamps, a list of linked third-party accounts and a nested notification configuration. The
 * static nested classes ThirdPartyBean and ConfigBean hold those linked accounts and settings. All
 * three classes implement Serializable, so a whole instance, nested objects included, can go
 * through Java serialization. Accessors read and write fields directly. Several flags have two
 * getter/setter pairs over the same field, and some accessor names differ from their fields. This
 * matters because Gson binds by field name, and only ConfigBean's createTimeX carries a
 * @SerializedName override.
 */
package com.prinetix.BiaoQingShuoShuo.entity.userEntity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserDetailEntity implements Serializable{

    /**
     * Unset fields keep Java defaults: null for the strings, the list and config; 0 for counts and
     * times; false for flags.
     */
    private String account;
    private String birthday;
    private boolean isMessage;
    private String address;
    private long createTime;
    /**
     * Reached through getAvatar/setAvatar, but under Gson's field-based binding its JSON key is
     * fullAvatar, not avatar.
     */
    private String fullAvatar;
    private int fansNum;
    private boolean isFollow;
    private int workLikeNum;
    private String name;
    /**
     * Exposed as getType/setType, so the property name type and the field name userType differ.
     */
    private String userType;
    private String verifiedReason;
    private boolean isPhone;
    private int sex;
    private long lastDynamicTime;
    private int forwardNum;
    private String phone;
    private int followNum;
    /**
     * Exposed as getUid/setUid; it is a String here, while UserConfigEntity uses an int id.
     */
    private String id;
    private int myLikeWorkNum;
    private String summary;
    private int workNum;
    private boolean superType;
    /**
     * Null until set. The setter stores the caller's list by reference, so later changes the
     * caller makes to that list show up here. Java serialization of this object also needs the
     * list implementation itself to be serializable.
     */
    private List<ThirdPartyBean> thirdParty;
    /**
     * Null until set, so callers reading settings through getConfig must handle a missing
     * configuration.
     */
    private ConfigBean config;
    private int fansAddNum;

    public int getFansAddNum() {
        return fansAddNum;
    }

    public void setFansAddNum(int fansAddNum) {
        this.fansAddNum = fansAddNum;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * isMessage() and isIsMessage() both read the same field, and setMessage and setIsMessage both
     * write it, so either pair works and the last write wins.
     */
    public boolean isMessage() {
        return isMessage;
    }

    public void setMessage(boolean message) {
        isMessage = message;
    }

    /**
     * isPhone() and isIsPhone() both return the isPhone flag, not the phone number.
     */
    public boolean isPhone() {
        return isPhone;
    }

    /**
     * Overloads setPhone(String). A String argument sets the phone number and a boolean argument
     * sets the isPhone flag; the compiler picks the overload from the argument type.
     */
    public void setPhone(boolean phone) {
        isPhone = phone;
    }

    /**
     * isFollow() and isIsFollow() read one field, and setFollow and setIsFollow both write it.
     */
    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public String getVerifiedReason() {
        return verifiedReason;
    }

    public void setVerifiedReason(String verifiedReason) {
        this.verifiedReason = verifiedReason;
    }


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

    public boolean isIsPhone() {
        return isPhone;
    }

    public void setIsPhone(boolean isPhone) {
        this.isPhone = isPhone;
    }

    /**
     * Maps the avatar property onto the fullAvatar field, as in the nested ThirdPartyBean.
     */
    public String getAvatar() {
        return fullAvatar;
    }

    public void setAvatar(String fullAvatar) {
        this.fullAvatar = fullAvatar;
    }

    public String getType() {
        return userType;
    }

    public void setType(String userType) {
        this.userType = userType;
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


    public List<ThirdPartyBean> getThirdParty() {
        return thirdParty;
    }

    public void setThirdParty(List<ThirdPartyBean> thirdParty) {
        this.thirdParty = thirdParty;
    }

    /**
     * A plain flag with no link to userType; setting one does not change the other.
     */
    public boolean isSuperType() {
        return superType;
    }

    public void setSuperType(boolean superType) {
        this.superType = superType;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    /**
     * Describes one linked third-party account: its provider, display name, avatar, and
     * verification status with its reason. The avatar accessors again read and write the
     * fullAvatar field.
     */
    public static class ThirdPartyBean implements Serializable{

        private String verifiedReason;
        private String provider;
        private String name;
        private boolean verified;
        private String fullAvatar;

        public String getVerifiedReason() {
            return verifiedReason;
        }

        public void setVerifiedReason(String verifiedReason) {
            this.verifiedReason = verifiedReason;
        }

        public String getProvider() {
            return provider;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isVerified() {
            return verified;
        }

        public void setVerified(boolean verified) {
            this.verified = verified;
        }

        public String getAvatar() {
            return fullAvatar;
        }

        public void setAvatar(String fullAvatar) {
            this.fullAvatar = fullAvatar;
        }
    }


    /**
     * Holds the same settings as UserConfigEntity, but with a String id. The accessors for id,
     * createTime and isMessage carry an X suffix, and the work accessors are isIsWork and
     * isIsWorkFollow, without the s used in UserConfigEntity.
     */
    public static class ConfigBean implements Serializable{

        private boolean isMessage;
        private boolean isWork;
        private boolean isComment;
        private boolean isMessageFollow;
        private boolean isWorkFollow;
        private boolean isCommentFollow;
        private String id;
        /**
         * The annotation makes Gson read and write this field under the JSON key createTime, while
         * the Java field and its accessors keep the X suffix. Without it, the key would become
         * createTimeX and incoming createTime values would be left at 0.
         */
        @SerializedName(value = "createTime")
        private long createTimeX;
        private boolean isNotifyAt;
        private boolean enable;

        /**
         * Named isIsMessageX, unlike the other flag accessors, though it reads the plain isMessage
         * field.
         */
        public boolean isIsMessageX() {
            return isMessage;
        }

        public void setIsMessageX(boolean isMessage) {
            this.isMessage = isMessage;
        }

        public boolean isIsWork() {
            return isWork;
        }

        public void setIsWork(boolean isWork) {
            this.isWork = isWork;
        }

        public boolean isIsComment() {
            return isComment;
        }

        public void setIsComment(boolean isComment) {
            this.isComment = isComment;
        }

        public boolean isIsMessageFollow() {
            return isMessageFollow;
        }

        public void setIsMessageFollow(boolean isMessageFollow) {
            this.isMessageFollow = isMessageFollow;
        }

        public boolean isIsWorkFollow() {
            return isWorkFollow;
        }

        public void setIsWorkFollow(boolean isWorkFollow) {
            this.isWorkFollow = isWorkFollow;
        }

        public boolean isIsCommentFollow() {
            return isCommentFollow;
        }

        public void setIsCommentFollow(boolean isCommentFollow) {
            this.isCommentFollow = isCommentFollow;
        }

        public String getIdX() {
            return id;
        }

        public void setIdX(String id) {
            this.id = id;
        }

        public long getCreateTimeX() {
            return createTimeX;
        }

        public void setCreateTimeX(long createTimeX) {
            this.createTimeX = createTimeX;
        }

        public boolean isIsNotifyAt() {
            return isNotifyAt;
        }

        public void setIsNotifyAt(boolean isNotifyAt) {
            this.isNotifyAt = isNotifyAt;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }
}
