/*
 * Lists the user's delivery addresses and handles the actions on each row: edit, delete, mark as
 * default, and plain row taps. Deleting and setting the default call the server, and they change
 * the shared list only after a "200" return code. After any change they call back into the owning
 * ReceivingManagementActivity through notifyAdapter. The index of the current default row is kept
 * in lastclickDefaultposition. Binding refreshes it, and the delete and set-default paths update
 * it.
 */
package com.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.EditTheAddressActivity;
import com.activity.ReceivingManagementActivity;
import com.alibaba.fastjson.JSON;
import com.bean.AddRessListBean;
import com.bean.EventReturnDataBean;
import com.bean.ReturnDataBeanUpEvent;
import com.bean.Save_the_AddressTpye3;
import com.bean.User_setDefaultaddBean;
import com.utils.OkHttpUtil;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.vellalio.app.R;

/**
 * 地址列表适配器
 */

public class ReceivingManagement_Adapter extends RecyclerView.Adapter {
    /**
     * The concrete activity type is needed because notifyAdapter is called on it after edits,
     * deletions and default changes.
     */
    public ReceivingManagementActivity context;
    public List<AddRessListBean.ReturnDataBean> list;
    public ReturnDataBeanUpEvent upEvent = new ReturnDataBeanUpEvent();
    /**
     * A single instance is reused for every edit tap, so each tap overwrites the fields set by the
     * previous one before it is posted.
     */
    public EventReturnDataBean eventReturnDataBean = new EventReturnDataBean();
    private String addresssids;
    /**
     * Index of the row currently marked default, or -1 when no row is. Binding a row whose
     * defaultadd is "1" sets it, and deleting that row resets it to -1.
     */
    private int lastclickDefaultposition = -1;

    public ReceivingManagement_Adapter(ReceivingManagementActivity context, List<AddRessListBean.ReturnDataBean> list) {
        this.context = context;
        this.list = list;
    }

    //声明一个点击事件的接口,用于传入回调
    private OnItemClickLitener mOnItemClickLitener;

