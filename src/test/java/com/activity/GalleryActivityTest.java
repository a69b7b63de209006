/*
 * Opens a gallery as the home feed does and runs each of its actions: paging the pictures,
 * collecting, commenting, sharing and opening the comment screen. Each result is checked against
 * the signed-in account and the server's Store. The pager sits somewhere inside
 * scroll_gallery_view, so pager() finds it by walking the view tree. A second launch with only a
 * picture list checks the photo-wall mode.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.BackendTestSupport;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.CommentApi;
import stubs.server.Store;
import tv.vellalio.app.R;

/** A gallery from the home feed: pictures with captions, collect, comment, its comments, share; and the photo-wall mode. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest extends BackendTestSupport {

    private static ViewPager pager(GalleryActivity gallery) {
        return find(gallery.findViewById(R.id.scroll_gallery_view));
    }

    /**
     * Depth-first search in child order. It returns the first ViewPager it meets, counting the
     * view itself, or null when the tree holds none.
     */
    private static ViewPager find(android.view.View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ViewPager p = find(((android.view.ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    @Test
    public void galleryJobs() throws Exception {
        Store.Account me = signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("picId", "103")
                .putExtra("Hshareurl", server.baseUrl() + "/article/103.html").putExtra("Hcatid", "1")
                .putExtra("Htitle", "图集：冠军战队训练基地探访").putExtra("Hthumb", server.baseUrl() + "/img/gallery-103-1.png");
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        TextView brief = gallery.findViewById(R.id.tv_pic_album_brief);
        // The brief reads "position / total", then the caption on a new line. The pictures load
        // asynchronously, hence the wait.
        waitFor(() -> "1 / 4\n训练室全景".equals(brief.getText().toString()));
        pager(gallery).setCurrentItem(1);
        // Changing the page updates the brief at once, with no wait.
        assertEquals("2 / 4\n战术白板", brief.getText().toString());

        gallery.findViewById(R.id.iv_news_comments_collection).performClick();
        waitFor(() -> gallery.findViewById(R.id.iv_news_comments_collection).isSelected());
        // The account records this gallery's collection under the key "3-103".
        assertTrue(me.collections.containsKey("3-103"));
        gallery.findViewById(R.id.tv_news_comments_pending_content).performClick();
        CommentsTestSupport.send("好图");
        // The new comment comes first in the store's list for picture 103.
        waitFor(() -> "好图".equals(CommentApi.list(server.store, "103").get(0).getString("content")));
        gallery.findViewById(R.id.tv_news_comments_share).performClick();
        CommentsTestSupport.shareToWeChat();
        // A WeChat share brings the account's score to 5.
        waitFor(() -> me.score == 5);
        gallery.findViewById(R.id.iv_skip_to_news_comments).performClick();
        Intent comments = shadowOf(gallery).getNextStartedActivity();
        assertEquals(StandaloneCommentsActivity.class.getName(), comments.getComponent().getClassName());
        // The comment screen receives the gallery's picId as its Hoid.
        assertEquals("103", comments.getStringExtra("Hoid"));

        // The photo wall opens the gallery on its list of pictures.
        ArrayList<String> wall = new ArrayList<>(Arrays.asList(server.baseUrl() + "/img/a.png", server.baseUrl() + "/img/b.png"));
        GalleryActivity photos = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("picList", wall)).setup().get();
        // When started with only picList, the pager has one page per URL, two here.
        assertEquals(2, pager(photos).getAdapter().getCount());
    }
}
