// Stand-in for the video player, a renderer that is not rebuilt here: it keeps what it is asked to play.
package stubs.player;

import android.os.Bundle;

public class VideoPlayer {
    /** 0 the system player, 1 exo */
    public final int kind;
    public Bundle playing;

    public VideoPlayer(int kind) {
        this.kind = kind;
    }

    public void play(Bundle what) {
        playing = what;
    }

    public void release() {
        playing = null;
    }
}
