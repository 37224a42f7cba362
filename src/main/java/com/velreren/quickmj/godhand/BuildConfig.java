package com.velreren.quickmj.godhand;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
