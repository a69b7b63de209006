/*
 * Exercises the video detail screen against the backend server with Robolectric's shadowed
 * MediaPlayer. playable registers which media URL can be prepared, open builds the screen and
 * waits for its header, and row scrolls the recommend list until a holder is bound. The large test
 * runs playback, fullscreen, follow, comment, reply, praise, collect, share, report and leaving
 * for a recommendation on one screen, so each step relies on the state the earlier steps left.
 * Smaller cases cover pause and resume, vote switching, a video without an anchor, and an invalid
 * id.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.BackendTestSupport;
import com.alibaba.fastjson.JSONObject;
import com.widget.VideoPlayerNormal;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.server.Store;
import tv.vellalio.app.R;

/** Video detail: the player, the header (votes, follow), comments and replies, collect, share, report. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest extends BackendTestSupport {

    /** Lets the shadowed MediaPlayer prepare only the URL the stand-in serves for the file. */
    static void playable(String file) {
        // The MediaInfo gives a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/media/" + file), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms, so posted and delayed UI work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static PopupWindow popup() {
        // Reads the most recent PopupWindow shown anywhere in the application, so it finds only
        // the popup opened by the last step.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the view showing the text in the tree. */
    static void tap(View root, String text) {
        // Searches depth first and clicks every TextView whose text matches, not just the first
        // one; if none matches, nothing happens.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tap(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private static ActivityController<VideoPlayActivity> open(String videoId) throws Exception {
        ActivityController<VideoPlayActivity> c = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("videoId", videoId)).setup();
        // The controller is returned rather than the activity so tests can drive pause and resume.
        // The wait holds until getHeader() returns a view.
        waitFor(() -> c.get().getHeader() != null);
        return c;
    }

    private static View row(Activity a, int position) throws Exception {
        RecyclerView list = a.findViewById(R.id.rv_video_play_recommend);
        // Scrolling first makes the list bind that position, because
        // findViewHolderForAdapterPosition gives null for rows that are not laid out.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void videoPlaysAndCommentsFollowCollectShareAndReportReachTheServer() throws Exception {
        Store.Account user = signIn();
        playable("v201.mp4");
        VideoPlayActivity a = open("201").get();
        VideoPlayerNormal player = a.findViewById(R.id.video_player);
        assertTrue(Launch.screenTexts(a).containsAll(java.util.Arrays.asList("一周五杀集锦：逆风翻盘的四十秒", "12034次播放",
                "峡谷解说阿哲", "+关注", "新版本打野路线详解")));
        // Idle time lets the player's posted work run. The wait then needs both state 2 and a
        // history entry for 201 on the server.
        idle(500);
        waitFor(() -> player.mCurrentState == 2 && user.history.containsKey("201"));
        assertTrue(JCMediaManager.instance().mediaPlayer.isPlaying());

        // Fullscreen must move the player into fl_main_container and request landscape. Back must
        // return it to fl_video_play_container without finishing the screen.
        player.fullscreenButton.performClick();
        assertSame(a.findViewById(R.id.fl_main_container), player.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        a.onBackPressed();
        assertSame(a.findViewById(R.id.fl_video_play_container), player.getParent());
        assertFalse(a.isFinishing());

        a.getHeader().findViewById(R.id.tv_video_play_subscribe).performClick();
        waitFor(() -> Launch.screenTexts(a).contains("已关注") && user.subscriptions.containsKey("1"));

        a.findViewById(R.id.tv_news_comments_pending_content).performClick();
        CommentsTestSupport.send("团战看得热血沸腾");
        waitFor(() -> Launch.screenTexts(a).contains("团战看得热血沸腾"));
        // Position 0 is the header, the recommendations follow from position 1, and one more row
        // comes before the first comment. With 3 recommendations, the comment sits at 1 + 3 + 1 =
        // 5.
        int comment = 1 + a.getRecVideoList().size() + 1;
        row(a, comment).findViewById(R.id.tv_news_comment_reply_count).performClick();
        // Tapping the reply count opens the comment popup, whose hint names the comment's author,
        // here the signed-in user.
        assertEquals("[回复 " + user.nick + ":]", ((EditText) popup().getContentView().findViewById(R.id.et_comment_content)).getHint().toString());
        CommentsTestSupport.send("同感");
        // The reply is checked on the server: the first comment stored for 201 must gain one entry
        // in replies.
        JSONObject posted = server.store.comments.get("201").get(0);
        waitFor(() -> ((List<?>) posted.get("replies")).size() == 1);
        // row is fetched again after each step, since the list may have rebound its views.
        TextView praise = row(a, comment).findViewById(R.id.tv_news_comment_praise_count);
        praise.performClick();
        waitFor(() -> "1".equals(praise.getText().toString()) && praise.isSelected());
        row(a, comment).performClick();
        assertEquals(CommentDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.iv_news_comments_collection).performClick();
        // Favourites use the typeid-aid key, here 2-201.
        waitFor(() -> a.findViewById(R.id.iv_news_comments_collection).isSelected() && user.collections.containsKey("2-201"));
        a.findViewById(R.id.tv_news_comments_share).performClick();
        popup().getContentView().findViewById(R.id.weixin_rl).performClick();
        // Sharing through weixin_rl must raise the account score to 5.
        waitFor(() -> user.score == 5);

        a.findViewById(R.id.iv_title_bar_right).performClick();
        // Reporting takes two popups, first the 举报 menu item and then a reason, and each needs
        // idle time to show.
        tap(popup().getContentView(), "举报");
        idle(300);
        tap(popup().getContentView(), "骚扰谩骂");
        idle(300);
        waitFor(() -> "已举报".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject report = server.store.reports.get(0);
        // The stored report holds the video id as cid, type 2, and the chosen reason as content.
        assertEquals("201/2/骚扰谩骂", report.get("cid") + "/" + report.get("type") + "/" + report.get("content"));

        // Row 1 is the first recommendation. Opening it starts the screen again with video 202 and
        // finishes this one.
        row(a, 1).performClick();
        assertEquals("202", shadowOf(a).getNextStartedActivity().getStringExtra("videoId"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void pausingPausesThePlayingVideoAndResumingPlaysItOn() throws Exception {
        playable("v203.mp4");
        ActivityController<VideoPlayActivity> c = open("203");
        VideoPlayerNormal player = c.get().findViewById(R.id.video_player);
        idle(500);
        waitFor(() -> player.mCurrentState == 2);
        c.pause();
        // Pausing the activity must move the player to state 5 and stop the media player. Resuming
        // must bring back state 2 and playback.
        assertEquals(5, player.mCurrentState);
        assertFalse(JCMediaManager.instance().mediaPlayer.isPlaying());
        c.resume();
        assertEquals(2, player.mCurrentState);
        assertTrue(JCMediaManager.instance().mediaPlayer.isPlaying());
    }

    @Test
    public void aVoteReplacesTheOppositeOneAndASecondTapUndoesIt() throws Exception {
        Store.Account user = signIn();
        VideoPlayActivity a = open("204").get();
        TextView zan = a.getHeader().findViewById(R.id.tv_video_play_zan);
        TextView cai = a.getHeader().findViewById(R.id.tv_video_play_cai);
        zan.performClick();
        // Votes are stored under typeid-aid, with 1 for zan and 2 for cai.
        waitFor(() -> "1".equals(user.votes.get("2-204")) && zan.isSelected() && "1".equals(zan.getText().toString()));
        // A cai vote after zan replaces it: cai counts 1, while zan drops back to 0 and loses its
        // selection.
        cai.performClick();
        waitFor(() -> "2".equals(user.votes.get("2-204")) && cai.isSelected() && "1".equals(cai.getText().toString()));
        assertEquals("0", zan.getText().toString());
        assertFalse(zan.isSelected());
        // A second tap on the same vote removes the stored entry and sets its count back to 0.
        cai.performClick();
        waitFor(() -> !user.votes.containsKey("2-204") && "0".equals(cai.getText().toString()));
        assertFalse(cai.isSelected());
    }

    @Test
    public void aVideoWithNoAnchorCantBeFollowed() throws Exception {
        // Drops the anchor field from every seeded video whose anchor is 2, before the screen
        // loads.
        for (Object v : server.store.seed.getJSONArray("videos")) {
            if ("2".equals(((JSONObject) v).getString("anchor"))) {
                ((JSONObject) v).remove("anchor");
            }
        }
        VideoPlayActivity a = open("205").get();
        waitFor(() -> Launch.screenTexts(a).containsAll(java.util.Arrays.asList("不可订阅", "零氪玩家开荒指南")));
    }

    @Test
    public void anInvalidIdClosesTheScreen() {
        // There is no wait and no signIn here. An id of 0 is rejected while the screen is set up,
        // with a toast and a finish.
        VideoPlayActivity a = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("videoId", "0")).setup().get();
        assertEquals("视频ID无效", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
