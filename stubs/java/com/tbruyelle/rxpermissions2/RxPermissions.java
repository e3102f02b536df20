/*
 * Stand-in for RxPermissions 0.x (com.tbruyelle.rxpermissions2), which is not served.
 * request(perms) answers whether every permission is granted, from
 * ContextCompat.checkSelfPermission, as an Observable of one Boolean. It does not show the system
 * permission dialog: what is not granted yet answers false.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class RxPermissions {

    private final Context context;

    public RxPermissions(@NonNull Activity activity) {
        this.context = activity;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One Boolean: true when all the permissions are granted. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An empty list skips the loop and answers true, where the library's request
                // throws IllegalArgumentException for it.
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
