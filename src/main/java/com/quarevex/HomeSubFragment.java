/*
 * Shows one channel's paged home feed in a pull-to-refresh list, plus a floating lottery entry
 * whose visibility is driven through EventBus. The channel comes from the "tag" argument that
 * newInstance stores. Pull-to-refresh and the list's load-more callback both go through
 * sendRequest, which shares pageNo and homeSubList with the adapter. A refresh resets pageNo to 1
 * and clears the list once the response arrives, while load-more appends the next page. The
 * lottery setting request posts an OpenLotteryBean that this fragment also receives, so the server
 * flag and the close button change the same frame through one subscriber.
 */
package com.quarevex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.activity.GalleryActivity;
import com.activity.GeneralNewsActivity;
import com.activity.LotteryActivity;
import com.activity.VideoPlayActivity;
import com.adapter.HomeSubFragmentAdapter;
import com.alibaba.fastjson.JSON;
import com.bean.HomeBean;
import com.bean.LotterySettingBean;
import com.bean.event.OpenLotteryBean;
import com.utils.EventBusMessage;
import com.utils.OkHttpUtil;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;
import com.widget.AutoRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;

import tv.vellalio.app.R;

public class HomeSubFragment extends TitleBarFragment {


    private String channel;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private AutoRecyclerView autoRecyclerView;
    private HomeSubFragmentAdapter homeSubFragmentAdapter;
    /**
     * Next page to request. It starts at 1 and is reset to 1 on refresh. It only advances after a
     * successful response, so a failed load-more asks for the same page again.
     */
    private int pageNo = 1;
    /**
     * Shared with the adapter by reference. It is changed in place and the adapter is then
     * notified, rather than the list being replaced, so the adapter always renders the current
     * items.
     */
    private List<HomeBean.ReturnDataEntity.ListEntity> homeSubList = new ArrayList<>();
    private HomeBean homeBean;
    private LotterySettingBean lotterySettingBean;
    private FrameLayout frameLayout;
    private ImageView lotteryCloseImageView;
    private ImageView toLotteryImageView;

    /**
     * Stores the channel under "tag", which findViewInThisFunction reads back through
     * getArguments(), so the fragment needs to be created through this method.
     */
    public static HomeSubFragment newInstance(String tag) {
        Bundle bundle = new Bundle();

        bundle.putString("tag", tag);

        HomeSubFragment homeSubFragment = new HomeSubFragment();

        homeSubFragment.setArguments(bundle);

        return homeSubFragment;
    }

    @Override
    public int setLayoutResource() {
        return R.layout.fragment_home_sub;
    }

    @Override
    public void findViewInThisFunction(View view) {
        // Sent as the channel query parameter of every feed request.
        channel = getArguments().getString("tag");
        setTitleBarText("首页");
        setTitleBarVisibility(View.GONE);

        frameLayout = (FrameLayout) view.findViewById(R.id.to_lotter_framelayout);
        lotteryCloseImageView = (ImageView) view.findViewById(R.id.to_lottery_close);
        toLotteryImageView = (ImageView) view.findViewById(R.id.to_lottery_imageview);


        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.pfl_home_sub);
        autoRecyclerView = (AutoRecyclerView) view.findViewById(R.id.rv_home_sub);

