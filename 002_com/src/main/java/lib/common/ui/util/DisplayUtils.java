package lib.common.ui.util;

import com.evvenix.base.AppEngine;

/**
 * Dimension resources in pixels, read with the application's resources.
 */
public class DisplayUtils {

    public static int getDimen(int dimenRes) {
        return AppEngine.getInstance().getApp().getResources().getDimensionPixelSize(dimenRes);
    }
}
