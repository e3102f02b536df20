/*
 * Wraps runtime permission requests in static helpers. Named helpers such as Storage or Camera
 * choose the permission set and the explanation text. The four-argument requestPermission checks
 * the current grants and reports success at once if all are held; otherwise it shows a
 * confirmation dialog whose accept button hands off to the AndPermission-based private request.
 * The Activity overload calls ActivityCompat directly, so the result arrives in that activity's
 * onRequestPermissionsResult with REQUEST_PERMISSION. SystemSetting shows a dialog that leads to
 * the write-settings screen, guarded by the static isRequetedPhone flag.
 */
package com.evvenix.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.evvenix.helper.DialogFactory;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    /**
     * Request code passed to ActivityCompat.requestPermissions by the boolean overload; the
     * activity has to compare against it when handling the result.
     */
    public static final int REQUEST_PERMISSION = 486;
    /**
     * Shared by all callers; while true, the one-time form of SystemSetting returns without
     * showing a dialog.
     */
    public static boolean isRequetedPhone = false;

    public static void SystemSetting(final Context context) {
        SystemSetting(context, false);
    }

    /**
     * With everytime false, the dialog is shown until the user answers it: tapping authorize
     * clears the flag so it can show again, while cancelling leaves it set, so later one-time
     * calls stay silent. With everytime true the flag is neither read nor changed.
     */
    public static void SystemSetting(final Context context, final boolean everytime) {
        if (!everytime) {
            if (isRequetedPhone) {
                return;
            }
            isRequetedPhone = true;
        }
        final PermissionDialog permissionDialog = new PermissionDialog();
        permissionDialog.setContentMessage("信任是美好的开始，请授权相关权限，让我们更好的为你服务");
        permissionDialog.setLeftButtonMessage("取消");
        permissionDialog.setRightButtonMessage("去授权");
        permissionDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the write-settings page for this package; FLAG_ACTIVITY_NEW_TASK lets
                // startActivity run from a Context that is not an activity.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                permissionDialog.dismiss();
                if (!everytime) {
                    isRequetedPhone = false;
                }
            }
        });
        permissionDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionDialog.dismiss();
                if (!everytime) {
                    isRequetedPhone = true;
                }
            }
        });
        // context must be a FragmentActivity, otherwise this cast throws ClassCastException.
        permissionDialog.showStyleDialog((FragmentActivity) context);
    }

    public static void log(Context context, PermissionListener listener) {
        requestPermission(context, listener, new String[]{Manifest.permission.READ_LOGS});
    }

    public static void Storage(Context context, PermissionListener listener) {
        requestPermission(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, "为了更好的服务，部分数据保存的本地", listener);
    }

    public static void RecordAudio(Context context, PermissionListener listener) {
        requestPermission(context, listener, new String[]{Manifest.permission.RECORD_AUDIO});
    }

    public static void Camera(Context context, PermissionListener listener) {
        requestPermission(context, new String[]{Manifest.permission.CAMERA}, "为了更好的服务,需要使用相机拍照", listener);
    }

    public static void CameraAndStorge(Context context, PermissionListener listener) {
        requestPermission(context, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, "为了更好的服务,需要使用相机拍照同时保存部分数据到本地", listener);
    }

    /**
     * Delegates to AndPermission, and both callbacks report with code 0 and the list the library
     * passes back. A null context returns without ever calling the listener.
     */
    private static void requestPermission(Context context, final PermissionListener listener, String... permissions) {
        if (context == null) return;
        AndPermission.with(context)
                .runtime()
                .permission(permissions).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                listener.onFailed(0, permissions);
            }
        }).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                listener.onSucceed(0, permissions);
            }
        }).start();
    }

    public static void requestPermission(final Context context, final String[] permission, String content, final PermissionListener listener) {
        // A single missing permission is enough to show the dialog; tt always holds every
        // requested permission in order, so Storage reports both storage permissions even if only
        // one was missing.
        boolean permissionError = false;
        final List<String> tt = new ArrayList<>();
        for (String per : permission) {
            tt.add(per);
            if (ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                permissionError = true;
            }
        }
        if (!permissionError) {
            // Code 333 marks answers from this path, whether everything was already granted or the
            // dialog was refused; accepting leads to the system request, which reports with 0.
            listener.onSucceed(333, tt);
        } else {
            DialogFactory.getConfirDialog(context, content, "同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PermissionManager.requestPermission(context, listener, permission);
                }
            }, "不允许", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onFailed(333, tt);
                }
            }).show();
        }
    }

    /**
     * Returns true only when every permission is already granted; false means the dialog was
     * shown, and the outcome must then be read in the activity's onRequestPermissionsResult.
     */
    public static boolean requestPermission(final Activity context, final String[] permission, String content) {
        boolean permissionError = false;
        for (String per : permission) {
            if (ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                permissionError = true;
            }
        }
        if (permissionError) {
            DialogFactory.getConfirDialog(context, content,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(context, permission, REQUEST_PERMISSION);
                        }
                    }).show();
            return false;
        } else {
            return true;
        }
    }


}
