package com.milevel.fruit;

public final class BuildConfig {

    public static final boolean DEBUG = true;
}
