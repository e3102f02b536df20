/*
 * Rejects every view class that the LayoutInflater asks about.
 */
package com.evvenix.hs.ui.game.Tool;

import android.view.LayoutInflater;

public class AlphaFilter implements LayoutInflater.Filter{

    @Override
    public boolean onLoadClass(Class paramClass) {
        return false;
    }
}
