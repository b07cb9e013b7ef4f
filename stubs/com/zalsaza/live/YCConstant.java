// Stand-in for the media SDK's constants.
package com.zalsaza.live;

public class YCConstant {
    public enum ScaleMode {
        AspectFit, ClipToBounds
    }
}
