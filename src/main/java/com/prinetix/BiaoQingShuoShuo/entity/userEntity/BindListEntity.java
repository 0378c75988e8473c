package com.prinetix.BiaoQingShuoShuo.entity.userEntity;

/**
 * The accounts bound to the user (GET /user/bind), one entry per provider.
 */
public class BindListEntity {

    private PHONEBean PHONE;
    private QQBean QQ;
    private SINABean SINA;
    private WXBean WX;

    public PHONEBean getPHONE() {
        return PHONE;
    }

    public QQBean getQQ() {
        return QQ;
    }

    public SINABean getSINA() {
        return SINA;
    }

    public WXBean getWX() {
        return WX;
    }

    /**
     * The phone number bound.
     */
    public static class PHONEBean {

        private String phone;
        private boolean isBind;

        public String getPhone() {
            return phone;
        }

        public boolean isIsBind() {
            return isBind;
        }
    }

    /**
     * The QQ account bound: its name and id there.
     */
    public static class QQBean {

        private String name;
        private String id;
        private boolean isBind;

        public String getName() {
            return name;
        }

        public String getUid() {
            return id;
        }

        public boolean isIsBind() {
            return isBind;
        }
    }

    /**
     * The SINA account bound: its name and id there.
     */
    public static class SINABean {

        private String name;
        private String id;
        private boolean isBind;

        public String getName() {
            return name;
        }

        public String getUid() {
            return id;
        }

        public boolean isIsBind() {
            return isBind;
        }
    }

    /**
     * The WX account bound: its name and id there.
     */
    public static class WXBean {

        private String name;
        private String id;
        private boolean isBind;

        public String getName() {
            return name;
        }

        public String getUid() {
            return id;
        }

        public boolean isIsBind() {
            return isBind;
        }
    }
}
