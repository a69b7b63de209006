/*
 * Lazily loaded tab page that shows one home channel's paged item list with pull-to-refresh and
 * load-more, plus a floating lottery entry. When first made visible, it reads the channel tag from
 * its arguments, wires the views and requests page one. Refresh and load-more both go through
 * sendRequest, which shares pageNo and homeSubList with the adapter. The lottery float's
 * visibility comes from a settings request and from OpenLotteryBean events on the default
 * EventBus; the fragment registers in initView and unregisters in onDestroy.
 */
package com.quarevex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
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

public class HomeContentFragment extends LazyLoadFragment {
    /**
     * Next page to request; it is reset to 1 on refresh and advanced after each successful
     * response.
     */
    private int pageNo = 1;
    private HomeBean homeBean;
    private String channel;
    private FrameLayout frameLayout;
    private ImageView lotteryCloseImageView, toLotteryImageView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private AutoRecyclerView autoRecyclerView;
    /**
     * Backing list passed to the adapter at creation; it is changed in place and the adapter is
     * then notified.
     */
    private List<HomeBean.ReturnDataEntity.ListEntity> homeSubList = new ArrayList<>();
    private HomeSubFragmentAdapter homeSubFragmentAdapter;
    private LotterySettingBean lotterySettingBean;

    /**
     * Returns a HomeSubFragment whose "tag" argument holds the channel; initView reads the same
     * key.
     */
    public static HomeSubFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        HomeSubFragment fragment = new HomeSubFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_home_sub;
    }

    @Override
    protected void lazyLoad(View rootView) {
        initView(rootView);
        Log.d("LazyLoadFragment", "");
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "懒加载，停止加载数据已经对用户不可见，可以停止加载数据");
    }

    private void initView(View rootView) {
        // Arguments must carry the "tag" key; its value is sent as the channel parameter of every
        // page request.
        channel = getArguments().getString("tag");

        // This request and the autoRefresh posted below both fetch page one on first load. Each
        // success clears the list before adding, so the list ends up holding one copy.
        sendRequest(true);

        frameLayout = (FrameLayout) rootView.findViewById(R.id.to_lotter_framelayout);
        lotteryCloseImageView = (ImageView) rootView.findViewById(R.id.to_lottery_close);
        toLotteryImageView = (ImageView) rootView.findViewById(R.id.to_lottery_imageview);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.pfl_home_sub);
        autoRecyclerView = (AutoRecyclerView) rootView.findViewById(R.id.rv_home_sub);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                sendRequest(true);
            }
        });
        autoRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        homeSubFragmentAdapter = new HomeSubFragmentAdapter(getActivity(), homeSubList);
        homeSubFragmentAdapter.setOnItemClickListener(new HomeSubFragmentAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Any htype other than "1", "2" or "3" matches no branch, and the tap does
                // nothing.
                if (TextUtils.equals(homeSubList.get(position).getHtype(), "2")) { //跳转到视频
                    startActivity(new Intent(getActivity(), VideoPlayActivity.class).putExtra("videoId", homeSubList.get(position).getHoid()));
                } else if (TextUtils.equals(homeSubList.get(position).getHtype(), "3")) { //跳转到图集
                    startActivity(new Intent(getActivity(), GalleryActivity.class)
                            .putExtra("picId", homeSubList.get(position).getHoid())
                            .putExtra("Hshareurl", homeSubList.get(position).getHshareurl())
                            .putExtra("Hcatid", homeSubList.get(position).getHcatid())
                            .putExtra("Htitle", homeSubList.get(position).getHtitle())
                            .putExtra("Hthumb", homeSubList.get(position).getHthumb()));
                } else if (TextUtils.equals(homeSubList.get(position).getHtype(), "1")) { //跳转到文章
                    startActivity(new Intent(getActivity(), GeneralNewsActivity.class)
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
        autoRecyclerView.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                sendRequest(false);
            }
        });
        // Posted to the view's message queue instead of being called directly; autoRefresh then
        // fires onRefreshBegin above, which issues another page-one request.
        autoRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        });
        // Registration happens only when lazyLoad runs, so the @Subscribe methods receive nothing
        // before that.
        EventBus.getDefault().register(this);
        sendLotteryRequest();
        lotteryCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button posts to the default bus, so every OpenLotteryBean subscriber,
                // including this fragment, hides its lottery float.
                EventBus.getDefault().post(new OpenLotteryBean(false));
            }
        });
        toLotteryImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LotteryActivity.class));
            }
        });
    }

    private void sendLotteryRequest() {
        // Uses the xUtils overload of getEnqueue with the stored user token. Errors, cancellation
        // and completion are ignored, which leaves the float's visibility unchanged.
        getEnqueue(String.format("https://api.mall.app.example/v2/lottery/setting?token=%s", SharedPreferenceUtil.getString("userToken")), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                lotterySettingBean = JSON.parseObject(result, LotterySettingBean.class);
                // A start value of "1" broadcasts open=true; any other value, including null,
                // broadcasts open=false, and all OpenLotteryBean subscribers react.
                if ("1".equals(lotterySettingBean.getData().getStart())) {
                    EventBus.getDefault().post(new OpenLotteryBean(true));
                } else {
                    EventBus.getDefault().post(new OpenLotteryBean(false));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Subscribe
    public void onUpdateEvent(EventBusMessage.UpdateHomeEvent event) {
        // On UpdateHomeEvent the list scrolls to the top and the refresh path runs again, which
        // reloads page one.
        autoRecyclerView.smoothScrollToPosition(0);
        ptrClassicFrameLayout.autoRefresh();
    }

    /**
     * 是否显示抽奖浮标
     *
     * @param event 抽奖消息
     */
    @Subscribe
    public void onUpdateEvent(OpenLotteryBean event) {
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
     * With isRefresh true the request is for page 1; with false it asks for the current pageNo.
     * Example: after the first load pageNo is 2, so a load-more requests page 2, appends its items
     * and leaves pageNo at 3.
     */
    private void sendRequest(final boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
        }
        getEnqueue(String.format("https://api.app.example/Apiv2/home/init?pageNo=%d&channel=%s", pageNo, channel), new OkHttpUtil.NetCallBack() {
            @Override
            public void onSucceed(String json) {
                homeBean = JSON.parseObject(json, HomeBean.class);
                if (isRefresh) {
                    homeSubList.clear();
                    pageNo = 1;//首次加载时刷新会请求两次第一页，页码按收到的第一页重新计算
                }
                // On refresh this replaces the cleared list; on load-more it appends to the items
                // already shown.
                homeSubList.addAll(homeBean.getReturnData().getList());
                autoRecyclerView.getAdapter().notifyDataSetChanged();
                autoRecyclerView.loadMoreComplete(false);
                ptrClassicFrameLayout.refreshComplete();
                // Incremented only on success, so after a failure the next load-more asks for the
                // same page again.
                pageNo++;
            }

            @Override
            public void onFailed(String reason) {
                ShowToast.shortToast(reason);
                // Both indicators are stopped on failure as well, so neither spinner stays up, and
                // the reason is shown as a toast.
                autoRecyclerView.loadMoreComplete(false);
                ptrClassicFrameLayout.refreshComplete();
            }
        });
    }
}
