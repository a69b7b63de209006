// Stand-in for the JieCao video player 4.x (fm.jiecao.jcvideoplayer_lib): the one android.media.MediaPlayer
// that every player shares, and the player it is currently prepared for.
package fm.jiecao.jcvideoplayer_lib;

import android.media.MediaPlayer;

public class JCMediaManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    private static JCMediaManager instance;

    /** Never null: released media is reset to idle, where getCurrentPosition() and isPlaying() still answer. */
    public MediaPlayer mediaPlayer = new MediaPlayer();
    /** The player the media belongs to, or null. */
    JCVideoPlayer player;

    public static synchronized JCMediaManager instance() {
        if (instance == null) {
            instance = new JCMediaManager();
        }
        return instance;
    }

    private JCMediaManager() {
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    /** Takes the media from whichever player had it, and starts preparing url for p. */
    void prepare(JCVideoPlayer p, String url) {
        JCVideoPlayer previous = player;
        release();
        if (previous != null && previous != p) {
            previous.onReleased();
        }
        player = p;
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    void release() {
        player = null;
        mediaPlayer.reset();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (player != null) {
            player.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (player != null) {
            player.onAutoCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        JCVideoPlayer p = player;
        release();
        if (p != null) {
            p.onError(what, extra);
        }
        return true;
    }
}
