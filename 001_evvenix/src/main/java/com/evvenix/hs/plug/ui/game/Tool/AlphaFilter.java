/*
 * LayoutInflater filter whose onLoadClass returns false for every class it is asked about.
 */
package com.evvenix.hs.plug.ui.game.Tool;

import android.view.LayoutInflater;

public class AlphaFilter implements LayoutInflater.Filter {
    @Override
    public boolean onLoadClass(Class aClass) {
        return false;
    }
}
