package com.evvenix.hs;

public final class Manifest {
    /**
     * These permission names are built from the application id com.evvenix.hs.
     */
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.evvenix.hs.permission.MIPUSH_RECEIVE";
        /**
         * 个推
         */
        public static final String hs = "getui.permission.GetuiService.com.evvenix.hs";
    }
}
