/*
 * Profile screen showing the user's avatar, name, invitation code, points, coupons and an
 * unread-message badge, plus rows that open other screens or a tip dialog. onNewCreate registers
 * for event bus events before binding views and requesting the unread count, so the UnReadMsgEvent
 * posted by GetUnreadMessages reaches UnReadData. Profile data is fetched on every onResume and
 * again when a ReshDataEvent with isOk arrives. Results are stored through MMKUtils and applied to
 * the views on the main thread. userDataBean is shared between that fetch and the points row's
 * click handler.
 */
package com.pelnovel.feiqu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.activity.AboutUsActivity;
import com.pelnovel.feiqu.activity.AddressManageActivity;
import com.pelnovel.feiqu.activity.AfterSalesActivity;
import com.pelnovel.feiqu.activity.BusinessActivity;
import com.pelnovel.feiqu.activity.ContactActivity;
import com.pelnovel.feiqu.activity.CouponActivity;
import com.pelnovel.feiqu.activity.IntegralActivity;
import com.pelnovel.feiqu.activity.PersonalCenterActivity;
import com.pelnovel.feiqu.activity.SettingActivity;
import com.pelnovel.feiqu.activity.WebActivity;
import com.pelnovel.feiqu.bean.UserDataBean;
import com.pelnovel.feiqu.dialog.DialogUtils;
import com.pelnovel.feiqu.event.ReshDataEvent;
import com.pelnovel.feiqu.event.UnReadMsgEvent;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.okhttp.http_config.Urls;
import com.pelnovel.feiqu.utils.CommonUtils;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.ImgLoad;
import com.pelnovel.feiqu.utils.MMKUtils;
import com.pelnovel.feiqu.utils.ThreadUtil;
import com.pelnovel.feiqu.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {

    private ImageView headImg;
    private TextView nameTxt;
    private TextView contentTxt;
    private TextView jifenTxt;
    private TextView juanTxt;
    /**
     * Last profile received from the server. It is null until the first successful fetch, and it
     * stays null while the fixed account checked in getData is stored.
     */
    private UserDataBean userDataBean;
    private View settingView;
    private View hwtjView;
    private View yhxyView;
    private View yszcView;
    private View aboutusView;
    private View lxkfView;
    private View yhjView;
    private View jifenView;
    private View userView;
    private View addressView;
    private View hezuoView;
    private View shouhouView;
    private TextView unreadTxt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(mActivity).inflate(R.layout.fragment_mine, null);
    }

    @Override
    protected void onNewCreate() {
        // Registration comes first because an event posted while no subscriber is registered is
        // not delivered later, and GetUnreadMessages below posts one.
        registerEventBus();
        initView();
        initData();
        GetUnreadMessages();
    }


    @Override
    protected void initView() {
        hezuoView = findViewById(R.id.hezuoView);
        shouhouView = findViewById(R.id.shouhouView);
        unreadTxt = (TextView) findViewById(R.id.unreadTxt);
        hwtjView = findViewById(R.id.hwtjView);
        yhxyView = findViewById(R.id.yhxyView);
        yszcView = findViewById(R.id.yszcView);
        aboutusView = findViewById(R.id.aboutusView);
        jifenTxt = (TextView) findViewById(R.id.jifenTxt);
        juanTxt = (TextView) findViewById(R.id.juanTxt);
        nameTxt = (TextView) findViewById(R.id.nameTxt);
        contentTxt = (TextView) findViewById(R.id.contentTxt);
        headImg = (ImageView) findViewById(R.id.headImg);
        userView = findViewById(R.id.userView);
        yhjView = findViewById(R.id.yhjView);
        jifenView = findViewById(R.id.jifenView);
        settingView = findViewById(R.id.settingView);
        lxkfView = findViewById(R.id.lxkfView);
        addressView = findViewById(R.id.addressView);
        onclick();
    }

    /**
     * Each row either opens an activity, opens WebActivity with a title and address, or shows a
     * tip dialog.
     */
    private void onclick() {


        hwtjView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialogTip(mActivity, "点击联系客服，提交申请的盲盒类型、奖品名称和商品链接。");
            }
        });

        yszcView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WebActivity receives the page title under "title" and the address under "url".
                Intent intent = new Intent(mActivity, WebActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", Urls.yinsizhengce);
                startActivity(intent);
            }
        });

        yhxyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", Urls.xieyi);
                startActivity(intent);
            }
        });

        aboutusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(AboutUsActivity.class);
            }
        });

        lxkfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(ContactActivity.class);
            }
        });

        yhjView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(CouponActivity.class);
            }
        });
        jifenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, IntegralActivity.class);
                // user data is not loaded yet (or never, for the guest account)
                if (userDataBean != null) {
                    intent.putExtra("data", userDataBean.getUserPoints());
                }
                startActivity(intent);

            }
        });

        userView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(PersonalCenterActivity.class);
            }
        });

        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(AddressManageActivity.class);
            }
        });

        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(SettingActivity.class);
            }
        });

        hezuoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(BusinessActivity.class);
            }
        });

        shouhouView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(AfterSalesActivity.class);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so points and coupons changed elsewhere show up
        // here.
        getData();
    }

    private void getData() {
        // When the stored account equals this fixed value, no request is made and the views keep
        // their layout defaults.
        if (MMKUtils.getString(MMKUtils.account).equals("TQYK_666666888888")) {
            return;
        }
        InterfaceMode interfaceMode = new InterfaceMode(null);
        interfaceMode.UserData(MMKUtils.getString(MMKUtils.account), new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                // A non-"0" code is ignored without any message. Only the onError path shows a
                // toast.
                if (code.equals("0")) {
                    // The parsed profile is kept both in the field, for the points click handler,
                    // and in MMKUtils.
                    userDataBean = GsonUtil.getModel(data, UserDataBean.class);
                    MMKUtils.setUserData(userDataBean);
                    // The views are touched only inside runOnMain, so the callback itself never
                    // updates UI directly.
                    ThreadUtil.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // Each field replaces its view only when the value is non-empty. An
                            // empty value leaves whatever was shown before, such as the points
                            // from an earlier fetch.
                            if (!CommonUtils.isEmpty(userDataBean.getUserPicture())) {
                                ImgLoad.LoadImgCircleSideColor(userDataBean.getUserPicture(), headImg, "#6A3DE6");
                            }
                            if (!CommonUtils.isEmpty(userDataBean.getUserName())) {
                                nameTxt.setText(userDataBean.getUserName());
                            }

                            if (!CommonUtils.isEmpty(userDataBean.getUserInvitation())) {
                                contentTxt.setText("ID/邀请码 " + userDataBean.getUserInvitation());
                            }

                            if (!CommonUtils.isEmpty(userDataBean.getUserPoints())) {
                                jifenTxt.setText(userDataBean.getUserPoints());
                            }

                            if (!CommonUtils.isEmpty(userDataBean.getUserCoupons())) {
                                juanTxt.setText(userDataBean.getUserCoupons());
                            }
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UnReadData(UnReadMsgEvent unReadMsgEvent) {
        // A non-empty message shows the badge with that text. An empty message hides it, which is
        // what GetUnreadMessages posts for any non-"0" code.
        if (!CommonUtils.isEmpty(unReadMsgEvent.getMsg())) {
            unreadTxt.setVisibility(View.VISIBLE);
            unreadTxt.setText(unReadMsgEvent.getMsg());
        } else {
            unreadTxt.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReshData(ReshDataEvent reshDataEvent) {
        // Only events with isOk set trigger a reload.
        if (reshDataEvent.isOk()) {
            getData();
        }
    }


    /**
     * Because it is static, it can be called without an instance. Its result reaches UnReadData in
     * registered instances only through the posted event.
     */
    public static void GetUnreadMessages() {
        InterfaceMode interfaceMode = new InterfaceMode(null);
        interfaceMode.GetUnreadMessages(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                String unread = "";
                if (code.equals("0")) {
                    // Every "true=" is removed from the message, so "true=3" becomes "3".
                    unread = msg.replace("true=", "");
                }
                EventBus.getDefault().post(new UnReadMsgEvent(unread));
            }

            // A failure posts nothing, so the badge keeps its previous state.
            @Override
            protected void onError(String data) {

            }
        });
    }

    /**
     * Nothing is loaded here. Profile loading happens in onResume and the unread count in
     * onNewCreate.
     */
    @Override
    protected void initData() {

    }
}
