/*
 * Holds one topic's detail as plain mutable state: its text, counters, timestamp, cover and banner
 * images, plus a nested UserBean for the owner. Each getter returns its field unchanged and each
 * setter overwrites it without checks, so a read gives exactly the last value written or the Java
 * default. Several accessor names differ from the field they touch (cover reads fullCover, uid
 * reads id, user reads owner, status reads ownerStatus, banner reads fullBanner). Code that works
 * by field name and code that uses the accessors therefore see different names for the same data.
 */
package com.prinetix.BiaoQingShuoShuo.entity;

public class TopicDetailEntity {

    private String summary;

    private String fullCover;

    private String id;

    /**
     * Counters and cover sizes are primitives, so an entity that was never filled reads 0 rather
     * than null, and a caller can't tell an unset count from a real zero.
     */
    private int viewNum;

    /**
     * createTime is a long, so it holds millisecond-scale values without overflow, and it reads 0
     * when unset.
     */
    private long createTime;

    private String audit;

    private String name;

    private String fullBanner;

    /**
     * owner stays null until setUser is called, so getUser().getName() on a fresh entity throws
     * NullPointerException.
     */
    private UserBean owner;

    /**
     * ownerStatus is reachable only through getStatus and setStatus, and the int is stored as
     * given with no range check.
     */
    private int ownerStatus;

    /**
     * Height and width are independent ints that nothing checks against each other or against the
     * image at fullCover. A caller computing an aspect ratio such as coverHeight / coverWidth must
     * guard against width 0, since integer division by zero throws ArithmeticException.
     */
    private int coverHeight;

    private String coverType;

    private int coverWidth;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCover() {
        return fullCover;
    }

    public void setCover(String fullCover) {
        this.fullCover = fullCover;
    }

    public String getUid() {
        return id;
    }

    public void setUid(String id) {
        this.id = id;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getAudit() {
        return audit;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBanner() {
        return fullBanner;
    }

    public void setBanner(String fullBanner) {
        this.fullBanner = fullBanner;
    }

    /**
     * Returns the same UserBean reference that was set, so changes made through either handle are
     * shared.
     */
    public UserBean getUser() {
        return owner;
    }

    public void setUser(UserBean owner) {
        this.owner = owner;
    }

    public int getStatus() {
        return ownerStatus;
    }

    public void setStatus(int ownerStatus) {
        this.ownerStatus = ownerStatus;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public String getCoverType() {
        return coverType;
    }

    public void setCoverType(String coverType) {
        this.coverType = coverType;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    /**
     * UserBean carries the owner's profile: text fields, counters, two long timestamps and three
     * boolean flags, each behind an accessor pair. Like the outer class, it validates nothing.
     */
    public static class UserBean {

        private String summary;
        private String address;
        private int fansNum;
        private int workNum;
        private long lastDynamicTime;
        private int sex;
        private boolean isPhone;
        private String fullAvatar;
        private String userType;
        private String id;
        private boolean isFollow;
        private int myLikeWorkNum;
        private int followNum;
        private int forwardNum;
        private long createTime;
        /**
         * verifiedReason is typed Object, so whatever was set comes back untyped, and a caller
         * must check its runtime type before casting.
         */
        private Object verifiedReason;
        private String name;
        private int workLikeNum;
        /**
         * birthday is kept as a String, not a date type, so any format is accepted as is and any
         * parsing is left to the reader.
         */
        private String birthday;
        private boolean isMessage;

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


        /**
         * worksLikeNum reads the workLikeNum field; the accessor adds an s that the field lacks.
         */
        public int getWorksLikeNum() {
            return workLikeNum;
        }

        public void setWorksLikeNum(int workLikeNum) {
            this.workLikeNum = workLikeNum;
        }

        /**
         * The boolean getters keep the field's is prefix, which gives isIsMessage, isIsPhone and
         * isIsFollow; under bean naming the property these define is isMessage.
         */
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
         * The avatar accessors read and write fullAvatar.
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

        /**
         * The nested uid maps to the owner's own id field, which is separate from the topic's id
         * in the outer class.
         */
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

        public Object getVerifiedReason() {
            return verifiedReason;
        }

        public void setVerifiedReason(Object verifiedReason) {
            this.verifiedReason = verifiedReason;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
