/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout), which is not served: the listener a tab click
 * calls (onTabSelect for another tab, onTabReselect for the current one).
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
