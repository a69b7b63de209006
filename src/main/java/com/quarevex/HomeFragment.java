/*
 * Home screen fragment that fetches the channel catalog and shows each channel as a page in a
 * ViewPager tied to a colour-tracking tab strip. findViewInThisFunction wires the title buttons,
 * may show a first-run guide overlay and starts the catalog request. The same request runs again
 * when the fragment is unhidden and when a started activity returns result code 0. titles and cat
 * are parallel lists kept by index and handed to the pager adapter, which is created once and only
 * notified on later fetches.
 */
package com.quarevex;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.activity.ChooseChannelActivity;
import com.activity.IntegralActivity;
import com.activity.LoginActivity;
import com.activity.SearchActivity;
import com.adapter.HomeFragmentPagerAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.utils.OkHttpUtil;
import com.utils.SharedPreferenceUtil;
import com.widget.MaskProgressDialog;

import java.util.ArrayList;

import me.weyye.library.colortrackview.ColorTrackTabLayout;

import tv.vellalio.app.R;

public class HomeFragment extends TitleBarFragment {

    private ImageView imageView, searchImageView,iv_home_title_right;
    private ColorTrackTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> cat = new ArrayList<>();
    private HomeFragmentPagerAdapter adapter;
    private LinearLayout linearLayout;
    private MaskProgressDialog maskProgressDialog;
    /**
     * Taps on the guide overlay; it restarts at 1 each time showMask runs.
     */
    private int maskClickCount;
    /**
     * Request code passed when opening channel selection; onActivityResult does not check it.
     */
    private int REQUEST_CHOOSE_CHANNEL = 0;

    @Override
    public int setLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode only. 0 is Activity.RESULT_CANCELED, which a started activity
        // returns when it finishes without setting a result, so any such return refetches the
        // catalog.
        switch (resultCode) {
            case 0:
                sendRequestFetchCatalog();
                break;
            default:
                break;
        }
    }

    @Override
    public void findViewInThisFunction(View rootView) {
        setTitleBarText("首页");
        setTitleBarVisibility(View.GONE);
        showMask();
        imageView = (ImageView) rootView.findViewById(R.id.iv_home_title_left);
        searchImageView = (ImageView) rootView.findViewById(R.id.iv_home_title_search);
        iv_home_title_right=(ImageView)rootView.findViewById(R.id.iv_home_title_right);
        tabLayout = (ColorTrackTabLayout) rootView.findViewById(R.id.home_catalog_tablayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.home_catalog_viewpager);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored userId, the user is sent to login instead of channel selection.
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivityForResult(new Intent(mContext, ChooseChannelActivity.class), REQUEST_CHOOSE_CHANNEL);
                }
            }
        });
        iv_home_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                    userLogin();
                } else {
                    startActivity(new Intent(mContext, IntegralActivity.class));
                }
            }
        });
        searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SearchActivity.class).putExtra("tag", ""));
            }
        });
        sendRequestFetchCatalog();
    }

    private void userLogin() {
        startActivity(new Intent(mContext, LoginActivity.class));
    }

    private void showMask() {
        maskClickCount = 1;
        // The flag is stored only after the overlay's second tap, so the guide appears again on
        // each visit until then.
        boolean isMaskShow = SharedPreferenceUtil.getBoolean("isMaskShow");
        if (!isMaskShow) {
            maskProgressDialog = new MaskProgressDialog(getActivity(), R.style.MaskProgressDialog);
            maskProgressDialog.setContentView(R.layout.mask_progress_dialog);
            linearLayout = (LinearLayout) maskProgressDialog.findViewById(R.id.mask_progress_linearlayout);     //遮罩linearlayout
            // Back or an outside touch dismisses the dialog without saving the flag.
            maskProgressDialog.setCancelable(true);
            maskProgressDialog.setCanceledOnTouchOutside(true);
            maskProgressDialog.show();
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // First tap: the count is 1, so only the background swaps to the second image
                    // and the count becomes 2. Second tap: the count is 2, so the flag is saved
                    // and the dialog is dismissed.
                    if (maskClickCount == 2) {
                        SharedPreferenceUtil.setBoolean("isMaskShow", true);
                        maskProgressDialog.dismiss();
                    }
                    linearLayout.setBackgroundResource(R.mipmap.iv_mask_2);
                    maskClickCount++;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            sendRequestFetchCatalog();
        }
    }

    private void sendRequestFetchCatalog() {
        getEnqueue(String.format("https://api.app.example/Apiv2/home/category?token=%s", SharedPreferenceUtil.getString("userToken")), new OkHttpUtil.NetCallBack() {
            @Override
            public void onSucceed(String json) {
                // Each returnData entry is a "title,cat" string; for "Sports,12" the tab title is
                // Sports and the category is 12. An entry without a comma makes index 1 throw.
                JSONArray array = JSON.parseObject(json).getJSONArray("returnData");
                // The same list objects handed to the adapter on the first load are cleared and
                // refilled here rather than replaced.
                titles.clear();
                cat.clear();
                for (int i = 0; i < array.size(); i++) {
                    titles.add(i, array.getString(i).split(",")[0]);
                    cat.add(i, array.getString(i).split(",")[1]);
                }
                // Adapter and tab setup run only on the first successful fetch; later fetches only
                // call notifyDataSetChanged.
                if (adapter == null) {
                    adapter = new HomeFragmentPagerAdapter(getChildFragmentManager(), titles, cat,"lol");
                    viewPager.setAdapter(adapter);
                    tabLayout.setSelectedTabIndicatorHeight(0);
                    tabLayout.setTabPaddingLeftAndRight(20, 20);
                    tabLayout.setupWithViewPager(viewPager);
                    // The offscreen limit comes from the first catalog's size, which keeps every
                    // page alive; later fetches that change the count do not update it.
                    viewPager.setOffscreenPageLimit(titles.size());
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String reason) {

            }
        });
    }
}
