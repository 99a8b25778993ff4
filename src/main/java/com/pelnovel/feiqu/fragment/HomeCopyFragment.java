/*
 * Builds a home screen that, once created, loads a recommended item list from the server into a
 * single-column list and wires header views to ranking, message and play-method screens and to a
 * tab switch posted on the EventBus. Each resume may query Fuli and JiangPin status and show a
 * dialog when they report something, then refreshes the notice text. The flags hasFuli and
 * hasJiangpin, plus a date stored under MMKUtils.JP_TIME, stop those two queries from repeating:
 * Fuli once per fragment instance, JiangPin once per calendar day. Replies arrive through
 * StringAllCallback as code, msg and data strings, and every handler except getFuli's checks for
 * code "0".
 */
package com.pelnovel.feiqu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.activity.BoxDetailsActivity;
import com.pelnovel.feiqu.activity.MessageActivity;
import com.pelnovel.feiqu.activity.PlayingMethodActivity;
import com.pelnovel.feiqu.activity.RankingActivity;
import com.pelnovel.feiqu.bean.BannerBean;
import com.pelnovel.feiqu.bean.PelnovelBean;
import com.pelnovel.feiqu.bean.PelnovelNewBean;
import com.pelnovel.feiqu.dialog.DialogUtils;
import com.pelnovel.feiqu.event.TabEvent;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.utils.CommonUtils;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.ImgLoad;
import com.pelnovel.feiqu.utils.MMKUtils;
import com.pelnovel.feiqu.utils.ThreadUtil;
import com.pelnovel.feiqu.utils.TimeUtils;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeCopyFragment extends BaseFragment {

    private View bangdanView, messageView, more1View, wanfaView;
    private RecyclerView recyclerView1;
    private Banner mBanner;
    /**
     * Backing list shared with myQuickAdapter; setData only appends to it and nothing here clears
     * it, so a second setData call would add the rows again.
     */
    private List<PelnovelNewBean> mData = new ArrayList<>();
    private MyQuickAdapter myQuickAdapter;
    private TextView noticeTxt;
    /**
     * Set to true inside server callbacks and never reset, so they last as long as this fragment
     * instance.
     */
    private boolean hasFuli = false, hasJiangpin = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(mActivity).inflate(R.layout.fragment_home, null);
    }

    @Override
    protected void onNewCreate() {
        // initView must run first because setData, reached from initData's request, calls
        // notifyDataSetChanged on the adapter that initView creates.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        bangdanView = findViewById(R.id.bangdanView);
        messageView = findViewById(R.id.messageView);
        more1View = findViewById(R.id.more1View);
        noticeTxt = findViewById(R.id.noticeTxt);
        noticeTxt.requestFocus();
        wanfaView = findViewById(R.id.wanfaView);
        mBanner = findViewById(R.id.mBanner);
        recyclerView1 = findViewById(R.id.recyclerView);
        // A GridLayoutManager with a span count of 1 places one item per row, like a vertical
        // list.
        recyclerView1.setLayoutManager(new GridLayoutManager(mActivity, 1));
        // The adapter is given mData itself, so rows that setData appends appear once
        // notifyDataSetChanged is called.
        myQuickAdapter = new MyQuickAdapter(R.layout.item_box2, mData);
        recyclerView1.setAdapter(myQuickAdapter);

        bangdanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(RankingActivity.class);
            }
        });
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(MessageActivity.class);
            }
        });

        more1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts no activity; it posts a TabEvent carrying 1 on the default bus, and any
                // subscriber registered there decides what to do with it.
                EventBus.getDefault().post(new TabEvent(1));
            }
        });
        wanfaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(PlayingMethodActivity.class);
            }
        });

    }

    @Override
    protected void initData() {
        // Both requests start together and their callbacks may arrive in either order; neither
        // depends on the other.
        getManghe();
        getMessage();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The guest account never gets the welfare query.
        if (!MMKUtils.getString(MMKUtils.account).equals("TQYK_666666888888")) {
            // hasFuli turns true only in onSuccess, so after an onError the next resume asks
            // again.
            if (!hasFuli) {
                getFuli();
            }
        }
        //获取奖品
        if (!MMKUtils.getString(MMKUtils.account).equals("TQYK_666666888888") && !hasJiangpin) {
            // JP_TIME holds the yyyy-MM-dd string of the last successful LuckyQuery, so a success
            // earlier the same day, even from an earlier fragment instance, suppresses the query;
            // on the next day the strings differ and it runs again.
            if (MMKUtils.getString(MMKUtils.JP_TIME).equals(TimeUtils.getNowTimeString("yyyy-MM-dd"))) {
                hasJiangpin = true;
            }
            if (!hasJiangpin) {
                getJiangPin();
            }
        }
        // Runs on every resume with no guard, so the notice text is refetched each time the screen
        // returns.
        GetUserLuckyNotice();
    }

    private void getJiangPin() {
        InterfaceMode interfaceMode = new InterfaceMode(null);
        interfaceMode.LuckyQuery(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                // Marked done before the reply is parsed, so a non-"0" code or a reply without a
                // prize still counts as today's query.
                hasJiangpin = true;
                MMKUtils.putString(MMKUtils.JP_TIME, TimeUtils.getNowTimeString("yyyy-MM-dd"));
                try {
                    String title = "", png = "", text = "", price = "";

                    if (code.equals("0")) {
                        // Two reply shapes are accepted: fields nested in a JSON string under
                        // "code1", which is parsed a second time, or the same fields at the top
                        // level of data.
                        if (data.contains("code1")) {

                            JSONObject jsonObject = new JSONObject(data);
                            JSONObject code1Body = new JSONObject(jsonObject.getString("code1"));
                            title = code1Body.getString("title");
                            png = code1Body.getString("DaiGoodsPng");
                            text = code1Body.getString("DaiGoodsText");
                            price = code1Body.getString("DaiGoodsPrice");
                        } else {

                            JSONObject body = new JSONObject(data);
                            title = body.getString("title");
                            text = body.getString("DaiGoodsText");
                            png = body.getString("DaiGoodsPng");
                            price = body.getString("DaiGoodsPrice");
                        }
                    }
                    // A dialog appears only when title, price and png are all non-empty; text may
                    // be empty. With a non-"0" code all four stay "", so nothing is shown.
                    if (!CommonUtils.isEmpty(title) && !CommonUtils.isEmpty(price) && !CommonUtils.isEmpty(png)) {
                        DialogUtils dialogUtils = new DialogUtils();
                        dialogUtils.showDialogOpenJp_home(mActivity, title, png, price, text);
                    }

                } catch (Exception e) {
                    // A missing key makes getString throw JSONException, which is rethrown
                    // unchecked from inside the callback.
                    throw new RuntimeException(e);
                }
            }

            @Override
            protected void onError(String data) {
                // The error text is shown as a toast; hasJiangpin stays false, so the next resume
                // retries unless JP_TIME already matches today.
                ToastUtils.s(data);
            }
        });
    }

    private void getFuli() {
        InterfaceMode interfaceMode = new InterfaceMode(null);
        interfaceMode.QueryWelfare(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                // Set on any successful reply; the code is not inspected here.
                hasFuli = true;
                // The dialog is shown only when msg contains "待领取", and it is posted to the main
                // thread with the host activity from getActivity().
                if (msg.contains("待领取")) {
                    ThreadUtil.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils dialogUtils = new DialogUtils();
                            dialogUtils.showDialogFuli(getActivity());
                        }
                    });
                }
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }

    private void getManghe() {
        InterfaceMode interfaceMode = new InterfaceMode(null);
        interfaceMode.GetRecommend(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                Log.e("akuy_cdata", data);
                if (code.equals("0")) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // "code1" is itself a JSON string, parsed again by Gson into PelnovelBean.
                        String code1 = jsonObject.getString("code1");
                        PelnovelBean pelnovelBean = GsonUtil.getModel(code1, PelnovelBean.class);
                        // setData touches the adapter, so it is posted to the main thread rather
                        // than run in the callback.
                        ThreadUtil.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                setData(pelnovelBean);
                            }
                        });
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }

    private void setData(PelnovelBean pelnovelBean) {
        try {
            // Each Secondary field holds a "|"-separated list, and position i across all six
            // arrays forms one row. The bar is escaped because split takes a regex in which a bare
            // "|" is alternation. For example, a SecondaryID of "a|b|c" yields three rows; a
            // trailing bar, as in "a|b|", yields two because split drops trailing empty strings.
            String[] SecondaryIDary = pelnovelBean.getSecondaryID().split("\\|");
            String[] SecondaryTextary = pelnovelBean.getSecondaryText().split("\\|");
            String[] SecondaryPngary = pelnovelBean.getSecondaryPng().split("\\|");
            String[] SecondaryPriceary = pelnovelBean.getSecondaryPrice().split("\\|");
            String[] SecondaryNotesary = pelnovelBean.getSecondaryNotes().split("\\|");
            String[] SecondaryNumberary = pelnovelBean.getSecondaryNumber().split("\\|");

            // The row count comes from the ID array alone; if another array is shorter, indexing
            // throws, and rows added before that remain in mData without a notifyDataSetChanged
            // call.
            for (int i = 0; i < SecondaryIDary.length; i++) {
                PelnovelNewBean pelnovelNewBean = new PelnovelNewBean();
                pelnovelNewBean.setId(SecondaryIDary[i]);
                pelnovelNewBean.setText(SecondaryTextary[i]);
                pelnovelNewBean.setPng(SecondaryPngary[i]);
                pelnovelNewBean.setPrice(SecondaryPriceary[i]);
                pelnovelNewBean.setNumber(SecondaryNumberary[i]);
                pelnovelNewBean.setNotes(SecondaryNotesary[i]);
                mData.add(pelnovelNewBean);
            }

            myQuickAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Any failure, including a null field from the bean, ends with the same "数据异常" toast
            // and is not rethrown.
            ToastUtils.s("数据异常");
        }
    }

    private void getMessage() {
        InterfaceMode interfaceMode = new InterfaceMode(null);
        interfaceMode.GetMessage(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                Log.e("akuy_datadd", data);
                if (code.equals("0")) {
                    ThreadUtil.runOnNew(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }

    /**
     * Binds one PelnovelNewBean to an item_box2 row; clicking a row opens its details.
     */
    public class MyQuickAdapter extends BaseQuickAdapter<PelnovelNewBean, BaseViewHolder> {

        public MyQuickAdapter(int layoutResId, List<PelnovelNewBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, PelnovelNewBean data) {
            TextView nameTxt = holder.getView(R.id.nameTxt);
            TextView contentTxt = holder.getView(R.id.contentTxt);
            TextView numTxt = holder.getView(R.id.numTxt);
            ImageView picImg = holder.getView(R.id.picImg);
            TextView moneyTxt = holder.getView(R.id.moneyTxt);

            nameTxt.setText(data.getText());
            contentTxt.setText(data.getNotes());
            // The number has every "次" removed before it is wrapped, so "12次" becomes "有12人参与".
            numTxt.setText("有" + data.getNumber().replace("次", "") + "人参与");
            moneyTxt.setText(data.getPrice());
            ImgLoad.LoadImgCornerRadius(data.getPng(), picImg, 20);

            // A new listener replaces the old one on each bind, so a recycled view opens the
            // details of the item it currently shows, passing its id and text as the "id" and
            // "title" extras.
            holder.getView(R.id.itemView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, BoxDetailsActivity.class);
                    intent.putExtra("id", data.getId());
                    intent.putExtra("title", data.getText());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * The banner is made visible only for a non-empty list; with a null or empty list its
     * visibility is left as it was.
     */
    private void initBanner(List<BannerBean> mList) {
        if (mList != null && mList.size() > 0) {
            mBanner.setVisibility(View.VISIBLE);
        }

        //设置适配器
        mBanner.setAdapter(new BannerImageAdapter<BannerBean>(mList) {
                    // Glide loads each BannerBean's image into the holder's ImageView with a
                    // RoundedCorners transform of radius 1.
                    @Override
                    public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
                        //图片加载自己实现
                        Glide.with(holder.itemView)
                                .load(data.getImage())
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(1)))
                                .into(holder.imageView);
                    }
                }).setIndicator(new RectangleIndicator(getContext()))
                //设置生命周期观察者
                .addBannerLifecycleObserver(this)
                //设置点击事件
                .setOnBannerListener(null);
//圆角
        mBanner.setClipToOutline(true);
    }

    /**
     * Fetches the notice text that onResume refreshes on every return to this screen.
     */
    public void GetUserLuckyNotice() {
        InterfaceMode interfaceMode = new InterfaceMode(null);
        interfaceMode.GetUserLucky(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")) {
                    try {
                        JSONObject j = new JSONObject(data);
                        // The key is read exactly as "messges"; a reply without it throws and is
                        // rethrown below.
                        String messges = j.getString("messges");
                        noticeTxt.setText(messges);
                        // Focus is requested again after the text changes, repeating what initView
                        // does on creation.
                        noticeTxt.requestFocus();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    // Unlike the other handlers, a non-"0" code here shows the server's msg as a
                    // toast.
                    ToastUtils.s(msg);
                }
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }
}
