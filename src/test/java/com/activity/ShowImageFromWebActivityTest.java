/*
 * Tests the picture viewer launched from a news article. The test plays the page's script by
 * calling the WebView's "imagelistner" JavaScript interface: first the newline-separated list of
 * pictures, then the tapped one. The intent the article starts is built into the viewer, whose
 * index label reads position over count.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.widget.view.ShowImageWebView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.vellalio.app.R;

/** Tapping a picture in an article opens the viewer on it; swiping shows "i/n". */
@RunWith(RobolectricTestRunner.class)
public class ShowImageFromWebActivityTest extends com.BackendTestSupport {

    @Test
    public void aTappedPictureOpensTheViewerOnIt() throws Exception {
        GeneralNewsActivity news = GeneralNewsActivityTest.open();
        ShowImageWebView web = news.findViewById(R.id.web_main);
        // What the page's script reports: its pictures, then the one tapped.
        Object page = shadowOf(web).getJavascriptInterface("imagelistner");
        String a = server.baseUrl() + "/img/news-101.png", b = server.baseUrl() + "/img/news-106.png";
        Method setImages = page.getClass().getDeclaredMethod("setImages", String.class);
        Method openImage = page.getClass().getDeclaredMethod("openImage", String.class);
        setImages.setAccessible(true);
        openImage.setAccessible(true);
        // Two pictures are given, and the second is the one tapped, so the viewer opens on it as
        // "2/2".
        setImages.invoke(page, a + "\n" + b);
        openImage.invoke(page, b);
        waitFor(() -> shadowOf(news).peekNextStartedActivity() != null);
        Intent open = shadowOf(news).getNextStartedActivity();
        ShowImageFromWebActivity viewer = Robolectric.buildActivity(ShowImageFromWebActivity.class, open).setup().get();
        TextView index = viewer.findViewById(R.id.tv_image_index);
        assertEquals("2/2", index.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.vp_image_browser)).setCurrentItem(0);
        assertEquals("1/2", index.getText().toString());
    }
}
