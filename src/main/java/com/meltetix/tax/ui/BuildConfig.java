package com.meltetix.tax.ui;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
