// Stand-in for the media SDK's frame-drawn callback.
package com.zalsaza.live.video;

public interface PlayNotify {
    void DrawNotify();
}
