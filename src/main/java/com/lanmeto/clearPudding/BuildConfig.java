package com.lanmeto.clearPudding;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
