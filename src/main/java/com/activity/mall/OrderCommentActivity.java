/*
 * Lets the user grade and review each item of one order, then submits all reviews at once. The
 * order id from the intent starts a fetch of the order detail. Its goods fill the list shown by
 * the adapter, and a second list gets one review entry per item at the same index. Each bound row
 * writes its text and grade straight into the entry at its position, and the anonymous flag
 * follows the checkbox. Submitting checks that every entry has a grade and posts them with the
 * loaded order's id. On success it opens the confirmation screen and closes this one.
 */
package com.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.activity.TitleBarActivity;
import com.alibaba.fastjson.JSON;
import com.bean.mall.CommentItemBean;
import com.bean.mall.OrderDetailBean;
import com.bumptech.glide.Glide;
import com.safframework.log.L;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import tv.vellalio.app.R;

public class OrderCommentActivity extends TitleBarActivity {

    private RecyclerView recyclerView;
    private CheckBox checkBox;
    private Button button;
    /**
     * Order id from the intent extra "id", 0 if absent; used only for the detail fetch.
     */
    private int id;
    /**
     * Null until the detail fetch parses a result.
     */
    private OrderDetailBean orderDetailBean;
    private CommonAdapter<OrderDetailBean.OrderBean.GoodsBean> mAdapter;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<OrderDetailBean.OrderBean.GoodsBean> list = new ArrayList<>();
    private boolean isAnonymous;
    /**
     * One review entry per row of list, matched by index; the adapter and the submit step both
     * read it by position.
     */
    private List<CommentItemBean> commentItem = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("订单评价");
        setContentView(R.layout.activity_order_comment);
        // initView must run first, because initData uses recyclerView, checkBox and button, which
        // are null until they are found here.
        initView();
        initData();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.comment_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        checkBox = (CheckBox) findViewById(R.id.comment_checkbox);
        button = (Button) findViewById(R.id.comment_button);
    }

    private void initData() {
        isAnonymous = false;
        id = getIntent().getIntExtra("id", 0);
        // The detail fetch starts before the adapter exists; its success callback reaches the
        // adapter through recyclerView.getAdapter(), which is set a few lines below.
        sendRequest(id);
        mAdapter = new CommonAdapter<OrderDetailBean.OrderBean.GoodsBean>(mContext, R.layout.order_comment_item, list) {
            @Override
            protected void convert(ViewHolder holder, OrderDetailBean.OrderBean.GoodsBean goodsBean, final int position) {
                // Copies this item's id into the matching entry each time the row is bound; this
                // needs commentItem to have an entry at every position of list.
                commentItem.get(position).setGoods(list.get(position).getId());
                // Grade 0 (a new entry's) marks a row as unrated. The radio buttons set 3, 2 or 1, and
                // submitting is refused while any entry is still 0.

                final EditText editText = holder.getView(R.id.comment_edittext);
                // Only the first photo is loaded; with no photos the image view is left untouched.
                if (list.get(position).getProduct().getPhotos().size() != 0) {
                    Glide.with(mContext)
                            .load(list.get(position).getProduct().getPhotos().get(0).getLarge())
                            .into((ImageView) holder.getView(R.id.order_comment_item_imageview));
                }

                holder.setText(R.id.order_comment_item_textview, list.get(position).getProduct().getName());
                // A rebound row drops the watcher it had and shows this row's entry.
                if (editText.getTag() != null) {
                    editText.removeTextChangedListener((TextWatcher) editText.getTag());
                }
                // The text is restored while no watcher is attached, so restoring it does not
                // write back into the entry.
                editText.setText(commentItem.get(position).getContent());
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // position is the value captured when this watcher was made, which is why
                        // the old watcher is removed when the view is bound to another row.
                        commentItem.get(position).setContent(editText.getText().toString());
                    }
                };
                editText.addTextChangedListener(watcher);
                // The tag keeps the watcher so the next bind of this view can find and remove it.
                editText.setTag(watcher);

                RadioButton goodButton = holder.getView(R.id.comment_radio_good);
                // setChecked does not call an OnClickListener, so restoring the state here leaves
                // the grade alone; only a user click changes it. Example: an entry with grade 2
                // shows only the middle button checked, and a fresh entry with 0 shows none.
                goodButton.setChecked(commentItem.get(position).getGrade() == 3);
                goodButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentItem.get(position).setGrade(3);
                    }
                });
                RadioButton midButton = holder.getView(R.id.comment_radio_mid);
                midButton.setChecked(commentItem.get(position).getGrade() == 2);
                midButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentItem.get(position).setGrade(2);
                    }
                });
                RadioButton badButton = holder.getView(R.id.comment_radio_bad);
                badButton.setChecked(commentItem.get(position).getGrade() == 1);
                badButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentItem.get(position).setGrade(1);
                    }
                });

            }
        };
        recyclerView.setAdapter(mAdapter);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Read only when the submit button is pressed.
                if (isChecked) {
                    isAnonymous = true;
                } else {
                    isAnonymous = false;
                }
            }
        });

        //提交评价
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the id from the loaded order detail, not the intent extra. Until the
                // detail has loaded there are no rows to review.
                if (orderDetailBean != null) {
                    sendCommitRequest(orderDetailBean.getOrder().getId(), commentItem, isAnonymous);
                }
            }
        });
    }

    private void sendCommitRequest(int id, List<CommentItemBean> commentItem, boolean isAnonymous) {
        // The dialog is shown before validation, so the refusal path below must dismiss it itself.
        mProcessDialog.setTitle("正在提交数据").showNormal();
        // Sent as 1 for anonymous and 0 otherwise.
        int anonymous = 0;
        if (isAnonymous) {
            anonymous = 1;
        }

        // Stops at the first entry still at grade 0; an empty list passes the check and is
        // submitted as it is.
        for (int i = 0; i < commentItem.size(); i++) {
            if (commentItem.get(i).getGrade() == 0) {
                ShowToast.shortToast("请评价完再提交");
                mProcessDialog.dismiss();
                return;
            }
        }

        // The user token from shared preferences goes in the query string; the body carries the
        // review data.
        RequestParams params = new RequestParams(String.format("https://api.mall.app.example/v2/order/review?token=%s", SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject request = new JSONObject();
        try {
            // The order id is sent as a string, so 42 becomes "42".
            request.put("order", String.valueOf(id));
            // fastjson turns the entries into one JSON text that is stored as a string value, so
            // the body holds an array encoded inside a string rather than a nested array.
            request.put("review", JSON.toJSONString(commentItem));
            request.put("is_anonymous", anonymous);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(request.toString());
        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Any response that reaches onSuccess counts as submitted; the body is only
                // logged. Finishing removes this form, so going back from the confirmation screen
                // does not return to it.
                mProcessDialog.dismiss();
                L.d(result);
                Intent intent = new Intent();
                intent.setClass(mContext, OrderCommentConfirmActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failure and cancel only close the dialog; the entries stay as they are, so the
                // user can submit again.
                mProcessDialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mProcessDialog.dismiss();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void sendRequest(int id) {
        // Fetches the order detail for id and rebuilds both lists from it.
        mProcessDialog.setTitle("正在获取数据").showNormal();
        RequestParams params = new RequestParams(String.format("https://api.mall.app.example/v2/order/get?token=%s", SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject request = new JSONObject();
        try {
            request.put("order", String.valueOf(id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(request.toString());
        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mProcessDialog.dismiss();
                // A null parse leaves both lists and the previous state unchanged.
                orderDetailBean = JSON.parseObject(result, OrderDetailBean.class);
                if (orderDetailBean != null) {
                    // Both lists are cleared together and refilled to the same size, keeping the
                    // one-entry-per-row match that convert and the submit loop depend on.
                    list.clear();
                    commentItem.clear();
                    list.addAll(orderDetailBean.getOrder().getGoods());
                    recyclerView.getAdapter().notifyDataSetChanged();

                    for (int i = 0; i < list.size(); i++) {
                        // New entries have grade 0 and no content, so every row starts unrated and
                        // empty.
                        commentItem.add(new CommentItemBean());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // If the first fetch fails, orderDetailBean stays null and the list stays empty,
                // so the submit button does nothing.
                mProcessDialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mProcessDialog.dismiss();
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
