/*
 * Opens article 101 with the extras the home feed sends and runs the article screen's jobs against
 * the server's Store. open() loads the page into the WebView and plays the page-load callbacks by
 * hand, since the screen shows its comment bar only after them. Each test signs in first, so
 * votes, collections, comments, rewards and reports land on that account and in the shared store.
 * The tests also cover paging comments ten at a time, undoing and switching a vote, and the screen
 * surviving missing extras and a dropped network.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.BackendTestSupport;
import com.widget.view.ShowImageWebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.CommentApi;
import stubs.server.Store;
import tv.vellalio.app.R;

/** An article opened from the home feed: page, tags, votes, related, collect, comments, share, report, in-page links. */
@RunWith(RobolectricTestRunner.class)
public class GeneralNewsActivityTest extends BackendTestSupport {

    /** The Intent HomeSubFragment builds for article 101. */
    static Intent article101() {
        // The same URL serves both as the page to load and as the share link.
        String url = server.baseUrl() + "/article/101.html";
        return new Intent(RuntimeEnvironment.getApplication(), GeneralNewsActivity.class).putExtra("Hurl", url)
                .putExtra("Hshareurl", url).putExtra("Hoid", "101").putExtra("Hcatid", "1").putExtra("Htitle", "春季联赛总决赛门票今日开售")
                .putExtra("Hthumb", server.baseUrl() + "/img/news-101.png").putExtra("Htags", "联赛,决赛")
                .putExtra("Hcontent", "总决赛将于下月在滨江体育馆举行，门票分三档。");
    }

    static GeneralNewsActivity open() throws Exception {
        GeneralNewsActivity news = Robolectric.buildActivity(GeneralNewsActivity.class, article101()).setup().get();
        ShowImageWebView web = news.findViewById(R.id.web_main);
        // The screen loads the Hurl extra into the WebView.
        assertEquals(server.baseUrl() + "/article/101.html", shadowOf(web).getLastLoadedUrl());
        // The page is not really fetched, so the finished callbacks and the 100% progress are
        // fired by hand. The comment bar appears only after them.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        waitFor(() -> news.findViewById(R.id.ll_comment_layout).getVisibility() == View.VISIBLE);
        return news;
    }

    @Test
    public void articleJobs() throws Exception {
        Store.Account me = signIn();
        GeneralNewsActivity news = open();
        RecyclerView list = news.findViewById(R.id.rv_news_comments);
        // The related articles and the two comments the server already holds both arrive
        // asynchronously.
        waitFor(() -> Launch.screenTexts(news).contains("新版本平衡性调整一览") && list.getAdapter().getItemCount() == 2);
        Launch.row(list, "决赛门票必须抢到！");

        ViewGroup tags = news.findViewById(R.id.fbl_general_news_tags);
        // Tag 1 is the second entry of Htags, "决赛", and the started screen gets it as its tag
        // extra.
        tags.getChildAt(1).performClick();
        assertEquals("决赛", shadowOf(news).getNextStartedActivity().getStringExtra("tag"));

        news.findViewById(R.id.iv_news_comments_collection).performClick();
        waitFor(() -> news.findViewById(R.id.iv_news_comments_collection).isSelected());
        assertTrue(me.collections.containsKey("1-101"));

        // A comment, then a reply to the first one, then a like.
        news.findViewById(R.id.tv_news_comments_pending_content).performClick();
        CommentsTestSupport.send("门票已抢到");
        // The count is 3: the two existing comments plus the new one.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(Launch.texts(Launch.row(list, "门票已抢到")).contains(me.nick));
        // Tapping the reply count on the new comment opens a reply to that comment.
        Launch.row(list, "门票已抢到").findViewById(R.id.tv_news_comment_reply_count).performClick();
        CommentsTestSupport.send("恭喜");
        waitFor(() -> "发表评论成功".equals(ShadowToast.getTextOfLatestToast()));
        TextView likes = Launch.row(list, "决赛门票必须抢到！").findViewById(R.id.tv_news_comment_praise_count);
        likes.performClick();
        // The like count goes from 0 to 1 once the server accepts the like.
        waitFor(() -> "1".equals(likes.getText().toString()));
        Store store = server.store;
        // The reply is stored under the comment just posted, which the store lists first.
        assertEquals("恭喜", CommentApi.replies(CommentApi.list(store, "101").get(0)).get(0).getString("content"));

        // Share to WeChat earns the reward; a report is kept.
        news.findViewById(R.id.tv_news_comments_share).performClick();
        CommentsTestSupport.shareToWeChat();
        // The WeChat share reward brings the score to 5.
        waitFor(() -> me.score == 5);
        news.findViewById(R.id.iv_title_bar_right).performClick();
        CommentsTestSupport.option("举报");
        CommentsTestSupport.option("骚扰谩骂");
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // The chosen reason is saved as the report's content.
        assertEquals("骚扰谩骂", store.reports.get(0).getString("content"));

        // A video link in the page opens the video.
        ShowImageWebView web = news.findViewById(R.id.web_main);
        // The screen takes over a video URL inside the article and starts the video screen with
        // 201, the id from the path.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "/video/201.html");
        assertEquals("201", shadowOf(news).getNextStartedActivity().getStringExtra("videoId"));
    }

