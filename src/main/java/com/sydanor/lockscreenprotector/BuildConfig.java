package com.sydanor.lockscreenprotector;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
