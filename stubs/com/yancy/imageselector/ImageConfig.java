// Stand-in for the ImageSelector library's picker options (the picker here is single-select and has no camera tile).
package com.yancy.imageselector;

import java.io.Serializable;

/**
 * singleSelect and showCamera are no-ops in this builder, unlike the library's, which record the
 * selection mode and the camera tile.
 */
public class ImageConfig implements Serializable {
    final ImageLoader loader;
    int steepToolBarColor;
    int titleBgColor;
    int titleSubmitTextColor;
    int titleTextColor;
    boolean crop;

    private ImageConfig(ImageLoader loader) {
        this.loader = loader;
    }

    public static class Builder {
        private final ImageConfig config;

        public Builder(ImageLoader loader) {
            config = new ImageConfig(loader);
        }

        public Builder steepToolBarColor(int color) {
            config.steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            config.titleBgColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            config.titleSubmitTextColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder singleSelect() {
            return this;
        }

        public Builder crop() {
            config.crop = true;
            return this;
        }

        public Builder showCamera() {
            return this;
        }

        public ImageConfig build() {
            return config;
        }
    }
}
