package com.pelrodex.lscs.simulation.view;

import com.evvenix.next.base.FastOriginalFragment;

public abstract class CommonRaidersFragment extends FastOriginalFragment {
    /**
     * Does nothing here; subclasses that support keyword filtering override it.
     */
    public void  filterByKeyword(String kw){

    }

    /**
     * Reloads the tab for another role, through the role's key; RoleDetailFragment overrides it.
     */
    public void updateRoleId(String roleId) {
        filterByKeyword(roleId);
    }
}