        // Pulling down is the refresh path: sendRequest(true) restarts paging at page 1.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                sendRequest(true);
            }
        });
        autoRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        homeSubFragmentAdapter = new HomeSubFragmentAdapter(mContext, homeSubList);
        homeSubFragmentAdapter.setOnItemClickListener(new HomeSubFragmentAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {//处理跳转
                // Routes on htype. "2" opens the video player with the item id, "3" opens the
                // gallery, and "1" opens the article screen with its URL, tags and content. Any
                // other value does nothing on click.
                if (TextUtils.equals(homeSubList.get(position).getHtype(), "2")) {
                    startActivity(new Intent(mActivity, VideoPlayActivity.class).putExtra("videoId", homeSubList.get(position).getHoid()));
                } else if (TextUtils.equals(homeSubList.get(position).getHtype(), "3")) {
                    startActivity(new Intent(mActivity, GalleryActivity.class)
                            .putExtra("picId", homeSubList.get(position).getHoid())
                            .putExtra("Hshareurl", homeSubList.get(position).getHshareurl())
                            .putExtra("Hcatid", homeSubList.get(position).getHcatid())
                            .putExtra("Htitle", homeSubList.get(position).getHtitle())
                            .putExtra("Hthumb", homeSubList.get(position).getHthumb()));
                } else if (TextUtils.equals(homeSubList.get(position).getHtype(), "1")) {
                    startActivity(new Intent(mActivity, GeneralNewsActivity.class)
                            .putExtra("Hurl", homeSubList.get(position).getHurl())
                            .putExtra("Hshareurl", homeSubList.get(position).getHshareurl())
                            .putExtra("Hoid", homeSubList.get(position).getHoid())
                            .putExtra("Hcatid", homeSubList.get(position).getHcatid())
                            .putExtra("Htitle", homeSubList.get(position).getHtitle())
                            .putExtra("Hthumb", homeSubList.get(position).getHthumb())
                            .putExtra("Htags", homeSubList.get(position).getHtags())
                            .putExtra("Hcontent", homeSubList.get(position).getHcontent()));
                }
            }
        });
        autoRecyclerView.setAdapter(homeSubFragmentAdapter);
        // Reaching the end of the list requests the page held in pageNo without clearing the
        // existing items.
        autoRecyclerView.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                sendRequest(false);//加载更多
            }
        });
        // Posted so that autoRefresh runs after the view is attached. It triggers onRefreshBegin,
        // which is what loads the first page.
        autoRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        });

        // Paired with unregister in onDestroy. Both @Subscribe methods rely on this registration
        // to receive events.
        EventBus.getDefault().register(this);

        // Sent once per view creation. Its result reaches the UI only through the OpenLotteryBean
        // subscriber.
        sendLotteryRequest();
        lotteryCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posted as an event rather than setting visibility directly, so every registered
                // subscriber, including this fragment, sees the lottery closed.
                EventBus.getDefault().post(new OpenLotteryBean(false));
            }
        });

        toLotteryImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, LotteryActivity.class));
            }
        });

    }

    private void sendLotteryRequest() {
        // The user token stored in shared preferences is passed as a query parameter.
        getEnqueue(String.format("https://api.mall.example/v2/lottery/setting?token=%s", SharedPreferenceUtil.getString("userToken")), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String jsonString) {
                lotterySettingBean = JSON.parseObject(jsonString, LotterySettingBean.class);
                // Only a start value of exactly "1" shows the entry; any other string posts false.
                // The error, cancel and finish callbacks post nothing, so the frame keeps whatever
                // visibility it had.
                if ("1".equals(lotterySettingBean.getData().getStart())) {
                    EventBus.getDefault().post(new OpenLotteryBean(true));
                } else {
                    EventBus.getDefault().post(new OpenLotteryBean(false));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Subscribe
    public void onUpdateEvent(EventBusMessage.UpdateHomeEvent event) {
        //模拟用户下拉刷新
        autoRecyclerView.smoothScrollToPosition(0);
        ptrClassicFrameLayout.autoRefresh();
    }

    @Subscribe
    public void onUpdateEvent(OpenLotteryBean event) {
        // Shared by the server result and the close button. The flag maps directly to VISIBLE or
        // GONE.
        if (event.getIsOpen()) {
            frameLayout.setVisibility(View.VISIBLE);
        } else {
            frameLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * @param isRefresh 是否是下拉刷新
     */
    private void sendRequest(final boolean isRefresh) {

        // Resetting the page here means a refresh asks for page 1. The list itself is cleared only
        // when the response arrives, so the old items stay on screen while loading.
        if (isRefresh) {
            pageNo = 1;
        }
        getEnqueue(String.format("https://api.example/Apiv2/home/init?pageNo=%d&channel=%s",
                        pageNo, channel),
                new OkHttpUtil.NetCallBack() {
                    @Override
                    public void onSucceed(String data) {
                        homeBean = JSON.parseObject(data, HomeBean.class);

                        // Example: after pages 1 and 2 have loaded, pageNo is 3. A refresh sends
                        // pageNo=1, clears the list, adds page 1 and leaves pageNo at 2.
                        if (isRefresh) {
                            homeSubList.clear();
                        }
                        homeSubList.addAll(homeBean.getReturnData().getList());//添加新的数据
                        autoRecyclerView.getAdapter().notifyDataSetChanged();
                        // Both completion calls run on success and on failure, so whichever
                        // indicator started the request, header or footer, is stopped.
                        autoRecyclerView.loadMoreComplete(false);
                        ptrClassicFrameLayout.refreshComplete();
                        // Incremented only after the page has been added.
                        pageNo++;
                    }

                    @Override
                    public void onFailed(String data) {
                        // Shows the callback's message as a toast and leaves pageNo and the list
                        // unchanged.
                        ShowToast.shortToast(data);
                        autoRecyclerView.loadMoreComplete(false);
                        ptrClassicFrameLayout.refreshComplete();
                    }
                });
    }
}
