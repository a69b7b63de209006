/*
 * Adapts the library's standard player for on-demand videos placed in an inline FrameLayout. A
 * refresh button reloads the video and resumes at the position read just before reloading. The
 * full-screen and back buttons move the player between flContainer and a container in the activity
 * found by resource id, switching the requested orientation. When playback is prepared, the player
 * either seeks to the saved position or, on a fresh start, posts videoId and catid to a history
 * endpoint. Because toggling uses flContainer and the request sends videoId and catid, these are
 * set through their setters before use.
 */
package com.widget;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.utils.DisplayUtil;
import com.utils.GenericAnimatorListener;
import com.utils.OkHttpUtil;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.HashMap;
import java.util.Map;

import tv.vellalio.app.R;

public class VideoPlayerNormal extends JCVideoPlayerStandard {

    /**
     * Sent as the "vid" parameter of the history request, alongside catid.
     */
    private String videoId;
    private String catid;
    private String videoTime;
    /**
     * The inline parent the player returns to when leaving full screen and leaves when entering
     * it.
     */
    private FrameLayout flContainer;
    /**
     * Position read from the shared media player just before a refresh reload. -1 means no resume
     * is pending.
     */
    private int currentPosition = -1;
    private Activity theActivity;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public FrameLayout getFlContainer() {
        return flContainer;
    }

    public void setFlContainer(FrameLayout flContainer) {
        this.flContainer = flContainer;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public VideoPlayerNormal(Context context) {
        this(context, null);
    }

    public VideoPlayerNormal(final Context context, AttributeSet attrs) {
        super(context, attrs);
        theActivity = (Activity) context;
        topContainer.setBackgroundResource(R.drawable.bg_trans_black2_trans_270);
        startButton.setImageResource(R.drawable.iv_play);
        ImageView refresh = new ImageView(context);
        refresh.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_player_refresh));
        refresh.setPadding(DisplayUtil.dp2px(16), 0, DisplayUtil.dp2px(16), 0);
        // Index 0 puts the refresh icon first in the bottom bar, sized to the icon plus 16 dp of
        // padding on each side and the bar's full height.
        bottomContainer.addView(refresh, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Stays disabled until the 350 ms return spin ends, so repeated taps cannot stack
                // animations.
                view.setEnabled(false);
                final ViewPropertyAnimator animator = view.animate();
                animator.rotation(360).setDuration(700);
                animator.setListener(new GenericAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        final ViewPropertyAnimator animator1 = view.animate();
                        animator1.rotation(0).setDuration(350);
                        animator1.setListener(new GenericAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                view.setEnabled(true);
                            }
                        });
                        animator1.start();
                        // The position is captured before prepareVideo so that onPrepared can seek
                        // back to it. Reloading starts when the first spin ends, while the return
                        // spin is still running.
                        currentPosition = (int) JCMediaManager.instance().mediaPlayer.getCurrentPosition();
                        prepareVideo();
                    }
                });
                animator.start();
            }
        });
        //全屏按钮点击事件
        OnClickListener fullscreenListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing false means this button only switches modes and never finishes the
                // activity.
                toggleFullscreen(false);
            }
        };
        fullscreenButton.setOnClickListener(fullscreenListener);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With true, pressing back while landscape is not requested switches to landscape,
                // moves the player and then finishes the activity. When landscape is requested, it
                // just returns the player to flContainer.
                toggleFullscreen(true);
            }
        });
    }

    /**
     * Reads the requested orientation, not the actual one. If landscape is requested, it requests
     * portrait and moves the player from the activity container back into flContainer; any other
     * value moves it the opposite way. Nothing happens if the activity has no view with that id.
     */
    private void toggleFullscreen(boolean needQuit) {
        FrameLayout activityVideoContainer = (FrameLayout) theActivity.findViewById(2131230990);
        if (activityVideoContainer != null){
            // Stores this player on the activity container's tag. onPrepared sets the same tag
            // again.
            activityVideoContainer.setTag(this);
            if (theActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                theActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // The removal must come before addView, because Android refuses to add a view that
                // still has a parent.
                activityVideoContainer.removeView(VideoPlayerNormal.this);
                flContainer.addView(VideoPlayerNormal.this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                theActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                flContainer.removeView(VideoPlayerNormal.this);
                activityVideoContainer.addView(VideoPlayerNormal.this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (needQuit)
                    theActivity.finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The player's own tag must be a View or null. When set, that view is hidden after every
        // click the base class handles.
        View view = (View) getTag();
        if (view != null)
            view.setVisibility(View.GONE);

    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Tags the activity container with this player each time playback is prepared, as
        // toggleFullscreen also does.
        FrameLayout activityVideoContainer = (FrameLayout) theActivity.findViewById(2131230990);
        if (activityVideoContainer != null)
            activityVideoContainer.setTag(this);
        // A saved position means this preparation came from a refresh, so the player seeks there
        // and resets the position to -1. A later preparation then counts as a fresh start and logs
        // history; for example, a stored 42000 is seeked to and then cleared. A stored 0 is
        // treated as a fresh start.
        if (currentPosition > 0){
            JCMediaManager.instance().mediaPlayer.seekTo(currentPosition);
            currentPosition = -1;
        }else {
            sendRequest();
        }
    }

    /**
     * Posts vid and catid asynchronously with a tag derived from this player's hashCode. Both
     * callbacks are empty, so the response and any failure have no effect here.
     */
    private void sendRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("vid", videoId);
        params.put("catid", catid);
        OkHttpUtil.postEnqueue("https://api.app.example/apiv1/video/addVideoHistory?", params, new OkHttpUtil.NetCallBack() {
            @Override
            public void onSucceed(String json) {
            }

            @Override
            public void onFailed(String reason) {

            }
        }, "OkHttpCall_" + hashCode());
    }
}
