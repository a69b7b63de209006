// Stand-in for the JieCao video player 4.x (fm.jiecao.jcvideoplayer_lib): the standard player, adding a title
// bar with back button, the cover picture, a loading spinner and a thin progress bar shown while the
// controls are hidden.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class JCVideoPlayerStandard extends JCVideoPlayer {

    public ImageView backButton, thumbImageView;
    public TextView titleTextView;
    public ProgressBar bottomProgressBar, loadingProgressBar;

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        backButton = (ImageView) findViewById(R.id.back);
        thumbImageView = (ImageView) findViewById(R.id.thumb);
        titleTextView = (TextView) findViewById(R.id.title);
        bottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loading);
        thumbImageView.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jc_layout_standard;
    }

    @Override
    public boolean setUp(String url, Object... objects) {
        if (!super.setUp(url, objects)) {
            return false;
        }
        titleTextView.setText(objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
        fullscreenButton.setImageResource(mIfCurrentIsFullscreen ? R.drawable.jc_shrink : R.drawable.jc_enlarge);
        backButton.setVisibility(mIfCurrentIsFullscreen ? VISIBLE : GONE);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only an idle player reacts to the cover in this stub. The library's standard player also
        // shows or hides the controls when the cover is tapped after playback has finished.
        if (v == thumbImageView) {
            // the cover starts the video like the start button does
            if (mCurrentState == CURRENT_STATE_NORMAL) {
                super.onClick(startButton);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        thumbImageView.setVisibility(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE ? INVISIBLE : VISIBLE);
        loadingProgressBar.setVisibility(state == CURRENT_STATE_PREPARING ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onClickUiToggle(boolean show) {
        super.onClickUiToggle(show);
        bottomProgressBar.setVisibility(show ? GONE : VISIBLE);
    }

    @Override
    protected void setProgressAndTime(int position, int duration) {
        super.setProgressAndTime(position, duration);
        bottomProgressBar.setProgress(progressBar.getProgress());
    }
}
