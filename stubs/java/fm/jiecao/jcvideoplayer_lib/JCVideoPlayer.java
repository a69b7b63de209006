// Stand-in for the JieCao video player 4.x (fm.jiecao.jcvideoplayer_lib): the base player. It plays its url
// through JCMediaManager's android.media.MediaPlayer onto a TextureView in surface_container, and its start
// button goes normal/error/complete -> preparing -> playing <-> pause.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, TextureView.SurfaceTextureListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    /**
     * State 3, buffering, is never entered here, unlike JieCao's player, which switches to it
     * while the stream stalls.
     */
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public int mCurrentState = CURRENT_STATE_NORMAL;
    /** This stand-in never goes fullscreen itself: the app moves the player between containers. */
    protected boolean mIfCurrentIsFullscreen;
    protected String mUrl;

    public ImageView startButton, fullscreenButton;
    public ViewGroup topContainer, bottomContainer, textureViewContainer;
    public SeekBar progressBar;
    public TextView currentTimeTextView, totalTimeTextView;
    protected TextureView textureView;

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                MediaPlayer mp = JCMediaManager.instance().mediaPlayer;
                setProgressAndTime(mp.getCurrentPosition(), mp.getDuration());
                postDelayed(this, 500);
            }
        }
    };

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, getLayoutId(), this);
        startButton = (ImageView) findViewById(R.id.start);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        topContainer = (ViewGroup) findViewById(R.id.layout_top);
        bottomContainer = (ViewGroup) findViewById(R.id.layout_bottom);
        textureViewContainer = (ViewGroup) findViewById(R.id.surface_container);
        progressBar = (SeekBar) findViewById(R.id.progress);
        currentTimeTextView = (TextView) findViewById(R.id.current);
        totalTimeTextView = (TextView) findViewById(R.id.total);
        startButton.setOnClickListener(this);
        // Only taps reach the picture: no drag gestures are handled, unlike JieCao's player, where
        // dragging across the picture seeks.
        textureViewContainer.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
    }

    public abstract int getLayoutId();

    /** Returns false, changing nothing, when url is the one already set (a list re-binding a playing row). */
    public boolean setUp(String url, Object... objects) {
        if (mUrl != null && mUrl.equals(url)) {
            return false;
        }
        release();
        mUrl = url;
        setUiWitStateAndScreen(CURRENT_STATE_NORMAL);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            if (TextUtils.isEmpty(mUrl)) {
                Toast.makeText(getContext(), R.string.no_url, Toast.LENGTH_SHORT).show();
            } else if (mCurrentState == CURRENT_STATE_PLAYING) {
                JCMediaManager.instance().mediaPlayer.pause();
                setUiWitStateAndScreen(CURRENT_STATE_PAUSE);
            } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                JCMediaManager.instance().mediaPlayer.start();
                setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
            } else if (mCurrentState != CURRENT_STATE_PREPARING) {
                // Prepares at once on any network, unlike JieCao's player, which first asks before
                // playing over mobile data.
                prepareVideo();
            }
        } else if (v == textureViewContainer && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            onClickUiToggle(bottomContainer.getVisibility() != VISIBLE);
        }
    }

    /** Prepares the url from the start, taking the media from any other player. */
    protected void prepareVideo() {
        JCMediaManager.instance().prepare(this, mUrl);
        if (JCMediaManager.instance().player != this) {
            return; // the data source failed at once, and onError has run
        }
        textureViewContainer.removeAllViews();
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        textureViewContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setUiWitStateAndScreen(CURRENT_STATE_PREPARING);
    }

    public void onPrepared() {
        JCMediaManager.instance().mediaPlayer.start();
        setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
    }

    public void onAutoCompletion() {
        setUiWitStateAndScreen(CURRENT_STATE_AUTO_COMPLETE);
    }

    public void onError(int what, int extra) {
        onReleased();
        setUiWitStateAndScreen(CURRENT_STATE_ERROR);
    }

    /** Releases the media if this player holds it. */
    public void release() {
        if (JCMediaManager.instance().player == this) {
            releaseAllVideos();
        }
    }

    public static void releaseAllVideos() {
        JCMediaManager manager = JCMediaManager.instance();
        JCVideoPlayer player = manager.player;
        manager.release();
        if (player != null) {
            player.onReleased();
        }
    }

    /** The media is gone: back to the normal state without a surface. */
    void onReleased() {
        textureViewContainer.removeAllViews();
        textureView = null;
        setUiWitStateAndScreen(CURRENT_STATE_NORMAL);
    }

    protected void setUiWitStateAndScreen(int state) {
        mCurrentState = state;
        removeCallbacks(progressUpdater);
        if (state == CURRENT_STATE_PLAYING) {
            post(progressUpdater);
        } else if (state != CURRENT_STATE_PAUSE) {
            onClickUiToggle(true);
            if (state == CURRENT_STATE_NORMAL) {
                setProgressAndTime(0, 0);
            }
        }
        startButton.setVisibility(state == CURRENT_STATE_PREPARING ? INVISIBLE : bottomContainer.getVisibility());
        startButton.setImageResource(state == CURRENT_STATE_PLAYING ? R.drawable.jc_click_pause_selector
                : state == CURRENT_STATE_ERROR ? R.drawable.jc_click_error_selector : R.drawable.jc_click_play_selector);
    }

    /** Shows or hides the controls over the picture. */
    protected void onClickUiToggle(boolean show) {
        int visibility = show ? VISIBLE : INVISIBLE;
        topContainer.setVisibility(visibility);
        bottomContainer.setVisibility(visibility);
        startButton.setVisibility(visibility);
    }

    protected void setProgressAndTime(int position, int duration) {
        progressBar.setProgress(duration > 0 ? (int) (100L * position / duration) : 0);
        currentTimeTextView.setText(stringForTime(position));
        totalTimeTextView.setText(stringForTime(duration));
    }

    static String stringForTime(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        int hours = seconds / 3600;
        return hours > 0 ? String.format("%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        MediaPlayer mp = JCMediaManager.instance().mediaPlayer;
        if ((mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) && mp.getDuration() > 0) {
            mp.seekTo((int) ((long) seekBar.getProgress() * mp.getDuration() / 100));
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (JCMediaManager.instance().player == this) {
            JCMediaManager.instance().mediaPlayer.setSurface(new Surface(surface));
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Moving the player to another container detaches the view; the new texture is set when available.
        if (JCMediaManager.instance().player == this) {
            JCMediaManager.instance().mediaPlayer.setSurface(null);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
