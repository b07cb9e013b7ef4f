// Stand-in for the media SDK's camera status callbacks.
package com.zalsaza.live.video;

public interface YCCameraStatusListener {
    enum FailReason {
    }

    void onPreviewCreated(YCVideoPreview preview);

    void onPreviewStartSuccess();

    void onPreviewStartFailed();

    void onPreviewStopped();

    void onOpenCameraFailed(FailReason reason, String message);

    void onVideoRecordStarted();

    void onVideoRecordStopped();
}
