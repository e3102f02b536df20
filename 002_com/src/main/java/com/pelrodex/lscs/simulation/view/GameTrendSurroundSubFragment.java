/*
 * Base for the surround tab pages; the host calls refresh on filter taps.
 */
package com.pelrodex.lscs.simulation.view;

import com.evvenix.next.base.FastOriginalFragment;

public abstract class GameTrendSurroundSubFragment extends FastOriginalFragment {

    public abstract void refresh();
}
