package com.lorvevik.swipechat;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
