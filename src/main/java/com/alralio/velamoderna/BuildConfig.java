package com.alralio.velamoderna;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
