/*
 * Adds nothing to TabFragmentAdapter: the manager and the fragment list go straight to its
 * constructor, so all paging behaviour comes from the parent.
 */
package com.evvenix.video.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelrodex.view.adapter.TabFragmentAdapter;

import java.util.List;

/**
 * Pages of the video tabs, one fragment each (TabFragmentAdapter under the video page's name).
 */
public class FragmentPagerAdapter extends TabFragmentAdapter {

    public FragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
