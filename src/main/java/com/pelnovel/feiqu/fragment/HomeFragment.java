/*
 * Builds a home screen that loads a list of PelnovelBean boxes from the server into a cover-flow
 * carousel. It copies the selected box into the name, notes, participant and price texts, and
 * routes taps to the detail, payment, ranking, message, invite, login and tutorial screens.
 * onNewCreate wires every view before any network reply can arrive, so the callbacks can safely
 * write into mData, myAdapter and the text views. pelnovelBean holds the current selection, which
 * the click handlers read. onResume and the two EventBus handlers start or stop background music
 * and a shared rotation animation, and query welfare and prize dialogs until a reply arrives, with
 * the prize query also limited to once per calendar day.
 */
package com.pelnovel.feiqu.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.activity.BoxDetailsActivity;
import com.pelnovel.feiqu.activity.InviteActivity;
import com.pelnovel.feiqu.activity.LoginActivity;
import com.pelnovel.feiqu.activity.MessageActivity;
import com.pelnovel.feiqu.activity.PaymentActivity;
import com.pelnovel.feiqu.activity.RankingActivity;
import com.pelnovel.feiqu.activity.WebActivity;
import com.pelnovel.feiqu.bean.PelnovelBean;
import com.pelnovel.feiqu.dialog.DialogUtils;
import com.pelnovel.feiqu.event.ClickHomeEvent;
import com.pelnovel.feiqu.event.OpenResultEvent;
import com.pelnovel.feiqu.model.AppModel;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.okhttp.http_config.Urls;
import com.pelnovel.feiqu.utils.CommonUtils;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.ImgLoad;
import com.pelnovel.feiqu.utils.MMKUtils;
import com.pelnovel.feiqu.utils.MusicUtil;
import com.pelnovel.feiqu.utils.ThreadUtil;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import recycler.coverflow.CoverFlowLayoutManger;
import recycler.coverflow.RecyclerCoverFlow;

public class HomeFragment extends BaseFragment {