    //对外开发的,用于传入点击事件回调的方法
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row with the activity as the inflater's context. attachToRoot is false so
        // RecyclerView attaches the row.
        RecevingManagementHolder holder = new RecevingManagementHolder(LayoutInflater.from(context).inflate(R.layout.receiving_management_adapter, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any exception during binding is printed and swallowed, so a failing row stays partly
        // filled instead of crashing the list.
        try {
            if (holder instanceof RecevingManagementHolder) {
                final RecevingManagementHolder holder1 = (RecevingManagementHolder) holder;
                if (list != null) {
                    holder1.username.setText(list.get(position).getName());
                    holder1.userphone.setText(list.get(position).getTelephone());
                    // The four parts are joined with no separator; province "P", city "C", area
                    // "A" and street "S" display as "PCAS".
                    String string = list.get(position).getProvice()
                            + list.get(position).getCity()
                            + list.get(position).getArea()
                            + list.get(position).getAddress();
                    holder1.userdizhi.setText(string);

                }

                holder1.usertv_compile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // Opens the edit screen in mode "2" for this address id. The same
                            // address fields are then posted as a sticky event, which stays
                            // available to a subscriber that registers after the post.
                            context.startActivity(new Intent(context, EditTheAddressActivity.class).putExtra("type", "2").putExtra("addressid", list.get(position).getAddressid()));
                            eventReturnDataBean.setName(list.get(position).getName());
                            eventReturnDataBean.setTelephone(list.get(position).getTelephone());
                            eventReturnDataBean.setProvice(list.get(position).getProvice());
                            eventReturnDataBean.setCity(list.get(position).getCity());
                            eventReturnDataBean.setArea(list.get(position).getArea());
                            eventReturnDataBean.setAddress(list.get(position).getAddress());
                            EventBus.getDefault().postSticky(eventReturnDataBean);
                            context.notifyAdapter();

                    }
                });


                // Sends a type "3" request, which deletes the address. Every field except token,
                // type and addressid is sent empty.
                holder1.usertv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> prams = new HashMap<>();
                        prams.put("token", SharedPreferenceUtil.getString("userToken"));
                        prams.put("type", "3");//3为删除地址
                        prams.put("provice", "");
                        prams.put("city", "");
                        prams.put("area", "");
                        prams.put("telephone", "");
                        prams.put("name", "");
                        prams.put("address", "");
                        prams.put("addressid", list.get(position).getAddressid());

                        OkHttpUtil.postEnqueue("https://api.app.example/apiv1/points/useaddress?", prams, new OkHttpUtil.NetCallBack() {
                            @Override
                            public void onSucceed(String json) {
                                Save_the_AddressTpye3 bean1 = JSON.parseObject(json, Save_the_AddressTpye3.class);
                                // A null parse result or any return code other than "200" leaves
                                // the list and the default index unchanged and shows no toast.
                                if(bean1==null||!bean1.getReturnCode().equals("200"))return;
                                // If the deleted row was the default, the marker is cleared so no
                                // later update touches a removed index.
                                if(lastclickDefaultposition==position){
                                    //如果删除的默认地址即设置“无选中”
                                    lastclickDefaultposition=-1;
                                }
                                // Removes by the index captured when the row was bound, then asks
                                // the activity to refresh.
                                list.remove(position);
                                context.notifyAdapter();
                                ShowToast.shortToast("地址删除成功");
                            }

                            @Override
                            public void onFailed(String string) {
                                ShowToast.shortToast("地址删除失败");
                            }
                        }, Log.e("", "")
                        );

                    }
                });

                // Tapping the row that is already the default sends no request.
                holder1.ll_setDefault.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(lastclickDefaultposition!=position){
                            setDefaultAddress(position);

                        }
                    }
                });
                holder1.receving_management_llayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener must be set through setOnItemClickLitener before any row is
                        // tapped; the tapped view and the bound position are passed on.
                        mOnItemClickLitener.onItemClick(v, position);

                    }
                });


                // The checkbox state comes only from the entry's defaultadd field. Binding a "1"
                // row also records it as the current default.
                if ("1".equals(list.get(position).getDefaultadd())) {
                    lastclickDefaultposition=position;
                    holder1.ismo.setChecked(true);
                } else {
                    holder1.ismo.setChecked(false);

                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a GET to set the given row's address as the user's default. The request is enqueued
     * from a newly started thread, and the list is updated only when the server answers "200".
     */
    private void setDefaultAddress(final int position) {
        new Thread() {
            @Override
            public void run() {
                OkHttpUtil.getEnqueue(String.format("https://api.app.example/apiv1/points/setDefaultAdd?token=%s&addressid=%s",
                        SharedPreferenceUtil.getString("userToken"), list.get(position).getAddressid()), new OkHttpUtil.NetCallBack() {
                    @Override
                    public void onSucceed(String json) {
                        //在这设置默认地址数据
                        User_setDefaultaddBean bean1 = JSON.parseObject(json, User_setDefaultaddBean.class);
                        if(bean1==null||!bean1.getReturnCode().equals("200"))return;
                        // Stores a flag in shared preferences recording that the default address
                        // was changed.
                        SharedPreferenceUtil.setBoolean("Default_Address_isChange",true);
                        // Clears the old marker only if the old index is still in range. For
                        // example, with an old index of 3 and a list shrunk to 3 rows, 3 < 3 fails
                        // and the old row is not touched.
                        if(lastclickDefaultposition!=-1&&lastclickDefaultposition<getItemCount()){
                            //如果上次设置的默认地址还存在于列表则界面上取消它的选中态
                            list.get(lastclickDefaultposition).setDefaultadd("0");
                        }
                        // The new row is marked and remembered before the activity refreshes, so
                        // the rebind shows exactly one checked row.
                        list.get(position).setDefaultadd("1");
                        lastclickDefaultposition=position;
                        context.notifyAdapter();

                    }

                    @Override
                    public void onFailed(String string) {
                        ShowToast.shortToast(string);
                    }
                }, Log.e("", "")
                );
            }
        }.start();

    }


    //define interface
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        /**
         * No code in this adapter calls onItemLongClick; only onItemClick is invoked, from a row
         * tap.
         */
        void onItemLongClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        // Throws if the list is null, even though binding checks for null.
        return list.size();
    }

    /**
     * Holds the row's name, phone, address text, default checkbox, edit and delete buttons, row
     * container and default toggle area.
     */
    public static class RecevingManagementHolder extends RecyclerView.ViewHolder {
        private final TextView username;
        private final TextView userphone;
        private final TextView userdizhi;
        private final CheckBox ismo;
        private final TextView usertv_compile;
        private final TextView usertv_delete;
        private final LinearLayout receving_management_llayout;
        private final LinearLayout ll_setDefault;

        public RecevingManagementHolder(View itemView) {
            super(itemView);
            username = (TextView) itemView.findViewById(R.id.receiving_management_adater_username);
            userphone = (TextView) itemView.findViewById(R.id.receiving_management_adater_userphone);
            userdizhi = (TextView) itemView.findViewById(R.id.receiving_management_adater_userdizhi);
            ismo = (CheckBox) itemView.findViewById(R.id.receiving_management_adater_radiobutton_mo);
            usertv_compile = (TextView) itemView.findViewById(R.id.receiving_management_adater_radiobutton_compile);
            usertv_delete = (TextView) itemView.findViewById(R.id.receiving_management_adater_radiobutton_delete);
            receving_management_llayout = (LinearLayout) itemView.findViewById(R.id.receving_management_llayout);
            ll_setDefault = (LinearLayout) itemView.findViewById(R.id.ll_setDefault);
        }
    }

}
