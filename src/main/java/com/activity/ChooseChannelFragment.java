/*
 * Shows the user's interest channels in a 4-column draggable grid and saves the chosen set back to
 * the server. The full channel list comes from the server and is split into chosen and unchosen
 * lists. Both list objects are passed once to ChannelAdapter, so fetchAllChannel clears and
 * refills them in place and then notifies the adapter. Tapping the collapse icon runs
 * saveChannel("-1"), which joins the chosen ids and requires at least four of them. It then posts
 * the ids, and on success it finishes the host activity and posts EventBus events.
 */
package com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.adapter.ChannelAdapter;
import com.alibaba.fastjson.JSON;
import com.bean.ChannelBean;
import com.bean.ChannelEntity;
import com.quarevex.TitleBarFragment;
import com.utils.EventBusMessage;
import com.utils.ItemDragHelperCallback;
import com.utils.OkHttpUtil;
import com.utils.PrintLog;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import tv.vellalio.app.R;

/**
 * 选择兴趣
 */
public class ChooseChannelFragment extends TitleBarFragment {
    /**
     * Chosen channels. saveChannel sends their ids in this list's order.
     */
    private List<ChannelEntity> items = new ArrayList<>();
    /**
     * Channels the user has not chosen.
     */
    private List<ChannelEntity> otherItems = new ArrayList<>();
    private ImageView imageView;
    private ChannelBean channelBean;
    private RecyclerView recyclerView;

    /**
     * Attaches an empty argument Bundle; nothing in this class reads from it.
     */
    public static ChooseChannelFragment getInstance() {
        ChooseChannelFragment fragment = new ChooseChannelFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayoutResource() {
        return R.layout.fragment_choose_channel;
    }

    @Override
    public void findViewInThisFunction(View rootView) {

        imageView = (ImageView) rootView.findViewById(R.id.icon_collapse);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The collapse icon acts as the save button. "-1" is passed into
                // UpdateActiveVideoEvent and also triggers UpdateHomeEvent after a successful
                // save.
                saveChannel("-1");
            }
        });

        setTitleBarText("我的兴趣");
        setTitleBarLeft(R.drawable.ic_action_back);
        // The title text and back icon are set, but the bar itself is hidden.
        setTitleBarVisibility(View.GONE);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_choose_channel);

        final GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        recyclerView.setLayoutManager(manager);

        // Drag behaviour comes from ItemDragHelperCallback, and the same helper is also handed to
        // the adapter.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemDragHelperCallback());
        itemTouchHelper.attachToRecyclerView(recyclerView);

        final ChannelAdapter adapter = new ChannelAdapter(mContext, itemTouchHelper, items, otherItems);
        recyclerView.setAdapter(adapter);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example on this 4-span grid: four items of type 1 or 3 share one row, while an
                // item of any other type takes all 4 spans alone.
                int viewType = adapter.getItemViewType(position);
                // 频道条目占一格，其余类型占满一行
                return (viewType == 1 || viewType == 3) ? 1 : 4;
            }
        });

        // The listener body is empty, so nothing happens here when a chosen channel is clicked.
        adapter.setOnMyChannelItemClickListener(new ChannelAdapter.OnMyChannelItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
            }
        });
        // Channels are fetched only when a userId is stored. Without one, both lists stay empty,
        // so saveChannel just finishes the activity without sending a request.
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getString("userId")))
            fetchAllChannel();
    }

    private void fetchAllChannel() {
        getEnqueue( "https://api.videoapp.example/apiv1/home/news_category?", new OkHttpUtil.NetCallBack() {
            @Override
            public void onSucceed(String json) {
                channelBean = JSON.parseObject(json,ChannelBean.class);
                items.clear();
                otherItems.clear();

                // Pictures, names and ids arrive as parallel comma-separated strings, and index i
                // in each refers to the same channel. The loop runs over the id count, so the
                // picture and name strings need at least that many entries.
                String[] channelImg = channelBean.getReturnData().getNews_category().getPic().split(",");
                String[] channelName = channelBean.getReturnData().getNews_category().getChinese().split(",");
                String[] channelId= channelBean.getReturnData().getNews_category().getNid().split(",");
                // Membership in user_fource decides which list a channel goes into. For example,
                // nid "1,2,3" with user_fource "2" puts channel 2 in items and channels 1 and 3 in
                // otherItems.
                String[] channelChooseId = channelBean.getReturnData().getUser_fource().split(",");
                for (int i = 0; i < channelId.length; i++) {
                    ChannelEntity channelEntity = new ChannelEntity();

                    channelEntity.setId(channelId[i]);
                    channelEntity.setName(channelName[i]);
                    channelEntity.setImg(channelImg[i]);
                    boolean isChannelChooseId =false;
                    // The scan has no early exit; a repeated id in user_fource still adds the
                    // channel only once.
                    for (String id : channelChooseId) {
                        if (channelId[i].equals(id))
                            isChannelChooseId = true;
                    }
                    if(isChannelChooseId)
                        items.add(channelEntity);
                    else
                        otherItems.add(channelEntity);

                }
                PrintLog.d("ChannelSize:" + items.size() + " " + otherItems.size());
                // Both lists were rebuilt in place, so the whole data set is refreshed.
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailed(String reason) {
                ShowToast.shortToast(reason);
            }
        });
    }

    /**
     * 更改兴趣保存接口
     *
     * @param which -1保存
     */
    public void saveChannel(final String which) {
        // Each id is appended with a trailing comma, and the last comma is trimmed afterwards. For
        // example, ids 3 and 7 give "3,7," and then "3,7".
        String id = "";
        for (int i = 0; i < items.size(); i++) {
            ChannelEntity channel = items.get(i);
            id = id + channel.getId() + ",";
        }
        // Any non-empty build ends in a comma; trimming is skipped only when the length is 0 or 1.
        if (id.length() > 1) {
            id = id.substring(0, id.length() - 1);
        }
        // With nothing chosen, for instance when channels were never fetched, the host activity is
        // finished with no request. The cast requires mContext to be an Activity.
        if (id.length() == 0) {//如果没数据跳过，直接回去,不在去请求。
            ((Activity) mContext).finish();
            return;
        }
        // Fewer than four ids blocks the save with a toast. For example, "3,7,9" splits into 3
        // parts and is rejected.
        if (id.split(",").length < 4) {
            ShowToast.shortToast("至少选择4个兴趣");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("interest", id);
        // The progress dialog stays up until one of the two callbacks dismisses it.
        mProcessDialog.setTitle("正在同步信息").showNormal();
        postEnqueue( "https://api.videoapp.example/apiv1/subscription/addInterest?", params, new OkHttpUtil.NetCallBack() {
            @Override
            public void onSucceed(String json) {
                mProcessDialog.dismiss();
                ((Activity) mContext).finish();
                // The activity is finished before the events are posted. which is passed through
                // unchanged in UpdateActiveVideoEvent, and UpdateHomeEvent is posted only when
                // which equals "-1".
                EventBus.getDefault().post(new EventBusMessage.UpdateActiveVideoEvent(which));
                if (TextUtils.equals("-1", which)) {
                    EventBus.getDefault().post(new EventBusMessage.UpdateHomeEvent());
                }
            }

            @Override
            public void onFailed(String reason) {
                mProcessDialog.dismiss();
                ShowToast.shortToast(reason);
            }
        });
    }

}
