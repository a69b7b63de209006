/*
 * Tests a gallery's standalone comment screen for article "103" in one flow. It loads the seeded
 * comment, posts a new comment and a reply, files a report through two menu choices, and shares to
 * WeChat. Each action is checked in the stub server's store rather than on screen, and most checks
 * poll because replies arrive asynchronously.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.BackendTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.CommentApi;
import stubs.server.Store;
import tv.vellalio.app.R;

/** A gallery's comments: list, post, reply, report, share. */
@RunWith(RobolectricTestRunner.class)
public class StandaloneCommentsActivityTest extends BackendTestSupport {

    @Test
    public void galleryCommentsJobs() throws Exception {
        Store.Account me = signIn();
        // The screen takes the share URL, article id, category id, title, thumbnail and content
        // from these extras. The article id "103" keys every server check below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StandaloneCommentsActivity.class)
                .putExtra("Hshareurl", server.baseUrl() + "/article/103.html").putExtra("Hoid", "103").putExtra("Hcatid", "1")
                .putExtra("Htitle", "图集：冠军战队训练基地探访").putExtra("Hthumb", "").putExtra("Hcontent", "图集：冠军战队训练基地探访");
        StandaloneCommentsActivity comments = Robolectric.buildActivity(StandaloneCommentsActivity.class, intent).setup().get();
        RecyclerView list = comments.findViewById(R.id.rv_news_comments);
        waitFor(() -> Launch.screenTexts(comments).contains("训练室好整齐"));
        assertTrue(Launch.screenTexts(comments).contains("图集评论"));

        comments.findViewById(R.id.tv_news_comments_pending_content).performClick();
        CommentsTestSupport.send("想去参观");
        // After the new comment is posted, the list's item count must reach 2.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        Launch.row(list, "训练室好整齐").findViewById(R.id.tv_news_comment_reply_count).performClick();
        CommentsTestSupport.send("同感");
        // The reply to 训练室好整齐 is checked as one reply on the store's comment at index 1 for
        // article "103".
        waitFor(() -> CommentApi.replies(CommentApi.list(server.store, "103").get(1)).size() == 1);

        comments.findViewById(R.id.iv_title_bar_right).performClick();
        // Reporting takes two choices, the action and then the reason. The store must then hold
        // exactly one report whose cid is "103".
        CommentsTestSupport.option("举报");
        CommentsTestSupport.option("恐吓信息");
        waitFor(() -> server.store.reports.size() == 1);
        assertEquals("103", server.store.reports.get(0).getString("cid"));
        comments.findViewById(R.id.tv_news_comments_share).performClick();
        CommentsTestSupport.shareToWeChat();
        // Sharing to WeChat is expected to bring the signed-in account's score to 5.
        waitFor(() -> me.score == 5);
    }
}
