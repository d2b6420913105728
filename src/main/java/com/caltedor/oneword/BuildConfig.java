package com.caltedor.oneword;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
