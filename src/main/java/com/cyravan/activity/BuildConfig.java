package com.cyravan.activity;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
