/*
 * A WebView that opens a native image viewer when a picture in the page is tapped. Construction
 * enables JavaScript and registers a bridge object. After a page loads, parseHTML sends every img
 * source back through the bridge into imageUrls, and setImageClickListner attaches handlers that
 * report the tapped source. Bridge calls arrive on a WebView thread, so the click is posted to the
 * UI thread, which builds the image list and starts the viewer activity.
 */
package com.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.activity.ShowImageFromWebActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 点击网页中的图片时打开图片浏览页的WebView.
 * 页面加载完后调用setImageClickListner()给图片加点击事件, parseHTML()收集页面中所有图片地址.
 */
@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
public class ShowImageWebView extends WebView {
    private static final String JS_NAME = "imagelistner";
    // Volatile because the bridge thread replaces this list while the UI thread reads it. The list
    // is swapped as a whole and is not edited in place.
    private volatile ArrayList<String> imageUrls = new ArrayList<>();

    public ShowImageWebView(Context context) {
        super(context);
        init();
    }

    public ShowImageWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShowImageWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JavascriptBridge(), JS_NAME);
    }

    /** 给页面中每张图片加点击事件, 点击时把图片地址传回 */
    public void setImageClickListner() {
        // This must run after the page has loaded; img elements added to the page later get no
        // handler.
        loadUrl("javascript:(function(){var objs=document.getElementsByTagName('img');"
                + "for(var i=0;i<objs.length;i++){objs[i].onclick=function(){window." + JS_NAME + ".openImage(this.src);};}})()");
    }

    /** 收集页面中所有图片的地址 */
    public void parseHTML(WebView view) {
        // Sources are joined with newline characters here and split again in setImages. For a page
        // with no images the string is empty, and the list becomes empty.
        view.loadUrl("javascript:(function(){var objs=document.getElementsByTagName('img');var srcs=[];"
                + "for(var i=0;i<objs.length;i++){srcs.push(objs[i].src);}window." + JS_NAME + ".setImages(srcs.join('\\n'));})()");
    }

    private class JavascriptBridge {

        @JavascriptInterface
        public void setImages(String srcs) {
            imageUrls = TextUtils.isEmpty(srcs) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(srcs.split("\n")));
        }

        @JavascriptInterface
        public void openImage(final String src) {
            post(new Runnable() {
                @Override
                public void run() {
                    // The list is copied so that the extra is a separate list. A tapped source
                    // that is missing from it, for example when parseHTML has not run, is added at
                    // the end.
                    ArrayList<String> images = new ArrayList<>(imageUrls);
                    if (!images.contains(src)) {
                        images.add(src);
                    }
                    Intent intent = new Intent(getContext(), ShowImageFromWebActivity.class);
                    intent.putExtra("images", images);
                    intent.putExtra("image", src);
                    // Starting an activity from a context that is not an Activity needs the
                    // new-task flag.
                    if (!(getContext() instanceof android.app.Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    getContext().startActivity(intent);
                }
            });
        }
    }
}
