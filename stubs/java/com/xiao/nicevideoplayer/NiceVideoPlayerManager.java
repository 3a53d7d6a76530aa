/* Stand-in for NiceVideoPlayer's manager (see NiceVideoPlayer): remembers the player that plays, to release it. */
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {
    private static final NiceVideoPlayerManager INSTANCE = new NiceVideoPlayerManager();
    private NiceVideoPlayer current;

    public static NiceVideoPlayerManager instance() {
        return INSTANCE;
    }

    void setCurrent(NiceVideoPlayer player) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }

    public void releaseNiceVideoPlayer() {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    /** True when the back key was used by the player (leaving full screen); this one has no full screen. */
    public boolean onBackPressd() {
        return false;
    }
}
