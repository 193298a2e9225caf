package com.dorbevik.SmartSocket;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
