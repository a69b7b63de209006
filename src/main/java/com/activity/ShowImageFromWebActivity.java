/*
 * Shows a full-screen, swipeable viewer for a list of web image URLs, opened on the image the user
 * tapped, with a "current/total" counter. The page listener records the current index. The save
 * button reads that index to download the image through Glide and write it as a PNG to a folder on
 * external storage on a background thread, then shows a toast.
 */
package com.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.adapter.ImageBrowserAdapter;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.utils.ShowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import tv.vellalio.app.R;

/**
 * 点击图片跳转的Activity
 */
public class ShowImageFromWebActivity extends TitleBarActivity implements View.OnClickListener{
    private ViewPager vpImageBrowser;
    private TextView tvImageIndex;
    private Button btnSave;
    /**
     * Index of the page on screen. The page listener updates it and `LoadImager` reads it to
     * choose which URL to save.
     */
    private int currentIndex;
    private ImageBrowserAdapter adapter;
    private ArrayList<String> imgUrls;
    private ImageView backButton;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image_from_web);
        mTitleBar.setVisibility(View.GONE);
        initView();
        initListener();
        initData();
    }

    @Override
    protected boolean isSupportSwipeBack() {
        return  false;
    }

    private void initView() {
        vpImageBrowser = (ViewPager) findViewById(R.id.vp_image_browser);
        tvImageIndex = (TextView) findViewById(R.id.tv_image_index);
        btnSave = (Button) findViewById(R.id.btn_save);
        backButton = (ImageView) findViewById(R.id.web_imager_back_finish);

    }

    private void initListener() {
        btnSave.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void initData() {
        // The caller passes the full URL list as "images" and the tapped URL as "image". `indexOf`
        // returns -1 when the tapped URL is not in the list.
        imgUrls = getIntent().getStringArrayListExtra("images");
        url=getIntent().getStringExtra("image");
        int index = imgUrls.indexOf(url);
        adapter = new ImageBrowserAdapter(this,imgUrls);
        vpImageBrowser.setAdapter(adapter);
        final int size = imgUrls.size();
        // The counter only appears for more than one image. With 4 images and the third tapped, it
        // reads "3/4".
        if(size > 1) {
            tvImageIndex.setVisibility(View.VISIBLE);
            tvImageIndex.setText((index + 1) + "/" + size);
        } else {
            tvImageIndex.setVisibility(View.GONE);
        }

        // The listener is attached before `setCurrentItem`, so moving to the tapped page updates
        // `currentIndex` and the counter. When the tapped page is 0, no change fires and
        // `currentIndex` keeps its default of 0.
        vpImageBrowser.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentIndex = i;
                // Reduces the page index modulo the image count: with 4 images, page 5 shows
                // "2/4".
                int index = i % size;
                tvImageIndex.setText((index + 1) + "/" + size);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        vpImageBrowser.setCurrentItem(index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                LoadImager();
                break;

            case R.id.web_imager_back_finish:
                finish();
                break;

            default:
        }
    }
    /**
     * Glide loads the current URL as a bitmap and delivers it on the main thread. The file name is
     * the current time in milliseconds plus ".jpg", to which `saveBitmap` then appends ".png".
     */
    public void LoadImager(){
        DrawableTypeRequest<String> load = Glide.with(this).load(imgUrls.get(currentIndex));
        load.asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
               saveBitmap(bitmap, new Date().getTime()+".jpg");
            }
        });
    }
    public void saveBitmap(final Bitmap bitmap, final String bitName){
        new Thread(){
            @Override
            public void run() {
                // Writes into a "Vellalio" folder under the external storage root and creates it
                // if missing. Because `mkdir` creates only the last folder, the storage root must
                // already exist.
                File appdir=new File(Environment.getExternalStorageDirectory(),"Vellalio");
                if(!appdir.exists()){
                    appdir.mkdir();
                }
               try {
                   FileOutputStream fos = new FileOutputStream(new File(appdir.getAbsolutePath(),bitName+".png"));
                   // PNG is lossless, so the quality argument of 90 has no effect on the output.
                   bitmap.compress(Bitmap.CompressFormat.PNG,90,fos );
                   fos.flush();
                   fos.close();
                   // A Toast must be shown from the UI thread, so the success message is posted
                   // there. An exception is only printed, and no toast appears.
                   runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           ShowToast.shortToast("保存成功");
                       }
                   });
               } catch (FileNotFoundException e) {
                   e.printStackTrace();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }
        }.start();
        
    }
}
