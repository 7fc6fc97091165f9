package com.eltedex.hns;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
