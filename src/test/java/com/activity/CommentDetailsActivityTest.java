/*
 * Tests the comment detail screen end to end. A signed-in user opens an article and taps a
 * comment, and the detail screen started for it must show the comment, the commenter and its one
 * reply. The test then replies to the comment and to a reply through the comment popup, likes a
 * reply, reports the comment through the option window, and opens the commenter's page.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.BackendTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Store;
import tv.vellalio.app.R;

/** A comment opened from its article: header, replies, replying to it or to a reply, liking, report, the commenter's page. */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailsActivityTest extends BackendTestSupport {

    @Test
    public void commentDetailJobs() throws Exception {
        signIn();
        GeneralNewsActivity news = GeneralNewsActivityTest.open();
        RecyclerView comments = news.findViewById(R.id.rv_news_comments);
        waitFor(() -> comments.getAdapter().getItemCount() == 2);
        Launch.row(comments, "决赛门票必须抢到！").performClick();
        // The intent captured from the article screen is used to build the detail screen, as the
        // tap would have done.
        Intent intent = shadowOf(news).getNextStartedActivity();
        CommentDetailsActivity detail = Robolectric.buildActivity(CommentDetailsActivity.class, intent).setup().get();
        RecyclerView replies = detail.findViewById(R.id.rv_news_comments_details);
        waitFor(() -> replies.getAdapter().getItemCount() == 1);
        assertTrue(Launch.screenTexts(detail).toString(), Launch.screenTexts(detail).containsAll(java.util.Arrays.asList("决赛门票必须抢到！", "电竞迷小王", "一起蹲十二点")));
        // The reply count shows the single seeded reply.
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_news_comment_reply_details_count)).getText().toString());

        detail.findViewById(R.id.tv_news_comments_pending_content_details).performClick();
        CommentsTestSupport.send("我也去");
        waitFor(() -> replies.getAdapter().getItemCount() == 2);
        Launch.row(replies, "一起蹲十二点").performClick();
        CommentsTestSupport.send("带上我");
        // A reply to a reply is shown prefixed with the name of the person it answers.
        waitFor(() -> Launch.screenTexts(detail).contains("回复 峡谷老李：带上我"));
        TextView likes = Launch.row(replies, "我也去").findViewById(R.id.tv_news_comment_praise_count);
        likes.performClick();
        waitFor(() -> "1".equals(likes.getText().toString()));

        detail.findViewById(R.id.iv_title_bar_right).performClick();
        // The first choice leads to a list of reasons; picking one must record exactly one report
        // on the server.
        CommentsTestSupport.option("举报");
        CommentsTestSupport.option("反对政治");
        waitFor(() -> server.store.reports.size() == 1);
        detail.findViewById(R.id.iv_news_comment_avatar_details).performClick();
        assertEquals(UsersAcceptActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
