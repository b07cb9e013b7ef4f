// Stand-in for the QQ open SDK's share-to-QZone parameter keys.
package com.tencent.connect.share;

public class QzoneShare {
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
}
