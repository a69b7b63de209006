/*
 * Holds the one MediaLoader that shows a gallery item. Instances are made only through the static
 * factory, which stores the given loader as is.
 */
package com.widget.galleryview;

/**
 * 图库中的一项媒体, 由它的加载器负责显示
 */
public class MediaInfo {
    private MediaLoader mLoader;

    public static MediaInfo mediaLoader(MediaLoader mediaLoader) {
        MediaInfo info = new MediaInfo();
        info.mLoader = mediaLoader;
        return info;
    }

    public MediaLoader getLoader() {
        return mLoader;
    }
}
