package com.mitebex.gameplatform;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
