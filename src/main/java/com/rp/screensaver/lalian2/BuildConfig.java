package com.rp.screensaver.lalian2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
