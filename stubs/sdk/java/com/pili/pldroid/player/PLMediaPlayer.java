// Stands in for the Pili player SDK's player type and its listener interfaces.
package com.pili.pldroid.player;

public class PLMediaPlayer {
    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer plMediaPlayer);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer plMediaPlayer, int errorCode);
    }
}
