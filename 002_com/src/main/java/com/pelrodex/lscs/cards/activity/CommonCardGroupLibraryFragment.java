/*
 * Base for the library pager's pages, notified through onTabShown when shown.
 */
package com.pelrodex.lscs.cards.activity;

import com.evvenix.next.base.FastOriginalFragment;

abstract public class CommonCardGroupLibraryFragment extends FastOriginalFragment {

    abstract public void onTabShown();
}
