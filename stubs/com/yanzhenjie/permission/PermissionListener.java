/*
 * Stand-in for AndPermission 1.0.x (com.yanzhenjie.permission). The registry serves 1.0.7 and 1.1.2,
 * but neither has the static onRequestPermissionsResult the app forwards to. Written from the
 * app's call sites; only the members the app calls.
 */
package com.yanzhenjie.permission;

import java.util.List;

/** The answer to a permission request: all granted, or the ones denied. */
public interface PermissionListener {
    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
