/*
 * Shows a full-screen, non-cancelable dialog that opens a box for the given identifiers, lists the
 * prizes the server returns and lets the user swap one prize for a replacement candidate.
 * showDialog resets the shared selection state, plays a waiting sound and, after 1.5 seconds,
 * calls OpenBox, which fills the prize grid and, when there are at least two prizes, calls
 * getChangeGoods for the first one. getChangeGoods fills the horizontal candidate list and records
 * the chosen prize in mPosition1. Tapping a candidate records mPosition2, and changeData sends
 * both choices once the user confirms. The two adapters read these positions to draw their check
 * marks, and both ways out post events and close activities from the host's list.
 */
package com.pelnovel.feiqu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.activity.BaseActivity;
import com.pelnovel.feiqu.activity.BoxDetailsActivity;
import com.pelnovel.feiqu.activity.MainActivity;
import com.pelnovel.feiqu.bean.CommdiyBean;
import com.pelnovel.feiqu.event.OpenResultEvent;
import com.pelnovel.feiqu.event.RefreshEvent;
import com.pelnovel.feiqu.event.TabEvent;
import com.pelnovel.feiqu.model.ConfigModel;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.okhttp.http_config.Urls;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.CommonUtils;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.ImgLoad;
import com.pelnovel.feiqu.utils.MusicUtilOnline;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.pelnovel.feiqu.widget.SquareImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OpenDialog {
    TextView getTxt, contentTxt, changeTxt, numTxt;
    View changeView;
    ImageView ivgif;
    /**
     * Adapters are rebuilt on each server reply, so these references point at whatever list was
     * bound last. The getChangeGoods callback and OpenBox's notify call use myQuickAdapter, so it
     * must exist before they run.
     */
    MyGoodsQuickAdapter myQuickAdapter;
    MyLoDaiQuickAdapter myQuickAdapter2;
    /**
     * Both lists are cleared in showDialog and refilled in place before each new adapter is built.
     * The adapters share these lists, so the positions below index into them directly.
     */
    List<CommdiyBean> mData = new ArrayList<>();
    List<CommdiyBean> mData2 = new ArrayList<>();
    RecyclerView recyclerView1;
    RecyclerView recyclerView2;
    private Activity mContext;
    /**
     * Index in mData of the prize to be replaced, or -1 when none is chosen. It is only set after
     * a candidate request for that prize succeeds.
     */
    private int mPosition1 = -1;
    /**
     * Index in mData2 of the chosen replacement, or -1. It is cleared whenever a new candidate
     * list arrives, so a stale pick from another prize's list cannot be sent.
     */
    private int mPosition2 = -1;
    /**
     * Becomes true once any candidate request returns a non-empty list. Apart from showDialog,
     * nothing sets it back to false. It gates taps in the candidate list.
     */
    private boolean hasChange;
    MusicUtilOnline musicUtilOnline;
    /**
     * Request identifiers copied in showDialog and read later by OpenBox, getChangeGoods and
     * ConfigModel.getJIZi.
     */
    String id, openedBoxOdd, PaymentID;

    /**
     * Must be called on a thread with a Looper, normally the main thread, because new Handler()
     * binds to the caller's looper for the delayed open. The context is cast to BaseActivity in
     * the callbacks, so it must be one.
     */
    public void showDialog(final Activity context, String id, String openedBoxOdd, String PaymentID) {
        // Resets every piece of shared state, because the same instance may be shown again and
        // would otherwise keep selections from the last opening.
        mPosition1 = -1;
        mPosition2 = -1;
        this.id = id;
        this.openedBoxOdd = openedBoxOdd;
        this.PaymentID = PaymentID;
        hasChange = false;
        mContext = context;
        mData.clear();
        mData2.clear();
        final Dialog rootView = new Dialog(context, R.style.BottomDialog);
        rootView.setContentView(R.layout.activity_open);
        getTxt = (TextView) rootView.findViewById(R.id.getTxt);
        contentTxt = (TextView) rootView.findViewById(R.id.contentTxt);
        changeTxt = (TextView) rootView.findViewById(R.id.changeTxt);
        numTxt = (TextView) rootView.findViewById(R.id.numTxt);
        changeView = (View) rootView.findViewById(R.id.changeView);
        ivgif = (ImageView) rootView.findViewById(R.id.ivgif);
        ImgLoad.LoadImgpicGif(R.mipmap.icon_khggif, ivgif);

        ivgif.setVisibility(View.VISIBLE);
        recyclerView1 = (RecyclerView) rootView.findViewById(R.id.recyclerView1);
        recyclerView2 = (RecyclerView) rootView.findViewById(R.id.recyclerView2);

        // One channel gets an empty note. Every other channel gets the fixed recycling note.
        if (AppUtils.getChannelStr(mContext).equals("huawei")) {
            contentTxt.setText("");
        } else {
            contentTxt.setText("备注：若开盒选中商品领取后不喜欢可在仓库中进行回收兑换幸运币,幸运币回收的比例根据市场价格浮动进行调整，平均回收比例为1:20。");
        }

        Window window = rootView.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Sizes the window to the full display in pixels, so the dialog covers the screen.
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        params.height = context.getResources().getDisplayMetrics().heightPixels;
        rootView.show();

        // With back and outside taps disabled, the dialog can only be left through the buttons or
        // the missing-identifier path in OpenBox.
        rootView.setCancelable(false);
        rootView.setCanceledOnTouchOutside(false);

        ivgif.setVisibility(View.VISIBLE);

        // A new player is created for each opening. Its onDestroy is called only on the decline
        // paths and when an identifier is missing.
        musicUtilOnline = new MusicUtilOnline(mContext);
        musicUtilOnline.play("http://assets.example/mus/open_wait.mp3");

        // The 1.5-second delay lets the waiting animation and sound run before the open request is
        // sent. The request and ConfigModel.getJIZi are sent together after that delay.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                OpenBox(context, rootView);
                ConfigModel.getJIZi(context, id, openedBoxOdd);
            }
        }, 1500);

        getTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The refresh event is posted before the question is shown, so listeners refresh
                // even if the user then chooses to leave.
                EventBus.getDefault().post(new RefreshEvent(1));

                DialogUtils dialog = new DialogUtils();
                dialog.showDialogNotice(mContext, "商品已放入待兑换列表，立即前往仓库兑换?", new DialogUtils.OnlickObjectLinter() {

                    @Override
                    public void ObjectLinter(Object object) {
                        // The result is cast straight to int, so the notice dialog must report an
                        // Integer. A value of 1 finishes every tracked activity except
                        // MainActivity and switches it to tab 2. Any other value stops the sound
                        // and finishes only the host.
                        if ((int) object == 1) {
                            for (Activity activity : ((BaseActivity) mContext).getmActivityList()) {
                                if (!(activity instanceof MainActivity)) {
                                    activity.finish();
                                }
                            }
                            EventBus.getDefault().post(new TabEvent(2));
                        } else {
                            if (musicUtilOnline != null)
                                musicUtilOnline.onDestroy();
                            mContext.finish();
                        }
                        rootView.dismiss();
                    }
                });
            }
        });

        changeTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // changeData indexes both lists with these positions, so both must be chosen
                // before the confirmation is offered.
                if (mPosition1 == -1 || mPosition2 == -1) {
                    ToastUtils.s("请先选中要更换与被更换的商品");
                    return;
                }
                DialogUtils.showDialogPop2(context, new DialogUtils.OnlickObjectLinter() {

                    @Override
                    public void ObjectLinter(Object object) {
                        // Only the exact string result "yes" goes on to the swap. Empty or other
                        // results leave everything unchanged.
                        if (!CommonUtils.isEmpty(object.toString())) {
                            if (object.toString().equals("yes")) {
                                changeData(rootView);
                            }

                        }
                    }
                });
            }
        });


    }


    private void OpenBox(Activity context, final Dialog rootView) {
        // All three identifiers are required. If any is empty, no request is made, and the
        // dialog, its waiting sound and the host activity are closed.
        if (!CommonUtils.isEmpty(id) && !CommonUtils.isEmpty(openedBoxOdd) && !CommonUtils.isEmpty(PaymentID)) {
            new InterfaceMode(null).openBlind(id, openedBoxOdd,PaymentID, new StringAllCallback() {
                @Override
                protected void onSuccess(String status, String msg, String data) {
                    // The waiting animation is hidden on every server reply, whether it reports
                    // success or failure.
                    ivgif.setVisibility(View.GONE);
                    if (status.equals("0")) {
                        // On success, any open BoxDetailsActivity is finished and an
                        // OpenResultEvent(true) is posted before the prizes are shown.
                        for (Activity activity : ((BaseActivity) context).getmActivityList()) {
                            if (activity instanceof BoxDetailsActivity) {
                                activity.finish();
                            }
                        }
                        EventBus.getDefault().post(new OpenResultEvent(true));
                        // Prizes come back as a map keyed by some string, and only the values are
                        // kept. The requested type is HashMap, so the grid order follows its
                        // iteration order rather than the order in the response.
                        Map<String, CommdiyBean> listmap = GsonUtil.getModel(data, new TypeToken<HashMap<String, CommdiyBean>>() {
                        }.getType());
                        List<CommdiyBean> orderlist = new ArrayList<>(listmap.values());
                        // With an empty result, the grid, count text and adapter stay as they
                        // were, and no success sound plays.
                        if (orderlist.size() > 0) {
                            if (musicUtilOnline != null)
                                musicUtilOnline.play("http://assets.example/mus/open_ok.mp3");
                            numTxt.setText("恭喜\n获得奖品(" + orderlist.size() + "件)");
                            mData.clear();
                            mData.addAll(orderlist);
                            myQuickAdapter = new MyGoodsQuickAdapter(R.layout.item_goods_new1, mData);
                            recyclerView1.setLayoutManager(new GridLayoutManager(mContext, 3));
                            recyclerView1.setAdapter(myQuickAdapter);
                        }


                        // A swap is offered only with two or more prizes. For example, with three
                        // prizes, the first is auto-selected by requesting its candidates. With
                        // one prize, no candidates are fetched and tapping it does nothing.
                        if (mData.size() > 1) {
                            myQuickAdapter.notifyDataSetChanged();
                            getChangeGoods(mData.get(0).getCommodityText(), 0);
                        }

                    } else {
                        // Failure statuses are logged and shown, but the dialog stays open. The
                        // user then leaves through the get button.
                        Log.e("akuy_xsd", msg);
                        ToastUtils.s(msg);
                    }
                }

                @Override
                protected void onError(String data) {
                    ivgif.setVisibility(View.GONE);
                    ToastUtils.s(data);
                }
            });
        } else {
            ToastUtils.s("服务器异常,请联系客服");
            if (musicUtilOnline != null)
                musicUtilOnline.onDestroy();
            rootView.dismiss();
            mContext.finish();
        }
    }

    /**
     * Fetches replacement candidates for the prize named by commodityText. position is that
     * prize's index in mData, which becomes mPosition1 only if the reply's status is "0".
     */
    private void getChangeGoods(final String commodityText, final int position) {
        new InterfaceMode(mContext).GetReplace(commodityText,id,openedBoxOdd, new StringAllCallback() {

            @Override
            protected void onSuccess(String status, String msg, String data) {
                if (status.equals("0")) {
                    Map<String, CommdiyBean> listmap = GsonUtil.getModel(data, new TypeToken<HashMap<String, CommdiyBean>>() {
                    }.getType());
                    List<CommdiyBean> orderlist = new ArrayList<>(listmap.values());
                    // The change area is revealed only for a non-empty list. An empty list still
                    // replaces mData2, so the candidate row becomes blank.
                    if (orderlist.size() > 0) {
                        changeView.setVisibility(View.VISIBLE);
                        changeTxt.setVisibility(View.VISIBLE);
                        hasChange = true;
                    }
                    mPosition1 = position;
                    // The prize grid is redrawn so its check mark moves to the newly selected
                    // prize.
                    myQuickAdapter.notifyDataSetChanged();
                    mPosition2 = -1;
                    mData2.clear();
                    mData2.addAll(orderlist);
                    myQuickAdapter2 = new MyLoDaiQuickAdapter(R.layout.item_goods4, mData2);
                    recyclerView2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    recyclerView2.setAdapter(myQuickAdapter2);
                }
            }

            // A failure is only shown, so the previous selection and candidate list stay on
            // screen.
            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }

    /**
     * Reached only after the click guard has confirmed both positions are set. It sends the
     * selected prize's goods odd and the chosen candidate's commodity text.
     */
    private void changeData(final Dialog rootView) {
        new InterfaceMode(mContext).ReplaceLottery(mData.get(mPosition1).getGoodsOdd(), mData2.get(mPosition2).getCommodityText(), new StringAllCallback() {

            @Override
            protected void onSuccess(String status, String msg, String data) {
                if (status.equals("0")) {
                    // A successful swap takes the same two ways out as the get button. On a
                    // failure, only the message is shown, and the selections stay for another try.
                    EventBus.getDefault().post(new RefreshEvent(1));

                    DialogUtils dialog = new DialogUtils();
                    dialog.showDialogNotice(mContext, "更换成功商品已放入待兑换列表，立即前往仓库兑换?", new DialogUtils.OnlickObjectLinter() {

                        @Override
                        public void ObjectLinter(Object object) {
                            if ((int) object == 1) {
                                for (Activity activity : ((BaseActivity) mContext).getmActivityList()) {
                                    if (!(activity instanceof MainActivity)) {
                                        activity.finish();
                                    }
                                }
                                EventBus.getDefault().post(new TabEvent(2));
                            } else {
                                if (musicUtilOnline != null)
                                    musicUtilOnline.onDestroy();
                                mContext.finish();
                            }
                            rootView.dismiss();
                        }
                    });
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

    /**
     * Binds the prize grid. It shows a check mark on the item at mPosition1, and a tap requests
     * candidates for that item.
     */
    public class MyGoodsQuickAdapter extends BaseQuickAdapter<CommdiyBean, BaseViewHolder> {

        public MyGoodsQuickAdapter(int layoutResId, List<CommdiyBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final CommdiyBean data) {
            View itemView = helper.getView(R.id.itemView);
            ImageView xuanzeImg = (ImageView) helper.getView(R.id.xuanzeImg);
            SquareImageView img = (SquareImageView) helper.getView(R.id.img);
            View levelView = (View) helper.getView(R.id.levelView);
            TextView nameTxt = (TextView) helper.getView(R.id.nameTxt);
            TextView priceTxt = (TextView) helper.getView(R.id.priceTxt);

            // The position is found from the bean within the adapter's list, not from the holder.
            // The click listener captures it when the item is bound.
            final int position = getItemPosition(data);
            // The first image entry is used. A value starting with "http" is loaded as is, and
            // anything else is prefixed with Urls.baseApiPng. With no entry, the loader is given
            // an empty path.
            if (data.getCommodityPng().size() >= 1) {
                if (data.getCommodityPng().get(0).startsWith("http")) {
                    ImgLoad.LoadImgCornerRadius(data.getCommodityPng().get(0), img, 12);
                } else {
                    ImgLoad.LoadImgCornerRadius(Urls.baseApiPng + data.getCommodityPng().get(0), img, 12);
                }
            } else {
                ImgLoad.LoadImgCornerRadius("", img, 12);
            }
            nameTxt.setText(data.getCommodityText());
            priceTxt.setText(data.getCommodityPrice());

            if (mPosition1 == position)
                xuanzeImg.setVisibility(View.VISIBLE);
            else
                xuanzeImg.setVisibility(View.GONE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping does not move the check mark at once. It moves when getChangeGoods
                    // succeeds and redraws the grid.
                    if (mData.size() > 1) {
                        getChangeGoods(data.getCommodityText(), position);
                    }
                }
            });

            // Five level strings map to badge images. Any other value leaves the badge background
            // as it was.
            if (data.getCommodityLeve().equals("传说")) {
                levelView.setBackgroundResource(R.mipmap.icon_chuanshuo);
            } else if (data.getCommodityLeve().equals("史诗")) {
                levelView.setBackgroundResource(R.mipmap.icon_shishi);
            } else if (data.getCommodityLeve().equals("稀有")) {
                levelView.setBackgroundResource(R.mipmap.icon_xiyou);
            } else if (data.getCommodityLeve().equals("高级")) {
                levelView.setBackgroundResource(R.mipmap.icon_gaoji);
            } else if (data.getCommodityLeve().equals("普通")) {
                levelView.setBackgroundResource(R.mipmap.icon_putong);
            }
        }
    }

    /**
     * Binds the horizontal candidate row. It marks the item at mPosition2 and lets a tap select it
     * once candidates have been offered.
     */
    public class MyLoDaiQuickAdapter extends BaseQuickAdapter<CommdiyBean, BaseViewHolder> {

        public MyLoDaiQuickAdapter(int layoutResId, List<CommdiyBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final CommdiyBean data) {
            View itemView = helper.getView(R.id.itemView);
            ImageView img = (ImageView) helper.getView(R.id.img);
            ImageView xuanzeImg = (ImageView) helper.getView(R.id.xuanzeImg);
            TextView levelTxt = (TextView) helper.getView(R.id.levelTxt);
            TextView nameTxt = (TextView) helper.getView(R.id.nameTxt);
            TextView priceTxt = (TextView) helper.getView(R.id.priceTxt);

            final int position = getItemPosition(data);
            // Image paths are resolved the same way as in the prize grid.
            if (data.getCommodityPng().size() >= 1) {
                if (data.getCommodityPng().get(0).startsWith("http")) {
                    ImgLoad.LoadImgCornerRadius(data.getCommodityPng().get(0), img, 12);
                } else {
                    ImgLoad.LoadImgCornerRadius(Urls.baseApiPng + data.getCommodityPng().get(0), img, 12);
                }
            } else {
                ImgLoad.LoadImgCornerRadius("", img, 12);
            }

            // Unlike the prize grid, the level is shown here as text rather than as a badge image.
            levelTxt.setText(data.getCommodityLeve());
            nameTxt.setText(data.getCommodityText());
            priceTxt.setText(data.getCommodityPrice());

            if (mPosition2 == position)
                xuanzeImg.setVisibility(View.VISIBLE);
            else
                xuanzeImg.setVisibility(View.GONE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until some candidate request has returned a non-empty list.
                    // The whole list is then redrawn so only the tapped item shows the check mark.
                    if (hasChange) {
                        mPosition2 = position;
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

}