    /**
     * Last view passed to startScanView or endScanView; onDestroy clears the animation on
     * whichever view that was.
     */
    private View mView;
    private RecyclerCoverFlow flowView;
    private MyQuickAdapter myAdapter;
    /**
     * Backing list shared with myAdapter; getAllData appends to it and getOpenBox removes from it,
     * and each change is followed by notifyDataSetChanged.
     */
    private List<PelnovelBean> mData = new ArrayList<>();
    /**
     * Currently selected box; it is null until the first reply or carousel selection, and the
     * click handlers that need it return early while it is null.
     */
    private PelnovelBean pelnovelBean = null;
    private TextView nameTxt, contentTxt, priceTxt, stTxt, noticeTxt;
    private ImageView wanfaView, bangdanView, swbgImg, juanImg, kaiheImg, inviteView,
            messageView, musicImg;
    private MusicUtil musicUtil;
    private Typeface tfRegular;
    private Animation rotateAnimation;
    private View hzView, xsjcView;
    /**
     * Both flags are set only inside a success callback, so an error reply leaves the flag false
     * and the next onResume queries again.
     */
    private boolean hasFuli = false;
    private boolean hasJiangpin = false;
    /**
     * Last tab index received from ClickHomeEvent; onResume resumes music only while it is 0.
     */
    private int index=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(mActivity).inflate(R.layout.fragment_home_new, null);
    }

    @Override
    protected void onNewCreate() {

        tfRegular = Typeface.createFromAsset(mActivity.getAssets(), "fonts/1620207735114872.ttf");
        registerEventBus();
        // One animation instance is shared by swbgImg and musicImg, and it must exist before
        // startScanView runs below.
        rotateAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.circle_rotate);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // The views and the adapter must exist before initData and getMessage run, because their
        // callbacks write into them.
        initView();
        initData();
        getMessage();
        startScanView(swbgImg);
        musicUtil = new MusicUtil(1);
        musicUtil.play();
        startScanView(musicImg);
        musicImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When getState() returns 0, playback restarts through again() and the icon starts
                // rotating; for any other state, playback stops and the rotation is cleared.
                if (musicUtil.getState() == 0) {
                    musicUtil.again();
                    startScanView(musicImg);
                } else {
                    musicUtil.stop();
                    endScanView(musicImg);
                }
            }
        });
    }

    /**
     * Records the selection for the click handlers and fills the text views; every 次 is stripped
     * from the participant count before it is wrapped, so "120次" is shown as 有120人参与.
     */
    private void setViewData(PelnovelBean pelnovelBean) {
        this.pelnovelBean = pelnovelBean;
        nameTxt.setText(pelnovelBean.getSecondaryText());
        contentTxt.setText(pelnovelBean.getSecondaryNotes());
        stTxt.setText("有" + pelnovelBean.getSecondaryNumber().replace("次", "") + "人参与");
        priceTxt.setText(pelnovelBean.getSecondaryPrice());
    }

    @Override
    protected void initView() {
        xsjcView = findViewById(R.id.xsjcView);
        xsjcView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title", "新手教程");
                intent.putExtra("url", "http://www.media-host.example/NewcomerTutorial.mp4");
                startActivity(intent);
            }
        });
        nameTxt = (TextView) findViewById(R.id.nameTxt);
        contentTxt = (TextView) findViewById(R.id.contentTxt);
        priceTxt = (TextView) findViewById(R.id.priceTxt);
        stTxt = (TextView) findViewById(R.id.stTxt);
        hzView = findViewById(R.id.hzView);
        swbgImg = (ImageView) findViewById(R.id.swbgImg);
        juanImg = (ImageView) findViewById(R.id.juanImg);
        juanImg.setVisibility(View.GONE);
        kaiheImg = (ImageView) findViewById(R.id.kaiheImg);
        musicImg = (ImageView) findViewById(R.id.musicImg);
        hzView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first load or selection pelnovelBean is null, so the tap does
                // nothing.
                if (pelnovelBean == null)
                    return;
                Intent intent1 = new Intent(mActivity, BoxDetailsActivity.class);
                intent1.putExtra("id", pelnovelBean.getSecondaryID());
                intent1.putExtra("title", pelnovelBean.getSecondaryText());
                startActivity(intent1);
            }
        });
        kaiheImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pelnovelBean == null)
                    return;
                Intent intent = new Intent(mActivity, PaymentActivity.class);
                intent.putExtra("id", pelnovelBean.getSecondaryID());
                startActivity(intent);
            }
        });
        flowView = (RecyclerCoverFlow) findViewById(R.id.flowView);
        // The adapter is built on mData itself, so later changes to mData only need
        // notifyDataSetChanged.
        myAdapter = new MyQuickAdapter(R.layout.item_box, mData);
        flowView.setAdapter(myAdapter);
        // Each carousel selection change passes the bean at that adapter position to setViewData,
        // which moves the texts and the click targets to it.
        flowView.setOnItemSelectedListener(new CoverFlowLayoutManger.OnSelected() {
            @Override
            public void onItemSelected(int position) {
                setViewData(mData.get(position));
            }
        });
        noticeTxt = (TextView) findViewById(R.id.noticeTxt);


        wanfaView = (ImageView) findViewById(R.id.wanfaView);
        bangdanView = (ImageView) findViewById(R.id.bangdanView);
        messageView = (ImageView) findViewById(R.id.messageView);
        inviteView = (ImageView) findViewById(R.id.inviteView);
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(MessageActivity.class);
            }
        });
        bangdanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(RankingActivity.class);
            }
        });
        inviteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(InviteActivity.class);
            }
        });
        swbgImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // the guest account has to log in first
                if (MMKUtils.getString(MMKUtils.account).equals("TQYK_666666888888")) {
                    StartActivity(LoginActivity.class);
                    return;
                }
                // Reached only for accounts other than the guest literal; nothing opens until a
                // box is selected.
                if (pelnovelBean == null)
                    return;
                DialogUtils dialogUtils = new DialogUtils();
                dialogUtils.showDialogShiWan(getActivity(), pelnovelBean.getBlindText(), pelnovelBean.getSecondaryID());
            }
        });
        wanfaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same account check as the box tap, but this dialog does not need a selected box.
                if (MMKUtils.getString(MMKUtils.account).equals("TQYK_666666888888")) {
                    StartActivity(LoginActivity.class);
                    return;
                }
                DialogUtils dialogUtils = new DialogUtils();
                dialogUtils.showDialogHuodong(mActivity);
            }
        });
    }

    @Override
    protected void initData() {

        getAllData();
    }

    /**
     * Binds each box's image (Urls.baseApiPng followed by its png name), its blind text in the
     * loaded font, and a tap that opens that item's own detail screen, whichever box the carousel
     * has selected.
     */
    public class MyQuickAdapter extends BaseQuickAdapter<PelnovelBean, BaseViewHolder> {
        public MyQuickAdapter(int layoutResId, List<PelnovelBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PelnovelBean item) {

            ImageView picImg = helper.getView(R.id.picImg);
            TextView titleTxt = helper.getView(R.id.titleTxt);

            ImgLoad.LoadImg(Urls.baseApiPng + item.getSecondaryPng(), picImg);
            titleTxt.setText(item.getBlindText());
            titleTxt.setTypeface(tfRegular);


            helper.getView(R.id.itemView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(mActivity, BoxDetailsActivity.class);
                    intent1.putExtra("id", item.getSecondaryID());
                    intent1.putExtra("title", item.getSecondaryText());
                    startActivity(intent1);
                }
            });
        }
    }

    /**
     * Decodes the reply as a map keyed by strings and keeps only its values, so the keys are
     * dropped and the order follows the HashMap's iteration order.
     */
    public void getAllData() {
        InterfaceMode mode = new InterfaceMode(null);
        mode.GetBlind(mActivity, new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")) {
                    Map<String, PelnovelBean> map = GsonUtil.getModel(data, new TypeToken<HashMap<String, PelnovelBean>>() {
                    }.getType());
                    List<PelnovelBean> list = new ArrayList<PelnovelBean>(map.values());
                    // the newcomer box is shown first
                    int xrIndex = -1;
                    // The loop scans the whole list, so when several blind texts contain 新人, the
                    // last one found is moved to the front.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getBlindText().contains("新人")) {
                            xrIndex = i;
                        }
                    }
                    // For example, with [A, B, 新人C], xrIndex is 2, and removing then inserting at
                    // 0 gives [新人C, A, B].
                    if (xrIndex != -1) {
                        PelnovelBean bean = list.get(xrIndex);
                        list.remove(xrIndex);
                        list.add(0, bean);
                    }
                    // Appends to mData, then shows entry 0 so the text views and click handlers
                    // have a selection before any swipe; an empty reply leaves pelnovelBean
                    // unchanged.
                    mData.addAll(list);
                    myAdapter.notifyDataSetChanged();

                    if (mData.size() > 0) {
                        setViewData(mData.get(0));
                    }

                } else ToastUtils.s(msg);
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }

    /**
     * Reads code1, code2 and code3, each itself a JSON string, and stores their systValues into
     * AppModel fields in that order; a missing key or bad JSON stops at that point and leaves the
     * later fields as they were.
     */
    private void getMessage() {
        InterfaceMode mode = new InterfaceMode(null);
        mode.GetMessage(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")) {
                    try {
                        JSONObject js = new JSONObject(data);
                        JSONObject js1 = new JSONObject(js.getString("code1"));
                        AppModel.kefumessage = js1.getString("systValues");
                        JSONObject js2 = new JSONObject(js.getString("code2"));
                        AppModel.palystate = js2.getString("systValues");
                        JSONObject js3 = new JSONObject(js.getString("code3"));
                        AppModel.aboutus = js3.getString("systValues");
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }


    @Override
    public void onResume() {
        // The swbgImg rotation restarts on every resume; music resumes only when the last tab
        // index was 0 and getState() returns 1, and otherwise the icon is set to off.
        super.onResume();
        startScanView(swbgImg);
        if (index==0&&musicUtil.getState() == 1) {
            musicImg.setImageResource(R.mipmap.musicon);
            musicUtil.again();
        } else {
            musicImg.setImageResource(R.mipmap.musicoff);
        }

        // For an account other than the guest literal, welfare is queried on each resume until one
        // success reply sets hasFuli.
        if (!MMKUtils.getString(MMKUtils.account).equals("TQYK_666666888888") && hasFuli == false)
            getFuli();

        if (!MMKUtils.getString(MMKUtils.account).equals("TQYK_666666888888") && hasJiangpin == false) {
            // A stored JP_TIME equal to today's date in yyyy-MM-dd form means the prize was
            // already queried today, so getJiangPin is skipped for the rest of this instance.
            if (MMKUtils.getString(MMKUtils.JP_TIME).equals(TimeUtils.getNowTimeString("yyyy-MM-dd")))
                hasJiangpin = true;
            if (hasJiangpin == false)
                getJiangPin();
        }

        // The notice is refreshed on every resume, for the guest account too.
        GetUserLuckyNotice();
    }

    /**
     * Marks the query as done and stores today's date before parsing, so a non-zero code or an
     * unparseable reply also blocks further queries today. The prize fields are read either from a
     * nested code1 object or from the top level of data. The dialog appears only when name, price
     * and picture are all non-empty.
     */
    private void getJiangPin() {
        InterfaceMode mode = new InterfaceMode(null);
        mode.LuckyQuery(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                hasJiangpin = true;
                MMKUtils.putString(MMKUtils.JP_TIME, TimeUtils.getNowTimeString("yyyy-MM-dd"));
                try {
                    String name = "", pic = "", price = "", desc = "";
                    if (code.equals("0")) {
                        if (data.contains("code1")) {
                            JSONObject json = new JSONObject(data);
                            JSONObject json1 = new JSONObject(json.getString("code1"));
                            name = json1.getString("title");
                            pic = json1.getString("DaiGoodsPng");
                            desc = json1.getString("DaiGoodsText");
                            price = json1.getString("DaiGoodsPrice");

                        } else {
                            JSONObject json1 = new JSONObject(data);
                            name = json1.getString("title");
                            desc = json1.getString("DaiGoodsText");
                            pic = json1.getString("DaiGoodsPng");
                            price = json1.getString("DaiGoodsPrice");
                        }
                    }
                    if (!CommonUtils.isEmpty(name) && !CommonUtils.isEmpty(price) && !CommonUtils.isEmpty(pic)) {
                        new DialogUtils().showDialogOpenJp_home(mActivity, name, pic, price, desc);
                    }
                } catch (Exception e) {
                    // A reply missing one of the fields, or not JSON, shows no dialog.
                }
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }

    /**
     * Any success reply sets hasFuli, whatever the code; the welfare dialog opens on the main
     * thread only when msg contains 待领取.
     */
    private void getFuli() {
        InterfaceMode mode = new InterfaceMode(null);
        mode.QueryWelfare(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                hasFuli = true;

                if (msg.contains("待领取")) {
                    ThreadUtil.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            new DialogUtils().showDialogFuli(getActivity());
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
     * Writes the reply's messges field into noticeTxt and requests focus for it; a non-zero code
     * shows msg as a toast instead.
     */
    public void GetUserLuckyNotice() {
        InterfaceMode mode = new InterfaceMode(null);
        mode.GetUserLucky(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")) {
                    try {
                        JSONObject json = new JSONObject(data);
                        String noticmessage = json.getString("messges");
                        noticeTxt.setText(noticmessage);
                        noticeTxt.requestFocus();
                    } catch (Exception e) {
                        // A reply without messges, or not JSON, leaves the notice as it was.
                    }

                } else ToastUtils.s(msg);
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }

    /**
     * On a successful open result, removes every box whose blind text contains 新人 through the
     * iterator, which avoids a ConcurrentModificationException from removing inside a for-each
     * loop, then refreshes the carousel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getOpenBox(OpenResultEvent event) {
        //开赏结果
        if (event.isOk()) {
            Iterator<PelnovelBean> iterator = mData.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getBlindText().contains("新人")) {
                    iterator.remove();
                }
            }
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the animation on the given view and records it in mView; the music icon is set to off
     * whichever view is passed.
     */
    public void endScanView(View view) {
        musicImg.setImageResource(R.mipmap.musicoff);

        mView = view;
        if (mView != null) {
            mView.clearAnimation();
        }
    }

    /**
     * Starts the shared rotation on the given view, records it in mView, and sets the music icon
     * to on whichever view is passed, which is why onResume sets the icon again afterwards.
     */
    public void startScanView(View view) {
        musicImg.setImageResource(R.mipmap.musicon);

        mView = view;
        if (mView != null) {
            mView.startAnimation(rotateAnimation);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the player, then clears the animation on the last view recorded by
        // startScanView or endScanView.
        musicUtil.onDestroy();
        endScanView(mView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses whenever the fragment leaves the foreground; onResume decides whether it
        // resumes.
        musicUtil.pause();
    }

    /**
     * Stores the tab index for onResume. On tab 0, when getState() returns 1, both rotations
     * restart and playback resumes, and otherwise the music rotation is cleared; on any other tab,
     * playback pauses if getState() returns 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void TabSwitchHome(ClickHomeEvent clickHomeEvent) {
        index = clickHomeEvent.getIndex();
        if (clickHomeEvent.getIndex() == 0) {
            if (musicUtil.getState() == 1) {
                startScanView(musicImg);
                startScanView(swbgImg);
                musicUtil.resume();

            } else {
                endScanView(musicImg);
            }
        } else {
            if (musicUtil.getState() == 1) {
                musicUtil.pause();
            }

        }


    }
}
