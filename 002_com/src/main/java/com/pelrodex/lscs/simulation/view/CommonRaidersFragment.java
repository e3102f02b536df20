package com.pelrodex.lscs.simulation.view;

import com.evvenix.next.base.FastOriginalFragment;

public abstract class CommonRaidersFragment extends FastOriginalFragment {
    /**
     * Does nothing here; subclasses that support keyword filtering override it.
     */
    public void  filterByKeyword(String kw){

    }

    /**
     * Does nothing here; subclasses that show one role's data override it.
     */
    public void updateRoleId(String roleId) {
    }
}
