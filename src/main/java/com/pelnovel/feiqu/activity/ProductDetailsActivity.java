/*
 * Shows one GoodsBean passed in the intent under "data": a banner of its getShoppingPng images, a
 * column of detail images, and its price, stock and description. Whether getShoppingID is empty
 * decides which action buttons appear. Buying runs an address dialog, then a note dialog, then
 * GoodsCreatePayment, which gets payment parameters from the server and launches ZfbPayUtils.Pay.
 * A PayResultEvent of type 0 then triggers PurchaseItems with the PaymentID, AddressOdd and note
 * kept in fields. Exchanging goes through the same two dialogs but calls SetShopping directly and
 * posts ReshDataEvent.
 */
package com.pelnovel.feiqu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.AddressBean;
import com.pelnovel.feiqu.bean.BannerBean;
import com.pelnovel.feiqu.bean.GoodsBean;
import com.pelnovel.feiqu.dialog.DialogUtils;
import com.pelnovel.feiqu.event.PayResultEvent;
import com.pelnovel.feiqu.event.ReshDataEvent;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.okhttp.http_config.Urls;
import com.pelnovel.feiqu.utils.CommonUtils;
import com.pelnovel.feiqu.utils.ImgLoad;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.pelnovel.feiqu.utils.zfb.ZfbPayUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ProductDetailsActivity extends BaseActivity {

    private Banner mBanner;
    private TextView goumaiTxt,jifenTxt,duihuanTxt,detailsTxt,kaiheTxt,nameTxt,priceTxt,xiaoliangTxt;
    private LinearLayout linearImgsView;
    private GoodsBean goodsData;
    /**
     * Purchase state carried from the buy dialogs into getPayResult: the note dialog sets
     * AddressOdd and note before payment starts, and GoodsCreatePayment sets PaymentID.
     */
    private String PaymentID,AddressOdd,note;

    @Override
    protected void initView() {
        setTitleVisible(View.GONE);
        // Registers this activity so PayResultEvent posts reach getPayResult.
        RegisterEventBus();
        // Every later step reads goodsData, so this extra must be present.
        goodsData = (GoodsBean) getIntent().getSerializableExtra("data");
        mBanner = (Banner) findViewById(R.id.mBanner);
        linearImgsView = (LinearLayout) findViewById(R.id.linearImgsView);
        goumaiTxt = (TextView) findViewById(R.id.goumaiTxt);
        jifenTxt = (TextView) findViewById(R.id.jifenTxt);
        duihuanTxt = (TextView) findViewById(R.id.duihuanTxt);
        detailsTxt = (TextView) findViewById(R.id.detailsTxt);
        kaiheTxt = (TextView) findViewById(R.id.kaiheTxt);
        nameTxt = (TextView) findViewById(R.id.nameTxt);
        priceTxt = (TextView) findViewById(R.id.priceTxt);
        xiaoliangTxt = (TextView) findViewById(R.id.xiaoliangTxt);

        // An empty shopping price hides jifenTxt rather than showing blank text.
        if(CommonUtils.isEmpty(goodsData.getShoppingPrice())){
            jifenTxt.setVisibility(View.GONE);
        }else {
            jifenTxt.setText(goodsData.getShoppingPrice());
        }
        nameTxt.setText(goodsData.getShoppingText());
        priceTxt.setText("原价："+goodsData.getShoppingRMB());
        goumaiTxt.setText("直接购买");
        xiaoliangTxt.setText("库存："+goodsData.getShoppingCount());
        if(!CommonUtils.isEmpty(goodsData.getCommodityStr())) {

            detailsTxt.setText(goodsData.getCommodityStr());
        }else {
            detailsTxt.setVisibility(View.GONE);

        }
        // An empty ShoppingID hides the exchange button and keeps kaiheTxt; any other value hides
        // kaiheTxt and keeps the exchange button. The buy button stays in both cases.
        if(goodsData.getShoppingID().equals("")){
            duihuanTxt.setVisibility(View.GONE);
        }else{
            kaiheTxt.setVisibility(View.GONE);
        }
        // Adds one ImageView per detail entry, in list order, loading Urls.baseApiPng with the
        // entry appended.
        for(String png: goodsData.getShoppingDetails()){
            ImageView imageView = new ImageView(ProductDetailsActivity.this);
            linearImgsView.addView(imageView);
            ImgLoad.LoadLongImg(ProductDetailsActivity.this, Urls.baseApiPng+png,imageView);
        }

        onClink();
    }

    private void onClink(){
        goumaiTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogUtils().showDialogAddress(goodsData.getShoppingText(), ProductDetailsActivity.this, new DialogUtils.OnlickObjectLinter() {
                    @Override
                    public void ObjectLinter(Object obj) {
                        AddressBean addressBean = (AddressBean) obj;
                        DialogUtils.showDialogEdit(ProductDetailsActivity.this, new DialogUtils.OnlickObjectLinter() {
                            @Override
                            public void ObjectLinter(Object obj) {
                                // note and AddressOdd go into fields rather than locals, because
                                // getPayResult reads them after the payment returns.
                                note = obj.toString();
                                AddressOdd = addressBean.getAddressOdd();
                                GoodsCreatePayment();
                            }
                        });

                    }
                });
            }
        });
        duihuanTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogUtils().showDialogAddress(goodsData.getShoppingText(), ProductDetailsActivity.this, new DialogUtils.OnlickObjectLinter() {
                    @Override
                    public void ObjectLinter(Object obj) {
                        AddressBean addressBean = (AddressBean) obj;
                        DialogUtils.showDialogEdit(ProductDetailsActivity.this, new DialogUtils.OnlickObjectLinter() {
                            @Override
                            public void ObjectLinter(Object obj) {
                                // The exchange path keeps note local and passes both values
                                // straight to SetShopping, leaving the payment fields untouched.
                                String note = obj.toString();
                                SetShopping(note,addressBean.getAddressOdd());
                            }
                        });

                    }
                });
            }
        });
        kaiheTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // kaiheTxt only closes this screen.
                finish();
            }
        });
    }
    @Override
    protected void initData() {
        List<BannerBean> mList = new ArrayList<>();
        // Banner URLs are built the same way as the detail images, by prefixing Urls.baseApiPng.
        for(String url:goodsData.getShoppingPng()){
            mList.add(new BannerBean(Urls.baseApiPng+url));
        }
        initBanner(mList);

    }

    private void initBanner(List<BannerBean> mList) {

        // The banner is made visible only when there is at least one image, but the adapter is set
        // in either case.
        if (mList != null && mList.size() > 0) {
            mBanner.setVisibility(View.VISIBLE);

        }
        mBanner.setAdapter(new BannerImageAdapter<BannerBean>(mList) {
            @Override
            public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
                Glide.with(holder.itemView)
                        .load(data.getImage())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(1)))
                        .into(holder.imageView);
            }
        })
                .setIndicator(new RectangleIndicator(mContext))
                .addBannerLifecycleObserver(this)
                .setOnBannerListener(null);
        mBanner.setClipToOutline(true);
    }

    private void GoodsCreatePayment(){

        // The type is "commodity" for an empty ShoppingID and "shoping" otherwise, matching the
        // button rule in initView.
        new InterfaceMode(mContext).GoodsCreatePayment(goodsData.getShoppingID().equals("")?"commodity":"shoping", goodsData.getShoppingOdd(), new StringAllCallback() {
            @Override
            protected void onSuccess(String data, String msg, String response) {
                if(data.equals("0")){
                    try {
                        JSONObject jo = new JSONObject(response);
                        // The response supplies a key for ZfbPayUtils and a URL-encoded "String",
                        // which is decoded as UTF-8 before getOrderStr builds the order info.
                        // PaymentID is kept for getPayResult.
                        String Privatekey = jo.getString("Privatekey");
                        String String = jo.getString("String");
                        PaymentID = jo.getString("PaymentID");

                        ZfbPayUtils zfbPayUtils = new ZfbPayUtils(Privatekey);
                        String orderInfo = zfbPayUtils.getOrderStr(URLDecoder.decode(String, "UTF-8"));
                        zfbPayUtils.Pay(ProductDetailsActivity.this,orderInfo);
                    } catch (Exception e) {
                    }
                }else {
                    ToastUtils.s(msg);
                }
            }

            @Override
            protected void onError(String info) {
                ToastUtils.s(info);
            }
        });
    }
    private void SetShopping(String note,String AddressOdd){

        new InterfaceMode(mContext).SetShopping(note, goodsData.getShoppingOdd(), AddressOdd, new StringAllCallback() {
            @Override
            protected void onSuccess(String data, String msg, String response) {
                // Posted whenever the request reaches onSuccess, whatever its code, so subscribers
                // refresh; the message is shown as well.
                EventBus.getDefault().post(new ReshDataEvent(true));
                ToastUtils.s(msg);
            }

            @Override
            protected void onError(String info) {
                ToastUtils.s(info);
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_product_details;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPayResult(PayResultEvent event) {

        // Type 0 confirms the purchase on the server using getShoppingOdd and the stored
        // AddressOdd, note and PaymentID. Any other type shows the event message and sends
        // nothing.
        if(event.getType() == 0){
            new InterfaceMode(mContext).PurchaseItems(goodsData.getShoppingOdd(),AddressOdd,note,PaymentID, new StringAllCallback() {
                @Override
                protected void onSuccess(String data, String msg, String response) {
                    ToastUtils.s(msg);
                }

                @Override
                protected void onError(String info) {
                    ToastUtils.s(info);
                }
            });
        }else {
            ToastUtils.s(event.getMsg());
        }
    }
}
