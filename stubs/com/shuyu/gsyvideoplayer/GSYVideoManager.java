package com.shuyu.gsyvideoplayer;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager (published on JitPack, not Maven Central). The
 * library keeps the one video playing in a list and its media player; the app only pauses it when
 * the main screen pauses and releases it when that screen is destroyed. No video player view
 * exists in this app's code, so no video is ever current and there is nothing to pause or release.
 */
public class GSYVideoManager {

    public static void onPause() {
        // No current video to pause.
    }

    public static void releaseAllVideos() {
        // No current video to release.
    }
}
