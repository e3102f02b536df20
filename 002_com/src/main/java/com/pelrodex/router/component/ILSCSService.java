/*
 * Lets other modules store, show and migrate card groups and clear the module's cache without
 * depending on it directly; they look the implementation up in RouterRegister, which returns null
 * when none is registered.
 */
package com.pelrodex.router.component;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Card group services of the lscs module, offered to the other modules through RouterRegister.
 */
public interface ILSCSService {

    /** Stores a card group received as a server answer. */
    void saveCardGroup(String response);

    /** A view showing the card group with the given id. */
    View getCardGroupInfoView(FragmentActivity activity, String cardGroupId);

    /** Moves card groups saved by older versions into the database. */
    void migrateOldCardGroup(Context context);

    void clearCache();
}
