/*
 * Lists the user's coupons that are still usable and handles the "立即使用" (use now) button on each.
 * getData loads coupons through InterfaceMode.GetGoodsUn, drops used and expired ones, and refills
 * mData, which is the list the adapter holds. The intent extra "type" decides what the button
 * does. With 0, the screen closes and posts TabEvent(0) on EventBus. With any other value, the
 * coupon is checked with GetAvaiCoupons against openedBoxOdd and SecondaryID, the discounted price
 * is taken from the reply text, and a YhjPayEvent is posted. The adapter repeats the used and
 * expired checks when it builds each row, so the row state and the button action agree.
 */
package com.pelnovel.feiqu.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.CouponBean;
import com.pelnovel.feiqu.event.TabEvent;
import com.pelnovel.feiqu.event.YhjPayEvent;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.TimeUtils;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CouponActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private List<CouponBean> mData = new ArrayList<>();
    private MyQuickAdapter myQuickAdapter;
    /**
     * Read from the intent extra "type". 0 makes the button go back to a tab; any other value
     * makes it validate the coupon for a payment.
     */
    private int type = 0;//是否选择优惠券
    /**
     * Both are read only when the intent carries "openedBoxOdd", and both are passed as they are
     * to GetAvaiCoupons in the non-zero type path.
     */
    private String openedBoxOdd, SecondaryID;

    @Override
    public int getContentView() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initView() {
        setTitleStr("我的优惠券");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", 0);
        }
        if (getIntent().hasExtra("openedBoxOdd")) {
            openedBoxOdd = getIntent().getStringExtra("openedBoxOdd");
            SecondaryID = getIntent().getStringExtra("SecondaryID");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        myQuickAdapter = new MyQuickAdapter(R.layout.item_coupon, mData);

        // Sets the view the adapter shows when mData has no coupons, for example when every
        // returned coupon was filtered out.
        AppUtils.setEmptyView(myQuickAdapter, mContext);

        recyclerView.setAdapter(myQuickAdapter);
    }

    @Override
    protected void initData() {
        getAllData();
    }

    /**
     * Currently only calls getData, so loading the screen means one GetGoodsUn request.
     */
    private void getAllData() {
        getData();//获取数据
    }

    /**
     * 获取数据
     */
    private void getData() {
        InterfaceMode interfaceMode = new InterfaceMode(mContext);
        interfaceMode.GetGoodsUn(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {

                if (code.equals("0")) {

                    // The reply is a JSON object keyed by some id. Only its values become the
                    // list, so the server's key order is not kept.
                    Map<String, CouponBean> map = GsonUtil.getModel(data, new TypeToken<HashMap<String, CouponBean>>() {
                    }.getType());

                    List<CouponBean> list = new ArrayList<>(map.values());
                    // Removal goes through the iterator because removing from the list inside a
                    // for-each loop would throw ConcurrentModificationException.
                    for (Iterator<CouponBean> it = list.iterator(); it.hasNext(); ) {
                        CouponBean coupon = it.next();
                        // A coupon counts as expired once 23:59:59 of its period day is at or
                        // before now. A coupon whose period is today stays listed until the last
                        // second of the day.
                        if (coupon.getCouponState().equals("已使用") || TimeUtils.string2Millis(coupon.getCouponPeriod() + " 23:59:59") <= System.currentTimeMillis()) {
                            it.remove(); // 使用迭代器的remove()方法删除元素
                        }
                    }
                    // mData is the same list object given to the adapter, so it is refilled in
                    // place and notifyDataSetChanged redraws it. Assigning a new list would leave
                    // the adapter on the old one.
                    mData.clear();
                    mData.addAll(list);
                    myQuickAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.s(msg);
                }
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }

    public class MyQuickAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {

        public MyQuickAdapter(int layoutResId, List<CouponBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CouponBean item) {
            LinearLayout bgLineView = helper.getView(R.id.bgLineView);
            TextView contentTxt = helper.getView(R.id.contentTxt);
            TextView endtimeTxt = helper.getView(R.id.endtimeTxt);
            TextView titleTxt = helper.getView(R.id.titleTxt);
            TextView quotaTxt = helper.getView(R.id.quotaTxt);
            View itemView = helper.getView(R.id.itemView);
            TextView shiyongTxt = helper.getView(R.id.shiyongTxt);
            quotaTxt.setText(item.getCouponPrice());
            contentTxt.setText(item.getCouponRange());
            endtimeTxt.setText("有效期至：" + item.getCouponPeriod());
            titleTxt.setText(item.getCouponName());
            if (!item.getCouponState().equals("已使用")) {
                shiyongTxt.setText("立即使用");
                shiyongTxt.setBackgroundResource(R.drawable.bg_button);
                shiyongTxt.setTextColor(CouponActivity.this.mContext.getResources().getColor(R.color.white));
                bgLineView.setBackgroundResource(R.mipmap.icon_yhj1);
            } else {
                shiyongTxt.setText("已使用");
                shiyongTxt.setBackgroundResource(R.drawable.bg_grey5);
                shiyongTxt.setTextColor(CouponActivity.this.mContext.getResources().getColor(R.color.col_979797));
                bgLineView.setBackgroundResource(R.mipmap.icon_yhj2);

            }
            //比较是否超过有效期
            if (TimeUtils.string2Millis(item.getCouponPeriod() + " 23:59:59") <= System.currentTimeMillis()) {
                shiyongTxt.setText("已失效");
                shiyongTxt.setBackgroundResource(R.drawable.bg_grey5);
                shiyongTxt.setTextColor(CouponActivity.this.mContext.getResources().getColor(R.color.col_979797));
                bgLineView.setBackgroundResource(R.mipmap.icon_yhj2);
            }
            shiyongTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action depends on the text shown, so rows marked "已使用" or "已失效" ignore
                    // taps.
                    if (shiyongTxt.getText().toString().equals("立即使用")) {
                        if (type == 0) {
                            finish();
                            EventBus.getDefault().post(new TabEvent(0));
                        } else {
                            InterfaceMode interfaceMode = new InterfaceMode(CouponActivity.this.mContext);
                            interfaceMode.GetAvaiCoupons(item.getCouponText(), openedBoxOdd, SecondaryID, new StringAllCallback() {
                                @Override
                                protected void onSuccess(String code, String msg, String data) {
                                    if (code.equals("0")) {
                                        // The discounted price is taken from the reply message by
                                        // removing the fixed prefix and the "元" suffix. For
                                        // example, "校验成功，优惠价格12.5元" becomes "12.5".
                                        String price = msg.replace("校验成功，优惠价格", "");
                                        price = price.replace("元", "");
                                        finish();
                                        // Passes the coupon code, the parsed price, and a two-line
                                        // label (coupon price, newline, usage range) to whoever
                                        // subscribes to YhjPayEvent.
                                        EventBus.getDefault().post(new YhjPayEvent(item.getCouponText(), price, item.getCouponPrice() + "\n" + item.getCouponRange()));
                                    } else {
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
                }
            });
        }
    }
}
