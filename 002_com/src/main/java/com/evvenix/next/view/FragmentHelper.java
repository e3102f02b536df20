/*
 * Pages are switched by visibility rather than replaced, so each keeps its views and state while
 * hidden. Callers add every page once with addFragment, then call showFragment on each tab change.
 * Both commit with state loss allowed, so a switch after the activity has saved its state is not
 * rejected but may be lost on restore.
 */
package com.evvenix.next.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.Map;

/**
 * Tab pages kept as fragments in one container: each is added once and then shown or hidden.
 */
public class FragmentHelper {

    /** Adds the fragment to the container (hidden pages stay added). */
    public static void addFragment(Fragment fragment, int containerId, FragmentManager fragmentManager) {
        // isAdded prevents a second add of the same instance, which the FragmentManager would
        // reject with an exception.
        if (fragment != null && !fragment.isAdded()) {
            fragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
        }
    }

    /** Shows the fragment of the given position and hides every other one of the map. */
    public static void showFragment(int position, Map<Integer, ? extends Fragment> fragments,
            FragmentManager fragmentManager) {
        android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Map.Entry<Integer, ? extends Fragment> entry : fragments.entrySet()) {
            Fragment fragment = entry.getValue();
            if (fragment == null) {
                continue;
            }
            // The key is unboxed and compared as an int. Position 2 shows the page keyed 2 and
            // hides keys 0, 1 and 3; if no key matches, every page is hidden.
            if (entry.getKey() == position) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }
}
