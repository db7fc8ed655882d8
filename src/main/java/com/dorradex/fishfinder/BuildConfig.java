package com.dorradex.fishfinder;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
