package com.veltedor.babydeplan;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
