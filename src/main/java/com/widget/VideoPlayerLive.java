/*
 * Adapts the library's standard video player for live streams. It hides the time labels and seek
 * bar, adds a spinning refresh button that reloads the stream, and sends full-screen and back
 * clicks to the hosting LiveVideoPlayActivity. The constructor requires an Activity context, and
 * the full-screen and back handlers further cast it to LiveVideoPlayActivity without a check.
 * setUp sets the title and the full-screen icon, but only after the base setup succeeds.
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
import android.widget.ImageView;

import com.activity.LiveVideoPlayActivity;
import com.utils.DisplayUtil;
import com.utils.GenericAnimatorListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import tv.vellalio.app.R;

public class VideoPlayerLive extends JCVideoPlayerStandard {
    /**
     * The context cast to Activity, kept so the back handler can read the requested orientation
     * and finish the activity.
     */
    private Activity theActivity;

    public VideoPlayerLive(Context context) {
        this(context, null);
    }

    public VideoPlayerLive(final Context context, AttributeSet attrs) {
        super(context, attrs);
        theActivity = (Activity) context;
        // Hides the seek bar and both time labels, and moves the thin bottom progress bar 100
        // pixels down from its normal place.
        progressBar.setVisibility(INVISIBLE);
        totalTimeTextView.setVisibility(INVISIBLE);
        currentTimeTextView.setVisibility(INVISIBLE);
        bottomProgressBar.setTranslationY(100);
        ImageView refresh = new ImageView(context);
        refresh.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_player_refresh));
        refresh.setPadding(DisplayUtil.dp2px(16), 0, DisplayUtil.dp2px(16), 0);
        // Index 0 puts the refresh icon before the bar's existing children. It fills the bar's
        // height and is as wide as the icon plus 16 dp of padding on each side.
        bottomContainer.addView(refresh, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Stays disabled through the 700 ms spin and the 350 ms return, so repeated taps
                // cannot stack animations. It is re-enabled only after prepareVideo has run.
                view.setEnabled(false);
                final ViewPropertyAnimator animator = view.animate();
                // Rotating to 360 shows one full turn. The second animation resets the rotation to
                // 0, so the next tap again animates a full turn instead of going from 360 to 360.
                animator.rotation(360).setDuration(700);
                animator.setListener(new GenericAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        final ViewPropertyAnimator animator1 = view.animate();
                        animator1.rotation(0).setDuration(350);
                        animator1.setListener(new GenericAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Reloads the stream only after both animations have finished.
                                prepareVideo();
                                view.setEnabled(true);
                            }
                        });
                        animator1.start();
                    }
                });
                animator.start();
            }
        });
        //全屏按钮点击事件
        OnClickListener fullscreenListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
              ((LiveVideoPlayActivity)context).toggleFullscreen();
            }
        };
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // In portrait, back finishes the activity, and toggleFullscreen is still called
                // afterward in every orientation.
                if (theActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    theActivity.finish();
                }
                ((LiveVideoPlayActivity)context).toggleFullscreen();
            }
        });
        fullscreenButton.setOnClickListener(fullscreenListener);
    }

    @Override
    public boolean setUp(String url, Object... objects) {
        // The first extra argument is used as the title. With no extras, or if the base setup
        // returns false, this returns false before touching the title or buttons.
        if (objects.length == 0 || !super.setUp(url, objects)) return false;
        titleTextView.setText(objects[0].toString());
        // mIfCurrentIsFullscreen is inherited state. In full screen the button shows the shrink
        // icon; otherwise it shows the enlarge icon and the back button is made visible.
        if (mIfCurrentIsFullscreen) {
            fullscreenButton.setImageResource(R.drawable.jc_shrink);
        } else {
            fullscreenButton.setImageResource(R.drawable.jc_enlarge);
            backButton.setVisibility(VISIBLE);
        }
        return true;
    }
}
