// Stand-in for the RongCloud IM kit's user info cache (io.rong.imkit). Names and portraits that the
// app hands to RongIM are kept in memory; an unknown id is asked of the app's UserInfoProvider.
package io.rong.imkit.userInfoCache;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for the user info cache behind RongIM.refreshUserInfoCache and setUserInfoProvider.
 */
public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> cache = new HashMap<>();
    private RongIM.UserInfoProvider provider;
    private boolean cacheProvided;

    private RongUserInfoManager() {
    }

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * The cached info of userId; else the provider's answer (cached under the id it names when
     * the provider was set to be cached); else null.
     */
    public synchronized UserInfo getUserInfo(String userId) {
        UserInfo info = cache.get(userId);
        if (info == null && provider != null && userId != null) {
            info = provider.getUserInfo(userId);
            if (info != null && cacheProvided) {
                cache.put(info.getUserId(), info);
            }
        }
        return info;
    }

    /** Called by RongIM.refreshUserInfoCache. */
    public synchronized void setUserInfo(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            cache.put(userInfo.getUserId(), userInfo);
        }
    }

    /** Called by RongIM.setUserInfoProvider. */
    public synchronized void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean cacheProvided) {
        this.provider = provider;
        this.cacheProvided = cacheProvided;
    }
}
