/*
 * Runs the order confirmation screen for either one product or a cart checkout. It loads the
 * user's delivery addresses, then asks the server to price the order again whenever the address,
 * shipping method, score or red packet changes. Startup is a chain: onCreate binds the views, and
 * the address list request's success callback calls initData. Only then is the intent read, the
 * goods list shown, the click listeners attached and the score balance fetched. Fields such as
 * consignees, vendorsBean, cashgift and scoreMax hold the current choices, and every price request
 * and the final purchase intent read them. Address and shipping choices come back through
 * onActivityResult, and a red packet arrives as an EventBus event.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.TitleBarActivity;
import com.alibaba.fastjson.JSON;
import com.bean.event.RedPacketBean;
import com.bean.mall.CartCheckoutRequestBean;
import com.bean.mall.CartListBean;
import com.bean.mall.ConsigneesMainBean;
import com.bean.mall.DeliverBean;
import com.bean.mall.DeliverItemBean;
import com.bean.mall.GoodDetailRequestBean;
import com.bean.mall.OrderPriceMainBean;
import com.bean.mall.PurchaseFromDetailBean;
import com.bean.mall.RequestGoodBean;
import com.bean.mall.ScoreBean;
import com.bean.mall.VendorBean;
import com.bumptech.glide.Glide;
import com.safframework.log.L;
import com.sellebex.Constant;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;
import com.utils.mall.ConsigneesUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import tv.vellalio.app.R;

/**
 * The screen uses 0 to mean "nothing chosen" for the address id and the red packet id. A null
 * vendorsBean, or one whose id is 0, means no shipping method; check() reads these fields before
 * any purchase or red packet step.
 */
