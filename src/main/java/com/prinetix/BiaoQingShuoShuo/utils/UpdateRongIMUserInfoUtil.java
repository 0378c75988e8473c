package com.prinetix.BiaoQingShuoShuo.utils;

import android.net.Uri;

import com.prinetix.BiaoQingShuoShuo.entity.UserTypeEntity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class UpdateRongIMUserInfoUtil {

    /**
     * Replaces the global RongIM user info provider. The new one answers this entity's id with
     * its name and avatar, and this entity's cache entry is refreshed at once.
     */
    public static void updateRongIMUserInfoUtil(final UserTypeEntity entity){
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                if (userId == null || !userId.equals(entity.getId())) {
                    return null;
                }
                Uri uri = Uri.parse(entity.getFullAvatar());
                return new UserInfo(entity.getId(),entity.getName(),uri);
            }
        }, true);
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(entity.getId(),entity.getName(),Uri.parse(entity.getFullAvatar())));
    }

    /**
     * Same as above with explicit values.
     */
    public static void updateRongIMUserInfoUtil(final String avatar,final String userId,final String name){
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String uId) {
                if (uId == null || !uId.equals(userId)) {
                    return null;
                }
                Uri uri = Uri.parse(avatar);
                return new UserInfo(userId,name,uri);
            }
        }, true);
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId,name,Uri.parse(avatar)));
    }
}
