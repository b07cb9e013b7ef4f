/*
 * Maps a MIME type to a file extension with a leading dot, filling a static map lazily on the
 * first lookup.
 */
package com.duowan.huakui.utils;

import java.util.HashMap;
import java.util.Map;

public class MimeTypeUtils {

  private static boolean initialized = false;
  
  private static Map<String, String> extensionMap = new HashMap<String, String>();
  
  private static void initMimeMap() {
    if (!initialized) {
      initialized = true;
      extensionMap.put("application/vnd.android.package-archive", "apk");
      extensionMap.put("text/xml", "xml");
      extensionMap.put("video/mpeg4", "");
      extensionMap.put("image/jpeg", "jpeg");
      extensionMap.put("application/msword", "doc");
      // This second put for "image/jpeg" replaces the first, so that type yields ".jpg".
      extensionMap.put("image/jpeg", "jpg");
      extensionMap.put("audio/mp3", "");
      extensionMap.put("application/pdf", "pdf");
      extensionMap.put("image/png", "png");
    }
  }
  
  public static String getExtension(String mimeType) {
    initMimeMap();
    String ext = extensionMap.get(mimeType);
    // Unknown types return null. Types mapped to an empty string return just ".".
    if (ext != null) {
      ext = "." + ext;
    }
    return ext;
  }
}
