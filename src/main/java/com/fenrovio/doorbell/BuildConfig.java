package com.fenrovio.doorbell;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  /**
   * Is debug buildconfig field.
   */
  public static final Boolean DEBUG = Boolean.parseBoolean("false");
  /**
   * Whether request logging is on.
   */
  public static final boolean isShowLog = false;
}
