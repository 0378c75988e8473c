// Stand-in for the RongCloud IM SDK's user info (io.rong.imlib): the id, name and portrait that the
// app hands to the IM layer and reads back from RongUserInfoManager.
package io.rong.imlib.model;

import android.net.Uri;

/**
 * Stand-in for an IM user's id, name and portrait.
 */
public class UserInfo {
    private final String userId;
    private final String name;
    private final Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
