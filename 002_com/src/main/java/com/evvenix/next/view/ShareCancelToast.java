package com.evvenix.next.view;

import android.content.Context;
import android.widget.Toast;

/**
 * The toast a page shows when the user backs out of a share.
 */
public class ShareCancelToast {

    public static void show(Context context) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), "分享已取消", Toast.LENGTH_SHORT).show();
        }
    }
}
