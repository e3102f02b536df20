/*
 * Reports card-group sync success or failure, each carrying a string.
 */
package com.pelrodex.lscs.cardgroup;

public interface CardGroupSyncCallback {
    void onSyncSuccess (String cardGroups);

    void onSyncFailure (String cardGroups);
}