    @Test
    public void aVoteCanBeUndoneOrSwitched() throws Exception {
        Store.Account me = signIn();
        GeneralNewsActivity news = open();
        TextView up = news.findViewById(R.id.tv_general_news_zan);
        TextView down = news.findViewById(R.id.tv_general_news_cai);
        up.performClick();
        // After the up vote, up is selected and counts 1.
        waitFor(() -> up.isSelected() && "1".equals(up.getText().toString()));
        down.performClick();
        // Voting down switches the vote: down counts 1 and up falls back to 0.
        waitFor(() -> down.isSelected() && "1".equals(down.getText().toString()) && "0".equals(up.getText().toString()));
        // The store keeps the down vote as "2" under the account's "1-101" key.
        assertEquals("2", me.votes.get("1-101"));
        down.performClick();
        // Tapping the selected button again undoes the vote, and the store drops the entry.
        waitFor(() -> !down.isSelected() && "0".equals(down.getText().toString()));
        assertFalse(me.votes.containsKey("1-101"));
        // Opened again, the counts come from the server.
        GeneralNewsActivity again = open();
        // A fresh screen reads the counts from the server, so the undone up vote shows 0.
        assertEquals("0", ((TextView) again.findViewById(R.id.tv_general_news_zan)).getText().toString());
    }

    @Test
    public void missingExtrasAnEarlyVoteAndAnInPageLinkKeepTheScreen() throws Exception {
        // Without any extras, the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(GeneralNewsActivity.class).setup().get().isFinishing());
        signIn();
        String url = server.baseUrl() + "/article/101.html";
        networkDown(true);
        // This screen gets only Hurl and Hoid, and the network is down. The vote tap below fails
        // its request, yet the screen must stay open.
        GeneralNewsActivity news = Robolectric.buildActivity(GeneralNewsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GeneralNewsActivity.class).putExtra("Hurl", url).putExtra("Hoid", "101")).setup().get();
        news.findViewById(R.id.tv_general_news_zan).performClick();
        networkDown(false);
        ShowImageWebView web = news.findViewById(R.id.web_main);
        Uri video = Uri.parse(server.baseUrl() + "/video/201.html");
        // Every call on this proxy returns the video Uri, so getUrl() yields the link. This
        // exercises the WebResourceRequest overload.
        WebResourceRequest link = (WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> video);
        // true means the WebView does not navigate, so the last loaded URL is still the article.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("201", shadowOf(news).getNextStartedActivity().getStringExtra("videoId"));
    }

    @Test
    public void commentsComeTenAPageUntilTheLast() throws Exception {
        Store.Account someone = signIn();
        // 13 comments make one full page of 10, plus 3 more.
        for (int i = 1; i <= 13; i++) {
            CommentApi.add(server.store, someone, "101", "第" + i + "条", "", "");
        }
        GeneralNewsActivity news = open();
        RecyclerView list = news.findViewById(R.id.rv_news_comments);
        // The first page holds 10 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling down to the "没有更多了" footer loads the next page.
        Launch.row(list, "没有更多了");
        // After the last page, the adapter holds every stored comment.
        assertEquals(CommentApi.list(server.store, "101").size(), list.getAdapter().getItemCount());
    }
}
