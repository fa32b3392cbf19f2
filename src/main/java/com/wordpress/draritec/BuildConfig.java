package com.wordpress.draritec;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.wordpress.draritec";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String WP_API_BASE = "https://your-wordpress-site.com/wp-json/wp/v2/";
  public static final String SITE_BASE_URL = "https://your-wordpress-site.com";
  public static final String SITE_TITLE = "";
  public static final String SITE_LOGO_URL = "https://your-wordpress-site.com/favicon.ico";
  public static final String CLOUD_CONFIG_URL = "https://your-wordpress-site.com/app-config.json";
  public static final String UPDATE_CHECK_URL = "https://your-wordpress-site.com/app-update.json";
}
