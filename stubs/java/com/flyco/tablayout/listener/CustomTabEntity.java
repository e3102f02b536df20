/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout), which is not served: one tab of a
 * CommonTabLayout (its title and, when not 0, its icons).
 */
package com.flyco.tablayout.listener;

import android.support.annotation.DrawableRes;

public interface CustomTabEntity {
    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
