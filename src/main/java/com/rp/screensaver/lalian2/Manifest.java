/*
 * Holds a permission name as a string constant.
 */
package com.rp.screensaver.lalian2;

public final class Manifest {
    public static final class permission {
        public static final String GET_QRCODE_INFO="com.tencent.mm.permission.GET_QRCODE_INFO";
    }
}
