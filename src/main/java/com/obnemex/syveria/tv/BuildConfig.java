package com.obnemex.syveria.tv;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obnemex.syveria.tv";
  public static final String BUILD_TYPE = "release";
  public static final String build_date_time = "Jul 20, 2024 07:45";
  public static final int VERSION_CODE = 5622;
  public static final String VERSION_NAME = "5.6.22";
}
