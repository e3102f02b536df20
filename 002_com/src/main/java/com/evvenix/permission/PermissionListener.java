/*
 * Both callbacks carry the request code and a list of permission names: granted ones in onSucceed,
 * denied ones in onFailed.
 */
package com.evvenix.permission;

import java.util.List;

/**
 * Answer to a permission request of PermissionManager.
 */
public interface PermissionListener {

    void onSucceed(int requestCode, List<String> grantedPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
