/*
 * Wraps a CardGroupDao bound to one Context; clearCardGroups reports whether the delete returned a
 * positive count.
 */
package com.pelrodex.lscs.cache;

import android.content.Context;

public class CardGroupHelper {

    private Context context;

    private CardGroupDao dao;

    public CardGroupHelper(Context context) {
        this.context = context;
        dao = new CardGroupDao();
    }

    public boolean clearCardGroups() {
        return dao.clearCardGroups(context) > 0;
    }
}
