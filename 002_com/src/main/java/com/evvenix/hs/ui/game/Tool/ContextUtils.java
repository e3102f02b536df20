package com.evvenix.hs.ui.game.Tool;

import android.content.Context;
import android.content.pm.PackageManager;

public class ContextUtils {
    private static String HS_PACKAGE_NAME = "com.evvenix.hs";

    /**
     * Returns a context for package com.evvenix.hs, or the given context when that package cannot
     * be found.
     */
    public static Context getContextByPackName(Context context) {
        Context hsContext = null;
        try {
            hsContext = context.createPackageContext(HS_PACKAGE_NAME, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (null != hsContext) {
            return hsContext;
        } else {
            return context;
        }
    }
}