public class ConfirmOrderActivity extends TitleBarActivity {
    /**
     * Request code for the shipping method picker; the address picker uses 30. Both results are
     * handled only when their result code is 10.
     */
    public static final int VENDOR_CODE = 10;
    //配送地址
    private RelativeLayout relativeLayout;
    private TextView addressName, addressNumber, addressTextView, scoreTextView, deliverTextView, redPacketPriceTextView;
    private RecyclerView recyclerView;
    private RelativeLayout deliverRelativeLayout, redPacketRelativeLayout;
    private TextView totalPriceTextView, productPriceTextView, shippingPriceTextView;//总计，商品金额，配送金额
    private TextView redPacketTextView, scoreSumTextView, discountTextView, totalPriceBottomTextView;//红包，积分，优惠总额,最底部总计
    private EditText scoreEditText, commitEditText;
    private Button button;
    /**
     * Shipping method returned by DeliverActivity, parsed from its json extra. It stays null until
     * one returns, so callers test it before reading its id.
     */
    private VendorBean.VendorsBean vendorsBean;
    private ConsigneesMainBean consigneesMainBean;
    private List<GoodDetailRequestBean> goodDetailRequestBeenList;
    /**
     * Id of the selected address; 0 means none. With 0, initData skips the first price request and
     * check() fails.
     */
    private int consignees;
    /**
     * Last successful price response. The red packet click reads its total, so an order must have
     * been priced at least once before then.
     */
    private OrderPriceMainBean orderPriceMainBean;
    private ScoreBean scoreBean;
    private int type;//订单类型 0：单独购买 1：购物车购买
    /**
     * Product's score limit, read from the intent's score extra for a single-item order. Nothing
     * sets it for a cart order, so it stays 0 there.
     */
    private int score;
    private CartListBean cartListBean;
    private List<RequestGoodBean> requestGoodBeanList;
    /**
     * Set in the score callback to the smaller of the balance and score; for example, a balance of
     * 500 and a limit of 200 give 200. It is 0 until that reply arrives, so the watcher clears any
     * positive entry before then.
     */
    private int scoreMax; //总积分使用为最大值
    private List<CartListBean.GoodsGroupsBean.GoodsBean.ProductBean> productBeanList=new ArrayList<>();
    private TextView addAddressTextView;
    /**
     * Id of the red packet received through onUpdateEvent; 0 means none. While it is 0 it is left
     * out of price requests and the single-item purchase.
     */
    private int cashgift;
    /**
     * Creates the request lists up front. initData clears and refills them, and the shipping,
     * price and purchase steps serialize them.
     */
    public ConfirmOrderActivity() {
        goodDetailRequestBeenList=new ArrayList<>();
        requestGoodBeanList=new ArrayList<>();
        consignees = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("确认订单");
        setContentView(R.layout.activity_confirm_order);
        // initView must run before the address request. It registers for EventBus and binds every
        // view that the network callbacks later write to.
        initView();
        //请求收货地址
        sendConsigneeListRequest();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so red packet events stop reaching this screen
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the chosen red packet: it shows the packet's value and stores its id in cashgift.
     * For a single-item order it then prices the order again with the current shipping method and
     * score text, so the discount appears. For a cart order only the label and the stored id
     * change here.
     */
    @Subscribe
    public void onUpdateEvent(RedPacketBean event){
        redPacketPriceTextView.setText(getString(R.string.price_string).replace("####",event.getCashgiftsBean().getValue()));
        cashgift=event.getCashgiftsBean().getId();
        if(type==Constant.FROM_GOOD_DETAIL) {
            if("".equals(scoreEditText.getText())) {
                sendGoodDetailOrderRequest(JSON.toJSONString(goodDetailRequestBeenList), consignees, vendorsBean.getId(), "");
            }else {
                sendGoodDetailOrderRequest(JSON.toJSONString(goodDetailRequestBeenList), consignees, vendorsBean.getId(), scoreEditText.getText()+"");
            }
        }
    }

    private void initView() {
        // Starts with no red packet, so price requests leave out cashgift until an event sets it.
        cashgift=0;
        EventBus.getDefault().register(this);
        scoreEditText=(EditText)findViewById(R.id.confirm_score_edittext);
        addressName=(TextView)findViewById(R.id.confirm_address_name);
        addressNumber=(TextView)findViewById(R.id.confirm_address_number);
        addressTextView=(TextView)findViewById(R.id.confirm_address_address_textview);
        relativeLayout=(RelativeLayout)findViewById(R.id.confirm_address_relativelayout);
        scoreTextView=(TextView)findViewById(R.id.confirm_order_score_textview);
        recyclerView=(RecyclerView)findViewById(R.id.confirm_good_recyclerview);
        // Goods rows are stacked vertically; the adapter is attached later in initData, once the
        // order type is known.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        totalPriceTextView=(TextView)findViewById(R.id.total_price_textview);
        productPriceTextView=(TextView)findViewById(R.id.product_price_textview);
        shippingPriceTextView=(TextView)findViewById(R.id.shipping_price_textview);
        redPacketTextView=(TextView)findViewById(R.id.red_packet_textview);
        scoreSumTextView=(TextView)findViewById(R.id.score_textview);
        discountTextView=(TextView)findViewById(R.id.confirm_order_discount);
        totalPriceBottomTextView=(TextView)findViewById(R.id.confirm_order_price);
        deliverRelativeLayout=(RelativeLayout)findViewById(R.id.confirm_deliver_relativelayout);
        deliverTextView=(TextView)findViewById(R.id.confirm_deliver_textview);
        button=(Button)findViewById(R.id.confirm_order_button);
        commitEditText=(EditText)findViewById(R.id.editText);
        addAddressTextView=(TextView)findViewById(R.id.confirm_address_add_new);
        redPacketRelativeLayout=(RelativeLayout)findViewById(R.id.confirm_order_red_packet_relativelayout);
        redPacketPriceTextView=(TextView)findViewById(R.id.confirm_red_packet_price);
    }

    /**
     * Returns true when str holds only the digits 0 to 9. The pattern uses *, so the empty string
     * also counts as numeric: "" and "12" give true, while "1,2" gives false.
     */
    public boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Called from the address list callback, so consignees already holds the default or first
     * address when one exists. It builds the server request list from the intent for the order
     * type and prices the order at once if an address exists. That first price request passes
     * shipping 0, so no shipping method is sent. It then shows the goods, wires the listeners and
     * fetches the score balance.
     */
    private void initData() {
        scoreMax=0;
        final Intent intent = getIntent();
        // A type matching neither constant leaves both lists empty; the listeners below are still
        // attached, but the confirm button then builds nothing.
        type=intent.getIntExtra("type",0);
        if(type==Constant.FROM_GOOD_DETAIL){
            goodDetailRequestBeenList.clear();
            GoodDetailRequestBean goodDetailRequestBean=new GoodDetailRequestBean();
            // The product id arrives as a string extra and is parsed to an int. The shipping and
            // purchase clicks parse it again the same way.
            goodDetailRequestBean.setGoods_id(Integer.valueOf(intent.getStringExtra("id")));
            goodDetailRequestBean.setProperty(intent.getStringExtra("property"));
            // The amount extra, or 0 when missing, fills both num and total_amount.
            goodDetailRequestBean.setNum(intent.getIntExtra("amount",0));
            goodDetailRequestBean.setTotal_amount(intent.getIntExtra("amount",0));
            goodDetailRequestBeenList.add(goodDetailRequestBean);
            score=intent.getIntExtra("score",0);
            // Without an address the order cannot be priced yet. Pricing happens once the address
            // picker returns one.
            if(consignees!=0) {
                sendGoodDetailOrderRequest(JSON.toJSONString(goodDetailRequestBeenList), consignees, 0, "");
            }else {
                ShowToast.shortToast("请首先添加地址");
            }
            // The list holds exactly one entry, so only position 0 is bound. Its image, name and
            // price come from intent extras, and only the quantity comes from the bean.
            recyclerView.setAdapter(new CommonAdapter<GoodDetailRequestBean>(this,R.layout.confirm_good_item,goodDetailRequestBeenList) {
                @Override
                protected void convert(ViewHolder holder, GoodDetailRequestBean goodDetailRequestBean, int position) {
                    if(position==0) {
                        Glide.with(mContext).load(intent.getStringExtra("image")).into((ImageView) holder.getView(R.id.confirm_order_pic_item));
                        holder.setText(R.id.confirm_order_name_item, intent.getStringExtra("name"));
                        holder.setText(R.id.confirm_order_pro_item, "");
                        holder.setText(R.id.confirm_order_price_item, getString(R.string.price_string).replace("####", intent.getStringExtra("price")));
                        holder.setText(R.id.confirm_order_amount, "x" + String.valueOf(goodDetailRequestBean.getNum()));
                    }
                }
            });
        }else if(type==Constant.FROM_CART) {
            requestGoodBeanList.clear();
            // The cart arrives as JSON in the json extra. Only the first goods group is shown,
            // priced and checked out.
            cartListBean = JSON.parseObject(intent.getStringExtra("json"), CartListBean.class);
            recyclerView.setAdapter(new CommonAdapter<CartListBean.GoodsGroupsBean.GoodsBean>(this,R.layout.confirm_good_item,cartListBean.getGoods_groups().get(0).getGoods()) {
                @Override
                protected void convert(ViewHolder holder, CartListBean.GoodsGroupsBean.GoodsBean goodsBean, int position) {
                    // The first photo's large image is loaded only when the product has photos;
                    // otherwise the image view is not set here.
                    if(goodsBean.getProduct().getPhotos().size()!=0) {
                        Glide.with(mContext).load(goodsBean.getProduct().getPhotos().get(0).getLarge()).into((ImageView) holder.getView(R.id.confirm_order_pic_item));
                    }
                    holder.setText(R.id.confirm_order_name_item, goodsBean.getProduct().getName());
                    holder.setText(R.id.confirm_order_pro_item,goodsBean.getProperty());
                    holder.setText(R.id.confirm_order_price_item, goodsBean.getProduct().getCurrent_price());
                    holder.setText(R.id.confirm_order_amount, "x" + String.valueOf(goodsBean.getAmount()));
                }
            });
            // Builds one request entry per cart line from the product id and the amount. attrs
            // becomes a one-element property list only when isNumeric accepts it: "15" gives
            // ["15"], "a,b" gives [], and an empty attrs gives [""].
            for(int i=0;i<cartListBean.getGoods_groups().get(0).getGoods().size();i++){
                RequestGoodBean requestGoodBean=new RequestGoodBean();
                requestGoodBean.setGoods_id(cartListBean.getGoods_groups().get(0).getGoods().get(i).getProduct().getId());
                requestGoodBean.setNum(cartListBean.getGoods_groups().get(0).getGoods().get(i).getAmount());
                List<String> list=new ArrayList<>();
                if(isNumeric(cartListBean.getGoods_groups().get(0).getGoods().get(i).getAttrs())) {
                    list.add(cartListBean.getGoods_groups().get(0).getGoods().get(i).getAttrs());
                }
                requestGoodBean.setProperty(list);
                requestGoodBeanList.add(requestGoodBean);
            }
            if(consignees!=0) {
                sendGoodDetailOrderRequest(JSON.toJSONString(requestGoodBeanList), consignees, 0, "");
            }else {
                ShowToast.shortToast("请首先添加地址");
            }
        }
        //选择地址
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1=new Intent();
                intent1.setClass(mContext, ChooseAddressActivity.class);
                startActivityForResult(intent1,30);
            }
        });
        //配送方式
        deliverRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2=new Intent();
                intent2.setClass(ConfirmOrderActivity.this,DeliverActivity.class);

                // The shipping request fixes shop to 1 and passes the current address id, which
                // may still be 0.
                DeliverBean deliverBean=new DeliverBean();
                deliverBean.setShop(1);
                deliverBean.setAddress(consignees);

                // Items come from the intent for a single product or from requestGoodBeanList for
                // a cart, each as goods id and quantity.
                List<DeliverItemBean> list=new ArrayList<>();
                if(type==Constant.FROM_GOOD_DETAIL) {
                    DeliverItemBean deliverItemBean = new DeliverItemBean();
                    deliverItemBean.setGoods_id(Integer.valueOf(intent.getStringExtra("id")));
                    deliverItemBean.setNum(intent.getIntExtra("amount", 0));
                    list.add(deliverItemBean);
                }
                if(type==Constant.FROM_CART){
                    for(int i=0;i<requestGoodBeanList.size();i++){
                        DeliverItemBean deliverItemBean=new DeliverItemBean();
                        deliverItemBean.setGoods_id(requestGoodBeanList.get(i).getGoods_id());
                        deliverItemBean.setNum(requestGoodBeanList.get(i).getNum());
                        list.add(deliverItemBean);
                    }
                }

                // products is stored as a JSON string inside the bean, so the extra carries that
                // list serialized twice.
                String json=JSON.toJSONString(list);
                deliverBean.setProducts(json);
                intent2.putExtra("json",JSON.toJSONString(deliverBean));
                startActivityForResult(intent2,VENDOR_CODE);
            }
        });
        // Requested after type and score are set, because the callback combines the balance with
        // score to compute scoreMax.
        sendGetScoreRequest();
        scoreEditText.addTextChangedListener(new EditTextWatcher());
        // Confirm is gated by check(), so both an address and a shipping method are needed before
        // any purchase intent is built.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(check()) {
                    // The single-item purchase sends the product id, amount, property, address,
                    // shipping id and remark. An empty score field becomes "0", and cashgift is
                    // added only when a red packet is set.
                    if(type==Constant.FROM_GOOD_DETAIL) {
                        Intent intent3 = new Intent();
                        PurchaseFromDetailBean purchaseFromDetailBean = new PurchaseFromDetailBean();
                        purchaseFromDetailBean.setAmount(intent.getIntExtra("amount", 0));
                        purchaseFromDetailBean.setConsignee(consignees);
                        purchaseFromDetailBean.setProduct(Integer.valueOf(intent.getStringExtra("id")));
                        purchaseFromDetailBean.setShipping(vendorsBean.getId());
                        purchaseFromDetailBean.setProperty(intent.getStringExtra("property"));
                        if (!"".equals(scoreEditText.getText().toString())) {
                            purchaseFromDetailBean.setScore(scoreEditText.getText().toString());
                        } else {
                            purchaseFromDetailBean.setScore("0");
                        }
                        if(cashgift!=0){
                            purchaseFromDetailBean.setCashgift(cashgift);
                        }
                        purchaseFromDetailBean.setComment(commitEditText.getText().toString());


                        intent3.putExtra("type",Constant.FROM_GOOD_DETAIL);
                        intent3.putExtra("json", JSON.toJSONString(purchaseFromDetailBean));

                        L.d(JSON.toJSONString(purchaseFromDetailBean));


                        intent3.setClass(ConfirmOrderActivity.this, PurchaseActivity.class);
                        startActivity(intent3);
                        // This screen closes after the hand-off, and PurchaseActivity receives the
                        // whole order as the json extra.
                        finish();

                    }else if(type==Constant.FROM_CART){
                        Intent intent4=new Intent();
                        CartCheckoutRequestBean cartCheckoutRequestBean=new CartCheckoutRequestBean();

                        // cart_good_id lists the cart line ids from GoodsBean.getId(), not the
                        // product ids used for pricing, serialized as a JSON string.
                        cartCheckoutRequestBean.setShop(1);
                        cartCheckoutRequestBean.setShipping(vendorsBean.getId());
                        cartCheckoutRequestBean.setConsignee(consignees);

                        List<Integer> listGood=new ArrayList<>();
                        for(int i=0;i<cartListBean.getGoods_groups().get(0).getGoods().size();i++){
                            listGood.add(cartListBean.getGoods_groups().get(0).getGoods().get(i).getId());
                        }
                        cartCheckoutRequestBean.setCart_good_id(JSON.toJSONString(listGood));
                        // Invoice fields, red packet and coupon are all sent as null for cart
                        // orders. Unlike the single-item path, the score text is passed exactly as
                        // typed, even when empty.
                        cartCheckoutRequestBean.setInvoice_type(null);
                        cartCheckoutRequestBean.setInvoice_title(null);
                        cartCheckoutRequestBean.setInvoice_title(null);
                        cartCheckoutRequestBean.setCashgift(null);
                        cartCheckoutRequestBean.setCoupon(null);
                        cartCheckoutRequestBean.setScore(scoreEditText.getText().toString());
                        cartCheckoutRequestBean.setComment(commitEditText.getText().toString());
                        intent4.putExtra("type",Constant.FROM_CART);
                        intent4.putExtra("json",JSON.toJSONString(cartCheckoutRequestBean));
                        intent4.setClass(ConfirmOrderActivity.this,PurchaseActivity.class);
                        startActivity(intent4);
                        finish();
                    }
                }
            }
        });

        // The red packet entry and the remark hint are set up only for single-item orders.
        if(type==Constant.FROM_GOOD_DETAIL) {
            redPacketRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs an address and a shipping method, and passes the last priced total. No
                    // result code is used, so this screen learns of a chosen red packet only
                    // through onUpdateEvent.
                    if(check()) {
                        Double price=orderPriceMainBean.getOrder_price().getTotal_price();
                        startActivity(new Intent(ConfirmOrderActivity.this, ChooseRedPacketActivity.class).putExtra("id", intent.getStringExtra("id")).putExtra("cat",intent.getStringExtra("cat")).putExtra("total_price",price));
                    }

                }
            });
            // When the cat extra is "60", the remark field's hint asks for the phone number or
            // game account to be recharged.
            if("60".equals(intent.getStringExtra("cat"))){
                commitEditText.setHint("虚拟商品请在此填写需充值的手机号或游戏账号信息");
            }

        }

        // Focusing the score field before an address and a shipping method are set disables the
        // field. onActivityResult enables it again when a shipping method returns.
        scoreEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!check()){
                    scoreEditText.setEnabled(false);
                }
            }
        });
    }

    /**
     * The address is checked first, so when neither is set only the address toast shows. Returns
     * true only when consignees is nonzero and a shipping method with a nonzero id exists.
     */
    private boolean check() {
        if(consignees == 0) {
            ShowToast.shortToast("未填写配送地址");
            return false;
        }else if(null==vendorsBean||vendorsBean.getId()==0){
            ShowToast.shortToast("请选择配送方式");
            return false;
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers are expected to finish with result code 10. Any other code, including a
        // cancelled picker, changes nothing.
        if(resultCode==10) {
            if (requestCode == VENDOR_CODE) {
                scoreEditText.setEnabled(true);
                // A new shipping method is priced with an empty score, so the score text is not
                // sent here, though a stored cashgift still is.
                vendorsBean = JSON.parseObject(data.getStringExtra("json"), VendorBean.VendorsBean.class);
                deliverTextView.setText(vendorsBean.getName());
                if (type == Constant.FROM_GOOD_DETAIL) {
                    sendGoodDetailOrderRequest(JSON.toJSONString(goodDetailRequestBeenList), consignees, vendorsBean.getId(), "");
                } else if (type == Constant.FROM_CART) {
                    sendGoodDetailOrderRequest(JSON.toJSONString(requestGoodBeanList), consignees, vendorsBean.getId(), "");
                }
            }
            // Address result: updates the id and the labels and hides the add-address prompt. It
            // then prices the order with the chosen shipping method, or with 0 so that none is
            // sent.
            if (requestCode == 30) {
                consignees=data.getIntExtra("consignees",0);
                addressName.setText(data.getStringExtra("name"));
                addressNumber.setText(data.getStringExtra("mobile"));
                addressTextView.setText(data.getStringExtra("address"));
                addAddressTextView.setVisibility(View.INVISIBLE);
                if (type == Constant.FROM_GOOD_DETAIL) {
                    if (vendorsBean != null) {
                        sendGoodDetailOrderRequest(JSON.toJSONString(goodDetailRequestBeenList), consignees, vendorsBean.getId(), "");
                    } else {
                        sendGoodDetailOrderRequest(JSON.toJSONString(goodDetailRequestBeenList), consignees, 0, "");
                    }
                } else if (type == Constant.FROM_CART) {
                    if (vendorsBean != null) {
                        sendGoodDetailOrderRequest(JSON.toJSONString(requestGoodBeanList), consignees, vendorsBean.getId(), "");
                    } else {
                        sendGoodDetailOrderRequest(JSON.toJSONString(requestGoodBeanList), consignees, 0, "");
                    }
                }
            }
        }
    }

    /**
     * 返回我的积分
     */
    private void sendGetScoreRequest() {
        // Posts an empty JSON body, with the stored user token in the query. On success the tips
        // text fills ####, #@#@ and @@@@ with the balance, the rule and the product limit.
        // Failures are ignored, which leaves scoreMax at 0.
        RequestParams params=new RequestParams(String.format("https://api.mall.example/v2/score/get?token=%s",SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject request=new JSONObject();
        params.setBodyContent(request.toString());

        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                scoreBean=JSON.parseObject(result,ScoreBean.class);
                if(scoreBean!=null){
                    scoreTextView.setText(getString(R.string.confirm_score_tips).replace("####",String.valueOf(scoreBean.getScore())).replace("#@#@",String.valueOf(scoreBean.getRule())).replace("@@@@",String.valueOf(score)));
                    scoreMax= scoreBean.getScore()> score ? score : scoreBean.getScore();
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

    /**
     * 获取收货地址列表
     */
    private void sendConsigneeListRequest() {
        // Posts an empty body with the token as well. On success it shows the add-address prompt
        // only for an empty list. It picks the first entry flagged as default, or else the first
        // entry, fills the address labels and calls initData. If parsing yields null or the
        // request fails, initData never runs, so the listeners stay unattached.
        RequestParams params=new RequestParams(String.format("https://api.mall.example/v2/consignee/list?token=%s",SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject request=new JSONObject();
        params.setBodyContent(request.toString());

        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                consigneesMainBean=JSON.parseObject(result,ConsigneesMainBean.class);
                if(consigneesMainBean!=null){
                    if (consigneesMainBean.getConsignees().size()==0){
                        addAddressTextView.setVisibility(View.VISIBLE);
                    }else {
                        addAddressTextView.setVisibility(View.INVISIBLE);
                    }

                    // Stops at the first default entry, so when two entries are flagged the
                    // earlier one wins.
                    for(int i=0;i<consigneesMainBean.getConsignees().size();i++){
                        if(consigneesMainBean.getConsignees().get(i).isIs_default()){
                            consignees=consigneesMainBean.getConsignees().get(i).getId();
                            ConsigneesUtil consigneesUtil=new ConsigneesUtil(consigneesMainBean.getConsignees().get(i));
                            addressName.setText(consigneesUtil.getName());
                            addressNumber.setText(consigneesUtil.getMobile());
                            addressTextView.setText(consigneesUtil.getAddress());
                            break;
                        }
                    }
                    // Falls back to the first address only when the loop found no default.
                    if(consignees ==0&&consigneesMainBean.getConsignees().size()!=0){
                        consignees=consigneesMainBean.getConsignees().get(0).getId();
                        L.d(consigneesMainBean.getConsignees().get(0).getId()+"");
                        ConsigneesUtil consigneesUtil=new ConsigneesUtil(consigneesMainBean.getConsignees().get(0));
                        addressName.setText(consigneesUtil.getName());
                        addressNumber.setText(consigneesUtil.getMobile());
                        addressTextView.setText(consigneesUtil.getAddress());
                    }
                    initData();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowToast.shortToast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 计算订单金额
     */
    private void sendGoodDetailOrderRequest(String orderProduct,int consignees,int shipping,String score){
        // The consignees and score parameters shadow the fields of the same name, while cashgift
        // is read from the field. A progress dialog is shown and dismissed on success, error or
        // cancel.
        mProcessDialog.setTitle("正在获取订单信息").showNormal();
        RequestParams params=new RequestParams(String.format("https://api.mall.example/v2/order/price?token=%s",SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject request=new JSONObject();
        try {
            request.put("order_product",orderProduct);
            request.put("consignee",consignees);
            // Shipping 0 and an empty score are left out of the body, so callers pass them to
            // price without a method or without score.
            if(shipping!=0) {
                request.put("shipping", shipping);
            }
            if(!"".equals(score)) {
                request.put("score", score);
            }
            if(cashgift!=0){
                request.put("cashgift",cashgift);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Removes each backslash-quote before "[" and after "]" in the serialized body. A
        // bracketed value that was embedded as an escaped string inside order_product then appears
        // as a bare array; for example a property of "[3]" is sent as [3] rather than as a quoted
        // string.
        params.setBodyContent(request.toString().replace("\\\"[","[").replace("]\\\"","]"));
        L.d(request.toString().replace("\\\"[","[").replace("]\\\"","]"));
        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mProcessDialog.dismiss();
                // When parsing yields null, the prices already on screen stay as they are.
                orderPriceMainBean=JSON.parseObject(result,OrderPriceMainBean.class);
                if(orderPriceMainBean!=null){
                    totalPriceTextView.setText(getString(R.string.price_string).replace("####", String.valueOf(orderPriceMainBean.getOrder_price().getTotal_price())));
                    productPriceTextView.setText(getString(R.string.price_string).replace("####", String.valueOf(orderPriceMainBean.getOrder_price().getProduct_price())));
                    shippingPriceTextView.setText(getString(R.string.price_string).replace("####", orderPriceMainBean.getOrder_price().getShipping_price()));
                    discountTextView.setText(getString(R.string.discount_price_string).replace("####", String.valueOf(orderPriceMainBean.getOrder_price().getDiscount_price())));
                    totalPriceBottomTextView.setText(getString(R.string.price_string).replace("####", String.valueOf(orderPriceMainBean.getOrder_price().getTotal_price())));
                    // Only promos named cashgift or score update their lines. When a reply has
                    // neither, the earlier discount text stays on screen.
                    for(int i=0;i<orderPriceMainBean.getOrder_price().getPromos().size();i++){
                        if("cashgift".equals(orderPriceMainBean.getOrder_price().getPromos().get(i).getPromo())){
                            redPacketTextView.setText("-"+getString(R.string.price_string).replace("####",orderPriceMainBean.getOrder_price().getPromos().get(i).getPrice()));
                        }
                        if("score".equals(orderPriceMainBean.getOrder_price().getPromos().get(i).getPromo())){
                            scoreSumTextView.setText("-"+getString(R.string.price_string).replace("####",orderPriceMainBean.getOrder_price().getPromos().get(i).getPrice()));
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowToast.shortToast(ex.getMessage());
                mProcessDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mProcessDialog.dismiss();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Watches the score field and prices the order again on each change that stays within
     * scoreMax.
     */
    private class EditTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field sends no request, so clearing the score does not price the order
            // again.
            if(!"".equals(s.toString())) {
                // A zero with more than one digit, such as "00", empties the field.
                if (Integer.valueOf(s.toString())==0&&s.length()>1){
                    scoreEditText.setText("");
                }
                int currentScore=Integer.valueOf(s.toString());
                // A value above scoreMax empties the field rather than capping it; with scoreMax
                // 200, typing 250 clears it.
                if(currentScore>scoreMax) {
                    scoreEditText.setText("");
                }else {
                    if(type==Constant.FROM_GOOD_DETAIL) {//单独购买
                        // The score is re-stringified after parsing, so "07" is sent as "7". With no
                        // shipping chosen yet, 0 leaves it out, as in onActivityResult.
                        sendGoodDetailOrderRequest(JSON.toJSONString(goodDetailRequestBeenList), consignees, vendorsBean != null ? vendorsBean.getId() : 0, String.valueOf(Integer.valueOf(s.toString())));
                    }else if(type==Constant.FROM_CART) {//从购物车提交订单
                        // The cart path prices requestGoodBeanList the same way, with 0 standing
                        // for a missing shipping method.
                        sendGoodDetailOrderRequest(JSON.toJSONString(requestGoodBeanList), consignees, vendorsBean != null ? vendorsBean.getId() : 0, String.valueOf(Integer.valueOf(s.toString())));
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
