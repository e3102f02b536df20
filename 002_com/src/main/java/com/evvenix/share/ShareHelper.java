package com.evvenix.share;

import android.content.Context;

/**
 * ShareManager under the name the card group share page uses.
 */
public class ShareHelper extends ShareManager {

    public ShareHelper(Context context) {
        super(context);
    }
}
