/*
 * User-activity screen that loads one user's profile summary and then builds the comment, favorite
 * and subscription tabs from it. The request carries the stored token and the userId extra. On
 * success the avatar and name fill the header and are passed, with each count, to the three
 * pagers. A failed request only shows a toast.
 */
package com.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.adapter.UsersAcceptAdapter;
import com.utils.ImageUtil;
import com.utils.OkHttpUtil;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;
import com.widget.CircleTextImageView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import tv.vellalio.app.R;

/**
 * 用户动态: 评论、收藏、订阅三个页签, 数量、头像和昵称来自 dynamicInit
 */
public class UsersAcceptActivity extends TitleBarActivity {

    private CircleTextImageView avatar;
    private TextView name;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("用户动态");
        setContentView(R.layout.activity_users_accept);
        avatar = (CircleTextImageView) findViewById(R.id.iv_users_accept_avatar);
        name = (TextView) findViewById(R.id.tv_users_accept_name);
        tabLayout = (TabLayout) findViewById(R.id.tl_users_accept);
        viewPager = (ViewPager) findViewById(R.id.vp_users_accept);
        // Declared final so the callback below can use it. A missing or non-numeric extra makes
        // Integer.parseInt throw before any request is sent.
        final String userId = getIntent().getStringExtra("userId");
        getEnqueue(String.format(Locale.CHINA, "https://api.videoapp.example/apiv1/user/dynamicInit?token=%s&uid=%d",
                SharedPreferenceUtil.getString("userToken"), Integer.parseInt(userId)), new OkHttpUtil.NetCallBack() {
            @Override
            public void onSucceed(String json) {
                try {
                    JSONObject data = new JSONObject(json).getJSONObject("returnData");
                    String userAvatar = data.getString("avatar");
                    String userName = data.getString("username");
                    ImageUtil.loadAvatarImage(userAvatar, avatar, R.drawable.iv_avatar);
                    name.setText(userName);
                    // The pager order sets the tab order: comments, favorites, subscriptions.
                    ArrayList<BasePager> pagers = new ArrayList<>();
                    pagers.add(new CommentPager(mActivity, userId, data.getString("commentNum"), userAvatar, userName));
                    pagers.add(new CollectPager(mActivity, userId, data.getString("favoriteNum"), userAvatar, userName));
                    pagers.add(new SubscriptionPager(mActivity, userId, data.getString("concernNum"), userAvatar, userName));
                    // The adapter and tabs are set only after every key has been read, so a
                    // JSONException on any key leaves the screen with no tabs.
                    viewPager.setAdapter(new UsersAcceptAdapter(pagers));
                    tabLayout.setupWithViewPager(viewPager);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String reason) {
                ShowToast.shortToast(reason);
            }
        });
    }
}
