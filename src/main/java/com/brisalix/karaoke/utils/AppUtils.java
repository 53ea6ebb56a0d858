package com.brisalix.karaoke.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Preferences of the app, where SplashActivity keeps the downloaded config, and the network check
 * that decides whether the splash fetches it.
 */
public class AppUtils {

  private static final String PREFERENCES = "com.brisalix.karaoke";

  public static void savePreference(Context context, String key, String value) {
    context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
  }

  public static String getPreference(Context context, String key) {
    return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
  }

  public static boolean isOnline(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }
}
