package com.selravan.game.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helpers of the promotion dialog.
 */
public final class SelravanUtil {

  private SelravanUtil() {
  }

  public static boolean isEmpty(String value) {
    return value == null || value.isEmpty();
  }

  /**
   * Loads the image at the URL; null when it is no image.
   */
  public static Bitmap getBitmap(String url) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try (InputStream in = connection.getInputStream()) {
      return BitmapFactory.decodeStream(in);
    } finally {
      connection.disconnect();
    }
  }
}
