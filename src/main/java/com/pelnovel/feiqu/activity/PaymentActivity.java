/*
 * Shows a purchase screen for one blind-box item named by the "id" intent extra: it loads the
 * priced options from the server, shows them in a two-column grid with one option highlighted, and
 * starts payment for that option. initData fetches the options through GetOpensBox, and binding
 * the highlighted row writes openedBoxOdd and the displayed price, which the pay button and the
 * coupon screen later read. Pressing pay checks the agreement box, may show first-time notice
 * dialogs, then calls CreatePayment and hands the returned order string to the payment helper.
 * Results come back as EventBus events: a payment success opens OpenDialog, and a coupon choice
 * replaces the coupon text and price.
 */
package com.pelnovel.feiqu.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.CommdiyBean;
import com.pelnovel.feiqu.bean.OpensBoxBean;
import com.pelnovel.feiqu.bean.SelectionBean;
import com.pelnovel.feiqu.dialog.DialogUtils;
import com.pelnovel.feiqu.dialog.OpenDialog;
import com.pelnovel.feiqu.event.PayResultEvent;
import com.pelnovel.feiqu.event.YhjPayEvent;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.okhttp.http_config.Urls;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.CommonUtils;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.MMKUtils;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.pelnovel.feiqu.utils.zfb.ZfbPayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PaymentActivity extends BaseActivity {

    private TextView selectYhjTxt;
    /**
     * Backing list that the adapter wraps directly, so appending here and then notifying the
     * adapter is enough to refresh the grid.
     */
    private List<SelectionBean> mData=new ArrayList<>();
    private MyQuickAdapter myQuickAdapter;
    private TextView priceTxt;
    private CheckBox cb;
    private TextView miaoshuTxt;
    private TextView contentTxt;
    private TextView payTxt;
    private RecyclerView recyclerView;
    private String id;
    /**
     * First OpensBoxBean taken from the GetOpensBox response; it stays null when the response map
     * is empty, and then no options are listed.
     */
    private OpensBoxBean mOpenBox=null;
    /**
     * Coupon value sent with CreatePayment, with empty meaning no coupon; getYhjResult sets it,
     * and choosing another option clears it.
     */
    private String couponText="";
    /**
     * Odd value of the highlighted option, written by the adapter while binding; it is null until
     * that row has been bound once.
     */
    private String openedBoxOdd;//确认抽奖类型
    /**
     * Set only from a successful CreatePayment response, then passed on to OpenDialog and
     * openBlind.
     */
    private String PaymentID;
    @Override
    protected void initView() {
        // Registers before any payment can start, so getPayResult and getYhjResult receive the
        // events posted for this screen.
        RegisterEventBus();
        // Item id sent with every server call here and to the coupon screen.
        id=getIntent().getStringExtra("id");


        setTitleStr("支付");
        selectYhjTxt=(TextView)findViewById(R.id.selectYhjTxt);
        miaoshuTxt=(TextView)findViewById(R.id.miaoshuTxt);
        // The notice text depends on the channel string; the other branch adds points about
        // exchanging unwanted items for coins.
        if (AppUtils.getChannelStr(mContext).equals("huawei")){
            miaoshuTxt.setText("1、18岁以下未成年人请在家长监督下使用。" +
                    "\n" +
                    "2、中奖包邮到家(部分商品偏远地区包含新疆、西藏、海南除外)。由于商品性质特殊，开奖结果产生后，非重大质量问题不支持退换货。" +
                    "\n" +
                    "3、商品抽奖存在概率性，付费请谨慎！通用概率：普通24.252% 高级54.18% 稀有20.964% 史诗0.592% 传说0.012%。" +
                    "\n" +
                    "4、由于盲盒特殊性质，支付成功后不支持退款与提现。");
        }else {
            miaoshuTxt.setText("1、18岁以下未成年人请在家长监督下使用。" +
                    "\n" +
                    "2、中奖包邮到家(部分商品偏远地区包含新疆、西藏、海南除外)。由于商品性质特殊，开奖结果产生后，非重大质量问题不支持退换货。" +
                    "\n" +
                    "3、商品抽奖存在概率性，付费请谨慎！通用概率：普通24.252% 高级54.18% 稀有20.964% 史诗0.592% 传说0.012%。" +
                    "\n" +
                    "4、若开盒选中不喜欢的商品可进行回收兑换幸运币。" +
                    "\n" +
                    "5、由于盲盒特殊性质，支付成功后不支持退款与提现，可兑换幸运币购买喜欢的商品。" +
                    "\n" +
                    "备注：支付后不支持退款。幸运币回收的比例根据市场价格浮动进行调整，平均回收比例为1:20。");
        }
        payTxt=(TextView)findViewById(R.id.payTxt);
        priceTxt=(TextView)findViewById(R.id.priceTxt);
        contentTxt=(TextView)findViewById(R.id.contentTxt);

        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        /**勾选協議*/
        cb=(CheckBox)findViewById(R.id.cb);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
        // Every option row uses the same item layout, in a grid of two columns.
        myQuickAdapter=new MyQuickAdapter(R.layout.item_lianchou,mData);
        recyclerView.setAdapter(myQuickAdapter);
        payTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment is blocked until the service agreement checkbox is ticked.
                if (!cb.isChecked()){
                    ToastUtils.s("请先同意并勾选下方支付服务协议");
                    return;
                }
                // Reset on each click; it becomes true only when the shown price, with ￥ removed,
                // parses to exactly 1, e.g. "￥1.00" gives 1.0 and true, while "￥9.9" or text that
                // cannot be parsed leaves it false.
                isOne=false;
                try{
                    if (Double.parseDouble(priceTxt.getText().toString().replace("￥",""))==1){
                        isOne=true;
                    }
                }catch (Exception e){

                }
                /**第一次盲合付款弹窗,后不在提示*/
                if (CommonUtils.isEmpty(MMKUtils.getString(MMKUtils.PAY_ISKNOW))){
                    // First-payment notice (type 1), shown while PAY_ISKNOW is empty; this class
                    // only reads that flag, and its callback goes on to the one-yuan check.
                    DialogUtils    dialogUtils = new DialogUtils();
                    dialogUtils.showDialogPop(PaymentActivity.this, 1, new DialogUtils.OnlickObjectLinter() {
                        @Override
                        public void ObjectLinter(Object o) {
                            // The one-yuan notice (type 2) is chained after the first notice;
                            // every path ends in toPayData.
                            if (isOne&&CommonUtils.isEmpty(MMKUtils.getString(MMKUtils.PAY_ISKNOW_ONE))){
                                /**第一次支付1元*/
                                DialogUtils    dialogUtils = new DialogUtils();
                                dialogUtils.showDialogPop(PaymentActivity.this, 2, new DialogUtils.OnlickObjectLinter() {
                                    @Override
                                    public void ObjectLinter(Object o) {
                                        toPayData();

                                    }
                                });
                            }else {
                                toPayData();
                            }

                        }
                    });
                }else {
                    // Same one-yuan check, used when the first notice is no longer shown.
                    if (isOne&&CommonUtils.isEmpty(MMKUtils.getString(MMKUtils.PAY_ISKNOW_ONE))){
                        /**第一次支付1元*/
                        DialogUtils  dialogUtils = new DialogUtils();
                        dialogUtils.showDialogPop(PaymentActivity.this, 2, new DialogUtils.OnlickObjectLinter() {
                            @Override
                            public void ObjectLinter(Object o) {
                                toPayData();

                            }
                        });
                    }else {
                        toPayData();
                    }
                }


            }
        });
        contentTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the payment service agreement page in WebActivity.
                Intent intent=new Intent(mContext, WebActivity.class);
                intent.putExtra("title","支付服务协议");
                intent.putExtra("url", Urls.pay_xieyi);
                mContext.startActivity(intent);
            }
        });
        selectYhjTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coupon screen gets type 1, the highlighted option and the item id as
                // SecondaryID; its choice comes back as a YhjPayEvent, not as an activity result.
                Intent intent=new Intent(mContext, CouponActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("openedBoxOdd",openedBoxOdd);
                intent.putExtra("SecondaryID",id);
                startActivity(intent);
            }
        });

    }
    /**
     * A field rather than a local, because the dialog callbacks read it after onClick has
     * returned.
     */
    boolean isOne=false;
    /**
     * Sends the highlighted option, item id and coupon text; on code "0" it reads Privatekey,
     * String and PaymentID from the data JSON, URL-decodes String as UTF-8, builds the order
     * string with that key and starts payment; other codes show the server message.
     */
    private void toPayData() {
        new InterfaceMode(mContext).CreatePayment(openedBoxOdd, id, couponText, new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")){
                    try {
                        JSONObject object=new JSONObject(data);
                        String key=object.getString("Privatekey");
                        String str=object.getString("String");
                        // Stored before payment starts so getPayResult can pass it on once the
                        // payment reports success.
                        PaymentID=object.getString("PaymentID");
                        ZfbPayUtils zfbPayUtils=new ZfbPayUtils(key);
                        String orderStr=zfbPayUtils.getOrderStr(URLDecoder.decode(str,"UTF-8"));
                        zfbPayUtils.Pay(PaymentActivity.this,orderStr);
                    }catch (Exception e){

                    }
                }else {
                    ToastUtils.s(msg);
                }
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);

            }
        });
    }

    @Override
    protected void initData() {
        getdata();
    }
    /**
     * Index of the highlighted option; starting at 0 makes the first row selected by default.
     */
    int mPosition=0;
    private void getdata() {
        new InterfaceMode(mContext).GetOpensBox(id, new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")){
                    // The data is a JSON object whose values are OpensBoxBean entries; the keys
                    // are ignored and only the first value is used.
                    HashMap<String,OpensBoxBean> map= GsonUtil.getModel(data, new TypeToken<HashMap<String,OpensBoxBean>>(){}.getType());
                    List<OpensBoxBean> list=new ArrayList<>(map.values());
                    if(list.size()>0){
                        mOpenBox=list.get(0);
                    }

                    if (mOpenBox!=null){

                    try{
                        // Four pipe-separated fields are read as parallel lists, where element m
                        // of each makes one option. E.g. Pr "59|99", Pi "39|69", Str "A|B", Odd
                        // "1|5" give two options, the first titled A with original price 59,
                        // current price 39 and odd 1. The pipe is escaped because split takes a
                        // regex, and any other list shorter than Pr throws into the catch below.
                        String[] strPr = mOpenBox.getOpenedBoxPr().split("\\|");
                        String[] strPi = mOpenBox.getOpenedBoxPi().split("\\|");
                        String[] strOpen =mOpenBox.getOpenedBoxStr().split("\\|");
                        String[] strOdd =mOpenBox.getOpenedBoxOdd().split("\\|");
                        for (int m=0;m<strPr.length;m++){
                            SelectionBean bean=new SelectionBean();
                            bean.setOdd(strOdd[m]);
                            bean.setPri_xian(strPi[m]);
                            bean.setPri_yuan(strPr[m]);
                            bean.setTitle(strOpen[m]);
                            mData.add(bean);
                        }
                        // One refresh after all rows are added; binding the highlighted row then
                        // fills openedBoxOdd and priceTxt.
                        myQuickAdapter.notifyDataSetChanged();

                    }catch (Exception e){
                        ToastUtils.s("数据异常");
                    }
                    }


                }else {
                    ToastUtils.s(msg);
                }

            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);

            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_payment;
    }
    /**
     * Selection lives in mPosition, and binding the selected row also pushes its odd value and
     * price into the activity's fields.
     */
    public class MyQuickAdapter extends BaseQuickAdapter<SelectionBean, BaseViewHolder>{
        public MyQuickAdapter(int layoutResId, @Nullable List<SelectionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SelectionBean bean) {
            View itemView=helper.getView(R.id.itemView);
            TextView nameTxt=helper.getView(R.id.nameTxt);
            TextView price1Txt=helper.getView(R.id.price1Txt);
            TextView price2Txt=helper.getView(R.id.price2Txt);
            // The row position is found by looking the bean up in the adapter's data.
            int position=getItemPosition(bean);
            nameTxt.setText(bean.getTitle());
            price1Txt.setText("￥"+bean.getPri_yuan());
            price2Txt.setText("￥"+bean.getPri_xian());
            // Strikes through the original price; OR-ing keeps the paint flags already set.
            price1Txt.setPaintFlags(price1Txt.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
            // Each rebind of the selected row rewrites priceTxt with the plain current price,
            // replacing any coupon price shown by getYhjResult.
            if(mPosition==position){
                openedBoxOdd=bean.getOdd();
                priceTxt.setText("￥"+bean.getPri_xian());
                itemView.setBackgroundResource(R.drawable.bg2);

            }else{
                itemView.setBackgroundResource(R.drawable.bg1);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a different row clears the coupon, since it was chosen for the old
                    // option, and rebinds every row so the old highlight goes and the new row sets
                    // the price and odd value; tapping the selected row does nothing.
                    if (mPosition!=position){
                        couponText="";
                        selectYhjTxt.setText("请选择优惠券");
                        selectYhjTxt.setTextColor(mContext.getResources().getColor(R.color.help_color));
                        mPosition=position;
                        notifyDataSetChanged();
                    }

                }
            });
        }
    }

    /**
     * Runs on the main thread; type 0 is handled as success and opens OpenDialog with the item id,
     * option and PaymentID, while any other type shows the event's message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPayResult(PayResultEvent event) {
        if (event.getType() == 0) {
            OpenDialog openDialog=new OpenDialog();
            openDialog.showDialog(this,id,openedBoxOdd,PaymentID);
        } else {
            ToastUtils.s(event.getMsg());
        }

    }
    /**
     * Keeps the chosen coupon for the next CreatePayment and shows the discounted amount and
     * coupon label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getYhjResult(YhjPayEvent event) {
        couponText=event.getCouponText();
        priceTxt.setText("￥"+event.getMoney());
        selectYhjTxt.setText(event.getContent());
        selectYhjTxt.setTextColor(mContext.getResources().getColor(R.color.text0));
    }
    /**
     * Asks for the draw result with the item id, option and PaymentID; a single result gets the
     * single-item dialog and several get the list dialog, and either dialog closes the activity
     * when confirmed, while an empty result shows nothing.
     */
    private void OpenBox() {
        new InterfaceMode(mContext).openBlind(id, openedBoxOdd , PaymentID, new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")){
                    HashMap<String,CommdiyBean> map= GsonUtil.getModel(data, new TypeToken<HashMap<String,CommdiyBean>>(){}.getType());
                    List<CommdiyBean> list=new ArrayList<>(map.values());
                    if (list.size()>0){
                        if(list.size()==1){
                            DialogUtils.showDialogOpen(PaymentActivity.this, list.get(0), new DialogUtils.OnlickObjectLinter() {
                                @Override
                                public void ObjectLinter(Object o) {
                                    finish();
                                }
                            });
                        }else{
                            DialogUtils    dialogUtils = new DialogUtils();
                            dialogUtils.showDialogOpen2(PaymentActivity.this, list, new DialogUtils.OnlickObjectLinter() {
                                @Override
                                public void ObjectLinter(Object o) {
                                    finish();
                                }
                            });
                        }
                    }
                }else {
                    // Logs the server message on failure before showing it.
                    Log.e("akuy_xsd",msg );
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
