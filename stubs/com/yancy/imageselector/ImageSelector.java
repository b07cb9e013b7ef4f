// Stand-in for the ImageSelector library's entry: opens ImageSelectorActivity for request code 1002.
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;

public class ImageSelector {
    public static final int IMAGE_REQUEST_CODE = 1002;

    public static void open(Activity activity, ImageConfig config) {
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class).putExtra("config", config), IMAGE_REQUEST_CODE);
    }
}
