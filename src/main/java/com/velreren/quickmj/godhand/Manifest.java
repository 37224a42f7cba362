/*
 * Holds custom permission names as string constants, each prefixed with the app package name.
 */
package com.velreren.quickmj.godhand;

public final class Manifest {
  /**
   * Grouped in a nested class so callers write Manifest.permission.NAME.
   */
  public static final class permission {
    public static final String ACCESS_DOWNLOAD_MANAGER="com.velreren.quickmj.godhand.permission.ACCESS_DOWNLOAD_MANAGER";
    public static final String ACCESS_DOWNLOAD_MANAGER_ADVANCED="com.velreren.quickmj.godhand.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED";
    public static final String SEND_DOWNLOAD_COMPLETED_INTENTS="com.velreren.quickmj.godhand.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";
  }
}
