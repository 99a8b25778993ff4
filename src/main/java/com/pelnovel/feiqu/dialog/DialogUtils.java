/*
 * Builds and shows the app's modal dialogs. Each method inflates its own layout into a Dialog with
 * the BottomDialog style, sets the window width to the screen width, anchors it to the bottom or
 * the centre, then wires any buttons. Results go back to callers in several ways: through the
 * single-method OnlickObjectLinter callback, by starting another Activity, by posting an EventBus
 * event, or through server calls made by InterfaceMode, whose StringAllCallback reports a code
 * where "0" counts as success. List dialogs fill RecyclerViews through the non-static inner
 * BaseQuickAdapter subclasses at the end, so those methods need a DialogUtils instance. Row
 * selection for the address and exchange lists lives in the instance fields mPosition and
 * mPositionDh, which the adapters write on tap and the confirm buttons read.
 */
package com.pelnovel.feiqu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureConfig;
import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.activity.AddressCreateActivity;
import com.pelnovel.feiqu.activity.BoxDetailsActivity;
import com.pelnovel.feiqu.activity.HuoDongActivity;
import com.pelnovel.feiqu.activity.MainActivity;
import com.pelnovel.feiqu.activity.OpenShiwanActivity;
import com.pelnovel.feiqu.activity.WebActivity;
import com.pelnovel.feiqu.bean.AddressBean;
import com.pelnovel.feiqu.bean.CommdiyBean;
import com.pelnovel.feiqu.bean.DuiHuanBean;
import com.pelnovel.feiqu.bean.FuliBean;
import com.pelnovel.feiqu.bean.JiangPinBean;
import com.pelnovel.feiqu.bean.ShiWBean;
import com.pelnovel.feiqu.event.TabEvent;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.okhttp.http_config.Urls;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.CommonUtils;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.ImgLoad;
import com.pelnovel.feiqu.utils.MMKUtils;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.pelnovel.feiqu.utils.zfb.ZfbPayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <dl>
 * <dd>Description:弹框管理类</dd>
 */
public class DialogUtils {

    /**
     * Font shared by every instance. It is loaded lazily from the app assets on the first
     * showDialogBox call and then reused, so the asset is read at most once while the class stays
     * loaded.
     */
    private static Typeface tfRegular;

    /**
     * Single-method callback the dialogs use to hand a result back. The payload type differs per
     * dialog (Integer 1 or 2, a String, an AddressBean, or null), so each caller must know what
     * the dialog it opened sends.
     */
    public interface OnlickObjectLinter {
        void ObjectLinter(Object object);
    }

    /**
     * Activity last passed to showDialogAddress. The confirm handler reads it through
     * DialogUtils.this because the method parameter of the same name shadows it.
     */
    private Activity mContext;
    /**
     * Index of the chosen row in the address list, with -1 meaning none. MyQuickAdapter writes it
     * on tap, or when it binds a default address while the value is still -1, and the confirm
     * button of showDialogAddress reads it. It belongs to the instance, not to one dialog.
     */
    private int mPosition = -1;
    /**
     * Index of the chosen item in the exchange grid, with -1 meaning none. Only taps in
     * DuiHGoodsQuickAdapter set it, and the confirm button in JiZiDuiHuan reads it to pick the
     * item sent to the server.
     */
    private int mPositionDh = -1;

    /**
     * After-sales type picked in the radio group of showDialogShouhou. Empty means nothing is
     * picked yet, and the confirm button refuses to submit while it stays empty.
     */
    String type_sh = "";

    /**
     * Bottom sheet for an after-sales request. The user must pick a type from the radio group and
     * type a reason before SetAfterSales is called, and the dialog stays open until the server
     * answers with code "0".
     */
    public void showDialogShouhou(Activity mContext) {
        // Reset so that a choice made in an earlier dialog from this instance cannot be submitted
        // without a new pick.
        type_sh = "";
        Dialog rootView = new Dialog(mContext, R.style.BottomDialog);
        rootView.setContentView(R.layout.dialog_shouhou);
        EditText yuanyinEdit = (EditText) rootView.findViewById(R.id.yuanyinEdit);
        TextView quedingTxt = (TextView) rootView.findViewById(R.id.quedingTxt);
        TextView quxiaoTxt = (TextView) rootView.findViewById(R.id.quxiaoTxt);
        RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);

        Window dialogWindow = rootView.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is written into the window attributes before show(), so the sheet spans the full
        // display width in pixels. Every dialog here repeats this step.
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;

        rootView.show();

        // Maps each radio button to the type text sent to the server. An id that matches none of
        // the three leaves type_sh unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.Rb1) {
                    type_sh = "申请退款";
                }
                if (checkedId == R.id.Rb2) {
                    type_sh = "申请退货";
                }
                if (checkedId == R.id.Rb3) {
                    type_sh = "其他";
                }
            }
        });

        quedingTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is checked before the reason, so only the first missing field is
                // reported.
                if (CommonUtils.isEmpty(type_sh)) {
                    ToastUtils.s("请选择类型");
                    return;
                }
                // The reason is trimmed, so a reason made only of spaces counts as empty.
                String yuanyin = yuanyinEdit.getText().toString().trim();
                if (CommonUtils.isEmpty(yuanyin)) {
                    ToastUtils.s("请填写原因");
                    return;
                }
                new InterfaceMode(mContext).SetAfterSales(type_sh, yuanyin, new StringAllCallback() {
                    @Override
                    protected void onSuccess(String code, String data, String json) {
                        // On any other code the dialog stays open so the user can try again.
                        // Transport failures go to onError, which toasts msg.
                        if (code.equals("0")) {
                            ToastUtils.s(data);
                            rootView.dismiss();
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        ToastUtils.s(msg);
                    }
                });
            }
        });

        // Cancel only closes the sheet; nothing is sent.
        quxiaoTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView.dismiss();
            }
        });

    }


    /**
     * Bottom sheet with three shortcuts. The first opens HuoDongActivity; the other two open
     * BoxDetailsActivity for the boxes described by the JSON strings in MainActivity.jsonbox1 and
     * jsonbox2.
     */
    public static void showDialogHuodong(Activity mContext) {
        Dialog rootView = new Dialog(mContext, R.style.BottomDialog);
        rootView.setContentView(R.layout.dialog_huod);
        ImageView colseImg = (ImageView) rootView.findViewById(R.id.colseImg);
        ImageView hd1 = (ImageView) rootView.findViewById(R.id.hd1);
        ImageView hd2 = (ImageView) rootView.findViewById(R.id.hd2);
        ImageView hd3 = (ImageView) rootView.findViewById(R.id.hd3);

        Window dialogWindow = rootView.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;

        rootView.show();

        hd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, HuoDongActivity.class);
                mContext.startActivity(intent);
                rootView.dismiss();
            }
        });

        hd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // jsonbox1 must be a JSON object with UpText and SecondarylD string fields. If
                    // it is missing or malformed, the exception is caught, no screen opens, and
                    // the dialog still closes.
                    JSONObject object = new JSONObject(MainActivity.jsonbox1);
                    String UpText = object.getString("UpText");
                    String SecondarylD = object.getString("SecondarylD");

                    Intent intent = new Intent(mContext, BoxDetailsActivity.class);
                    // BoxDetailsActivity receives the box id under "id" and its title under
                    // "title". showDialogZhuliOk and showDialogBox use the same keys.
                    intent.putExtra("id", SecondarylD);
                    intent.putExtra("title", UpText);
                    mContext.startActivity(intent);
                } catch (Exception e) {

                }

                rootView.dismiss();
            }
        });

        hd3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Same flow as the second shortcut, but it reads jsonbox2.
                    JSONObject object = new JSONObject(MainActivity.jsonbox2);
                    String UpText = object.getString("UpText");
                    String SecondarylD = object.getString("SecondarylD");

                    Intent intent = new Intent(mContext, BoxDetailsActivity.class);
                    intent.putExtra("id", SecondarylD);
                    intent.putExtra("title", UpText);
                    mContext.startActivity(intent);
                } catch (Exception e) {

                }

                rootView.dismiss();
            }
        });

        colseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView.dismiss();
            }
        });
    }


    /**
     * Bottom sheet for choosing an image source. Album and camera both go through ImgLoad and both
     * pass the same PictureConfig.CHOOSE_REQUEST value.
     */
    public static void showDialog(Activity mContext) {
        Dialog rootView = new Dialog(mContext, R.style.BottomDialog);
        rootView.setContentView(R.layout.dialog_picselect);
        TextView cancleTxt = (TextView) rootView.findViewById(R.id.cancleTxt);
        TextView albumTxt = (TextView) rootView.findViewById(R.id.albumTxt);
        TextView shotTxt = (TextView) rootView.findViewById(R.id.shotTxt);

        Window dialogWindow = rootView.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;

        rootView.show();

        albumTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打开相册
                ImgLoad.getGalleryTailoring(mContext, true, false, PictureConfig.CHOOSE_REQUEST);
                rootView.dismiss();
            }
        });

        shotTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打开相机
                ImgLoad.getCamera(mContext, true, PictureConfig.CHOOSE_REQUEST);
                rootView.dismiss();
            }
        });

        cancleTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView.dismiss();
            }
        });
    }


    /**
     * Bottom sheet with four options. Tapping one passes that option's displayed label text to
     * objectLinter and closes the sheet. objectLinter is called without a null check, so callers
     * must supply one.
     */
    public static void showDialogHezuo(Activity mContext, OnlickObjectLinter objectLinter) {
        Dialog rootView = new Dialog(mContext, R.style.BottomDialog);
        rootView.setContentView(R.layout.dialog_hezuo);
        TextView type1Txt = (TextView) rootView.findViewById(R.id.type1Txt);
        TextView type2Txt = (TextView) rootView.findViewById(R.id.type2Txt);
        TextView type3Txt = (TextView) rootView.findViewById(R.id.type3Txt);
        TextView type4Txt = (TextView) rootView.findViewById(R.id.type4Txt);

        Window dialogWindow = rootView.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;

        rootView.show();

        type1Txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                objectLinter.ObjectLinter(type1Txt.getText().toString());
                rootView.dismiss();
            }
        });
        type4Txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                objectLinter.ObjectLinter(type4Txt.getText().toString());
                rootView.dismiss();
            }
        });
        type2Txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                objectLinter.ObjectLinter(type2Txt.getText().toString());
                rootView.dismiss();
            }
        });
        type3Txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                objectLinter.ObjectLinter(type3Txt.getText().toString());
                rootView.dismiss();
            }
        });
    }


    /**
     * Centred yes/no notice showing content. Back presses and outside taps are disabled, so only
     * its two buttons close it: confirm reports Integer 1 and cancel reports 2. A null listener is
     * allowed.
     */
    public static void showDialogNotice(Activity mContext, String content, OnlickObjectLinter objectLinter) {

        Dialog rootView = new Dialog(mContext, R.style.BottomDialog);
        rootView.setContentView(R.layout.dialog_notice);
        TextView tipTxt = (TextView) rootView.findViewById(R.id.tipTxt);
        TextView quedingTxt = (TextView) rootView.findViewById(R.id.quedingTxt);
        TextView quxiaoTxt = (TextView) rootView.findViewById(R.id.quxiaoTxt);

        Window dialogWindow = rootView.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;

        rootView.setCancelable(false);
        rootView.setCanceledOnTouchOutside(false);

        rootView.show();

        tipTxt.setText(content);
        quedingTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (objectLinter != null) {
                    objectLinter.ObjectLinter(1);
                }
                rootView.dismiss();
            }
        });

        quxiaoTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (objectLinter != null) {
                    objectLinter.ObjectLinter(2);
                }
                rootView.dismiss();
            }
        });
    }


    /**
     * Centred message dialog that shows title, with a close icon. Back presses and outside taps
     * keep the Dialog defaults.
     */
    public static void showDialogJIzi(Activity mContext, String title) {
        Dialog rootView = new Dialog(mContext, R.style.BottomDialog);
        rootView.setContentView(R.layout.dialog_zi);
        TextView tipTxt = (TextView) rootView.findViewById(R.id.tipTxt);
        ImageView closeImg = (ImageView) rootView.findViewById(R.id.closeImg);

        Window dialogWindow = rootView.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;

        rootView.show();

        tipTxt.setText(title);

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView.dismiss();
            }
        });
    }


    /**
     * Centred message dialog with no button and no cancel settings. It can only close in whatever
     * way the Dialog's default cancel behaviour allows.
     */
    public static void showDialogTip(Activity mContext, String content) {
        Dialog rootView = new Dialog(mContext, R.style.BottomDialog);
        rootView.setContentView(R.layout.dialog_tip);
        TextView tipTxt = (TextView) rootView.findViewById(R.id.tipTxt);

        Window dialogWindow = rootView.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;

        rootView.show();

        tipTxt.setText(content);
    }

    /**
     * Centred dialog with two buttons. The close text only closes it. The main button closes it
     * and, when json holds a box description with UpText and SecondarylD, opens BoxDetailsActivity
     * for that box.
     */
    public static void showDialogZhuliOk(Activity mContext, String json) {
        Dialog rootView = new Dialog(mContext, R.style.BottomDialog);
        rootView.setContentView(R.layout.dialog_tip6);

        TextView closeTxt = (TextView) rootView.findViewById(R.id.closeTxt);
        TextView oneTxt = (TextView) rootView.findViewById(R.id.oneTxt);

        Window dialogWindow = rootView.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;

        rootView.show();

        closeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView.dismiss();
            }
        });
        oneTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before the json check, so the dialog closes even when there is nowhere
                // to go.
                rootView.dismiss();
                // Empty json means there is no box to open, so the button acts as a plain close.
                if (CommonUtils.isEmpty(json)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(json);
                    String UpText = object.getString("UpText");
                    String SecondarylD = object.getString("SecondarylD");
                    Intent intent = new Intent(mContext, BoxDetailsActivity.class);
                    intent.putExtra("id", SecondarylD);
                    intent.putExtra("title", UpText);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    // If json is present but malformed or missing either field, the click handler
                    // throws an unchecked RuntimeException.
                    throw new RuntimeException(e);
                }
            }
        });
    }


    /**
     * Centred, non-cancellable dialog for an exchange that can go ahead in two ways: inviting
     * friends or paying the fee shown in money. GoodsOdd identifies the goods for both server
     * calls; zhuli and money are only shown as text.
     */
    public static void showDialogDuiHuanTip(Activity mContext, String zhuli, String money,
                                            String GoodsOdd) {
        Dialog rootView = new Dialog(mContext, R.style.BottomDialog);
        rootView.setContentView(R.layout.dialog_tip5);

        TextView zhuliTxt = (TextView) rootView.findViewById(R.id.zhuliTxt);
        TextView payTxt = (TextView) rootView.findViewById(R.id.payTxt);
        TextView zhulicontentTxt = (TextView) rootView.findViewById(R.id.zhulicontentTxt);
        ImageView closeImg = (ImageView) rootView.findViewById(R.id.closeImg);

        Window dialogWindow = rootView.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;

        rootView.show();
        // Set right after show(), so later back presses and outside touches are ignored. The
        // dialog then closes only through its close icon or when a server call answers.
        rootView.setCancelable(false);
        rootView.setCanceledOnTouchOutside(false);

        // zhuli is placed inside the parentheses at the end of the fixed step text. For example,
        // "1/3" makes the text end with "(1/3)".
        zhulicontentTxt.setText("2.微信邀请3位好友助力,好友需要完成微信认证。(" + zhuli + ")");
        // The pay button label is the fixed prefix followed by money exactly as given, with no
        // formatting.
        payTxt.setText("去支付运费:" + money);

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView.dismiss();
            }
        });

        zhuliTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the server for invite text. On code "0" the response's advertisement string
                // is copied to the clipboard and offered through the system share chooser; any
                // other code toasts data.
                new InterfaceMode(mContext).InviteFriends(GoodsOdd, new StringAllCallback() {
                    @Override
                    protected void onSuccess(String code, String data, String json) {
                        // Dismissed first, so the dialog closes on every server answer, whether or
                        // not the code is "0".
                        rootView.dismiss();
                        if (code.equals("0")) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // getString throws when advertisement is absent, and the catch
                                // below turns that into a RuntimeException.
                                String advertisement = jsonObject.getString("advertisement");
                                AppUtils.copyContentToClipboard(advertisement, mContext);
                                //启动系统分享
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_SUBJECT, "123");
                                intent.putExtra(Intent.EXTRA_TEXT, advertisement);
                                // Wrapping the intent in a chooser makes the system always show
                                // the app picker instead of using a remembered default.
                                Intent chooser = Intent.createChooser(intent, "分享到");
                                mContext.startActivity(chooser);//启动分享
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        } else {
                            ToastUtils.s(data);
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        ToastUtils.s(msg);
                    }
                });
            }
        });
        payTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests a payment for GoodsOdd. On code "0" the response carries Privatekey and
                // a URL-encoded order string under "String". The string is decoded as UTF-8 and
                // handed to ZfbPayUtils, which builds the order and starts the payment.
                new InterfaceMode(mContext).CreatePayment(GoodsOdd, new StringAllCallback() {
                    @Override
                    protected void onSuccess(String code, String data, String json) {
                        rootView.dismiss();
                        if (code.equals("0")) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // Each getString throws if its key is missing. The catch below
                                // then ends the handler, so no payment starts.
                                String Privatekey = jsonObject.getString("Privatekey");
                                String String_code = jsonObject.getString("String");
                                String PaymentID = jsonObject.getString("PaymentID");
                                ZfbPayUtils zfbPayUtils = new ZfbPayUtils(Privatekey);
                                // URL decoding turns, for example, "a%3Db" into "a=b" before
                                // getOrderStr sees it.
                                String result = zfbPayUtils.getOrderStr(URLDecoder.decode(String_code, "UTF-8"));
                                zfbPayUtils.Pay(mContext, result);

                            } catch (Exception e) {

                            }
                        } else {
                            ToastUtils.s(data);
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        ToastUtils.s(msg);
                    }
                });
            }
        });
    }

    /**
     * Invite-only variant of showDialogDuiHuanTip on the same layout. The pay button and text3 are
     * hidden, which leaves the invite path and the close icon.
     */
    public static void showDialogDuiHuanTip2(Activity mContext, String zhuli, String GoodsOdd) {
        Dialog rootView = new Dialog(mContext, R.style.BottomDialog);
        rootView.setContentView(R.layout.dialog_tip5);

        TextView zhuliTxt = (TextView) rootView.findViewById(R.id.zhuliTxt);
        TextView payTxt = (TextView) rootView.findViewById(R.id.payTxt);
        TextView text3 = (TextView) rootView.findViewById(R.id.text3);
        TextView zhulicontentTxt = (TextView) rootView.findViewById(R.id.zhulicontentTxt);
        ImageView closeImg = (ImageView) rootView.findViewById(R.id.closeImg);

        Window dialogWindow = rootView.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;

        rootView.show();
        rootView.setCancelable(false);
        rootView.setCanceledOnTouchOutside(false);

        zhulicontentTxt.setText("2.微信邀请3位好友助力,好友需要完成微信认证。(" + zhuli + ")");
        // GONE views take no space and receive no taps, so the payment listener attached below
        // cannot fire while payTxt stays hidden.
        payTxt.setVisibility(View.GONE);
        text3.setVisibility(View.GONE);

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView.dismiss();
            }
        });

        zhuliTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same invite flow as in showDialogDuiHuanTip: on code "0" the text is copied to
                // the clipboard and offered through the share chooser; otherwise data is toasted.
                new InterfaceMode(mContext).InviteFriends(GoodsOdd, new StringAllCallback() {
                    @Override
                    protected void onSuccess(String code, String data, String json) {
                        rootView.dismiss();
                        if (code.equals("0")) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                String advertisement = jsonObject.getString("advertisement");
                                AppUtils.copyContentToClipboard(advertisement, mContext);
                                //启动系统分享
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_SUBJECT, "123");
                                intent.putExtra(Intent.EXTRA_TEXT, advertisement);
                                Intent chooser = Intent.createChooser(intent, "分享到");
                                mContext.startActivity(chooser);//启动分享
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        } else {
                            ToastUtils.s(data);
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        ToastUtils.s(msg);
                    }
                });
            }
        });

        payTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same payment flow as in showDialogDuiHuanTip. It is only reachable if payTxt is
                // made visible again.
                new InterfaceMode(mContext).CreatePayment(GoodsOdd, new StringAllCallback() {
                    @Override
                    protected void onSuccess(String code, String data, String json) {
                        rootView.dismiss();
                        if (code.equals("0")) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                String Privatekey = jsonObject.getString("Privatekey");
                                String String_code = jsonObject.getString("String");
                                String PaymentID = jsonObject.getString("PaymentID");
                                ZfbPayUtils zfbPayUtils = new ZfbPayUtils(Privatekey);
                                String result = zfbPayUtils.getOrderStr(URLDecoder.decode(String_code, "UTF-8"));
                                zfbPayUtils.Pay(mContext, result);

                            } catch (Exception e) {

                            }
                        } else {
                            ToastUtils.s(data);
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        ToastUtils.s(msg);
                    }
                });
            }
        });
    }


    /**
     * Centred notice whose layout and stored flag both depend on isKnow. A value of 1 uses
     * dialog_tip2 and PAY_ISKNOW; any other value uses dialog_tip7 and PAY_ISKNOW_ONE. Both
     * buttons close the dialog and call onlickObjectLinter with null, so the listener must not be
     * null.
     */
    public static void showDialogPop(Activity mContext, int isKnow, OnlickObjectLinter onlickObjectLinter) {
        Dialog rootView = new Dialog(mContext, R.style.BottomDialog);
        if (isKnow == 1) {
            rootView.setContentView(R.layout.dialog_tip2);
        } else {
            rootView.setContentView(R.layout.dialog_tip7);
        }

        TextView notishiTxt = (TextView) rootView.findViewById(R.id.notishiTxt);
        TextView zhidaoTxt = (TextView) rootView.findViewById(R.id.zhidaoTxt);

        Window dialogWindow = rootView.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;

        rootView.show();

        zhidaoTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView.dismiss();
                onlickObjectLinter.ObjectLinter(null);
            }
        });
        notishiTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView.dismiss();
                onlickObjectLinter.ObjectLinter(null);
                if (isKnow == 1) {
                    // Only the notishiTxt button stores "YES" through MMKUtils; the zhidaoTxt
                    // button leaves the flag unset.
                    MMKUtils.putString(MMKUtils.PAY_ISKNOW, "YES");
                } else {
                    MMKUtils.putString(MMKUtils.PAY_ISKNOW_ONE, "YES");
                }
            }
        });
    }

    /**
     * Centred two-button prompt on dialog_tip4 that reports the choice as a String: "yes" from
     * notishiTxt and an empty string from zhidaoTxt. The listener is called without a null check.
     */
    public static void showDialogPop2(Activity mContext, OnlickObjectLinter onlickObjectLinter) {
        Dialog rootView = new Dialog(mContext, R.style.BottomDialog);
        rootView.setContentView(R.layout.dialog_tip4);

        TextView notishiTxt = (TextView) rootView.findViewById(R.id.notishiTxt);
        TextView zhidaoTxt = (TextView) rootView.findViewById(R.id.zhidaoTxt);

        Window dialogWindow = rootView.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;

        rootView.show();

        zhidaoTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView.dismiss();
                onlickObjectLinter.ObjectLinter("");
            }
        });
        notishiTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView.dismiss();
                onlickObjectLinter.ObjectLinter("yes");
            }
        });
    }

    /**
     * Centred text-entry dialog. notishiTxt closes it and passes the typed text to the listener,
     * untrimmed and possibly empty; zhidaoTxt closes it without calling the listener.
     */
    public static void showDialogEdit(Activity mContext, OnlickObjectLinter onlickObjectLinter) {
        Dialog rootView = new Dialog(mContext, R.style.BottomDialog);
        rootView.setContentView(R.layout.dialog_tip3);

        EditText textEdit = (EditText) rootView.findViewById(R.id.textEdit);
        TextView notishiTxt = (TextView) rootView.findViewById(R.id.notishiTxt);
        TextView zhidaoTxt = (TextView) rootView.findViewById(R.id.zhidaoTxt);

        Window dialogWindow = rootView.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;

        rootView.show();

        zhidaoTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView.dismiss();
            }
        });
        notishiTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView.dismiss();
                onlickObjectLinter.ObjectLinter(textEdit.getText().toString());
            }
        });
    }


    /**
     * Centred consent dialog that back presses and outside taps cannot dismiss. Two links in its
     * text open web pages for the privacy policy and the user agreement, and its buttons report
     * Integer 1 for agree and 2 for disagree. The Dialog is returned so the caller can keep a
     * handle on it.
     */
    public Dialog showDialogAgreeWith(Activity mContext, OnlickObjectLinter objectLinter) {
        Dialog rootView = new Dialog(mContext, R.style.BottomDialog);
        rootView.setContentView(R.layout.dialog_agreewith);
        TextView tongyiTxt = (TextView) rootView.findViewById(R.id.tongyiTxt);
        TextView notongyiTxt = (TextView) rootView.findViewById(R.id.notongyiTxt);
        TextView contentTxt = (TextView) rootView.findViewById(R.id.contentTxt);

        Window dialogWindow = rootView.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;

        rootView.show();

        rootView.setCancelable(false);
        rootView.setCanceledOnTouchOutside(false);

        // The notice is built as one SpannableStringBuilder so that click spans can be attached to
        // parts of the text by character offset.
        SpannableStringBuilder spb = new SpannableStringBuilder();
        spb.append(("感谢您信任并使用探趣盲盒！\n我们依据最新法律要求，更新了用户使用协议与隐私政策，特地向您推送本提示。\n" +
                "我们深知个人信息对您的重要性，并将按照法规要求和业界成熟的安全标准，根据您所用功能的需要来收集使用信息，以便最大程度上保护您的个人信息。\n\n" +
                "您可以阅读我们完整的《探趣盲盒隐私政策》与《探趣盲盒用户用户协议》了解我们的承诺。"));
        // 设置ClickableSpan 开始结束位置及颜色
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {

                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", Urls.yinsizhengce);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link colour comes from R.color.text_selete, and the default underline is
                // turned off.
                ds.setColor(mContext.getResources().getColor(R.color.text_selete));
                ds.setUnderlineText(false);
            }
        };
        // Offsets 131 to 141 (end exclusive) index into the text appended above, so any edit to
        // that text shifts which characters they cover. This span opens the privacy page.
        spb.setSpan(clickableSpan, 131, 141, 0);


        // 设置ClickableSpan 开始结束位置及颜色
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", Urls.xieyi);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.text_selete));
                ds.setUnderlineText(false);
            }
        };
        // The second span, from 142 to 154, opens the agreement page. Like the first, it depends
        // on the exact text above.
        spb.setSpan(clickableSpan2, 142, 154, 0);
        // LinkMovementMethod routes touches to ClickableSpan.onClick; without it the spans would
        // be drawn but would not respond to taps.
        contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
        contentTxt.setText(spb, TextView.BufferType.SPANNABLE);

        tongyiTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (objectLinter != null) {
                    objectLinter.ObjectLinter(1);
                }
                rootView.dismiss();
            }
        });
        notongyiTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (objectLinter != null) {
                    objectLinter.ObjectLinter(2);
                }
                rootView.dismiss();
            }
        });
        return rootView;
    }

    /**
     * Centred, non-cancellable reveal of one won item, showing its level, name, price, first image
     * and level badge. The get button closes the dialog, toasts a fixed message, and calls the
     * listener with null if one is given.
     */
    public static void showDialogOpen(Activity mContext, CommdiyBean data, OnlickObjectLinter objectLinter) {
        Dialog rootView = new Dialog(mContext, R.style.BottomDialog);
        rootView.setContentView(R.layout.dialog_open);

        ImageView tagImg = (ImageView) rootView.findViewById(R.id.tagImg);
        ImageView picImg = (ImageView) rootView.findViewById(R.id.picImg);
        TextView getTxt = (TextView) rootView.findViewById(R.id.getTxt);
        TextView tagTxt = (TextView) rootView.findViewById(R.id.tagTxt);
        TextView priceTxt = (TextView) rootView.findViewById(R.id.priceTxt);
        TextView nameTxt = (TextView) rootView.findViewById(R.id.nameTxt);

        Window dialogWindow = rootView.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        rootView.show();
        rootView.setCanceledOnTouchOutside(false);
        rootView.setCancelable(false);

        tagTxt.setText(data.getCommodityLeve());
        nameTxt.setText(data.getCommodityText());
        priceTxt.setText(data.getCommodityPrice());

        // Only the first image is shown. A value starting with "http" is used as is; anything else
        // is treated as a path under Urls.baseApiPng, so "img/a.png" becomes Urls.baseApiPng +
        // "img/a.png". An empty list loads an empty string.
        if (data.getCommodityPng().size() >= 1) {
            if (data.getCommodityPng().get(0).startsWith("http")) {
                ImgLoad.LoadImgCornerRadius(data.getCommodityPng().get(0), picImg, 12);
            } else {
                ImgLoad.LoadImgCornerRadius(Urls.baseApiPng + data.getCommodityPng().get(0), picImg, 12);
            }
        } else {
            ImgLoad.LoadImgCornerRadius("", picImg, 12);
        }

        // Each of the five level names picks a matching tag background and badge image; any other
        // level keeps the layout's defaults. getCommodityLeve must be non-null, because equals is
        // called on it.
        if (data.getCommodityLeve().equals("传说")) {
            tagTxt.setBackgroundResource(R.mipmap.icon_hf_cs);
            tagImg.setImageResource(R.mipmap.icon_cs);
        } else if (data.getCommodityLeve().equals("史诗")) {
            tagTxt.setBackgroundResource(R.mipmap.icon_hf_ss);
            tagImg.setImageResource(R.mipmap.icon_ss);
        } else if (data.getCommodityLeve().equals("稀有")) {
            tagTxt.setBackgroundResource(R.mipmap.icon_hf_xy);
            tagImg.setImageResource(R.mipmap.icon_xy);
        } else if (data.getCommodityLeve().equals("高级")) {
            tagTxt.setBackgroundResource(R.mipmap.icon_hf_gj);
            tagImg.setImageResource(R.mipmap.icon_gj);
        } else if (data.getCommodityLeve().equals("普通")) {
            tagTxt.setBackgroundResource(R.mipmap.icon_hf_pt);
            tagImg.setImageResource(R.mipmap.icon_pt);
        }


        getTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView.dismiss();
                ToastUtils.s("已放入我的兑换列表");
                if (objectLinter != null) {
                    objectLinter.ObjectLinter(null);
                }
            }
        });
    }


    /**
     * Multi-item version of showDialogOpen. MyGoodsQuickAdapter lists every won item one per row,
     * and the get button behaves the same way.
     */
    public void showDialogOpen2(Activity mContext, List<CommdiyBean> data, OnlickObjectLinter objectLinter) {
        Dialog rootView = new Dialog(mContext, R.style.BottomDialog);
        rootView.setContentView(R.layout.dialog_open2);

        TextView getTxt = (TextView) rootView.findViewById(R.id.getTxt);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        Window dialogWindow = rootView.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        rootView.show();
        rootView.setCanceledOnTouchOutside(false);
        rootView.setCancelable(false);

        MyGoodsQuickAdapter quickAdapter = new MyGoodsQuickAdapter(R.layout.item_goods, data);
        // A GridLayoutManager with a span count of 1 lays the items out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        recyclerView.setAdapter(quickAdapter);

        getTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView.dismiss();
                ToastUtils.s("已放入我的兑换列表");
                if (objectLinter != null) {
                    objectLinter.ObjectLinter(null);
                }
            }
        });
    }

    /**
     * Centred exchange picker. Items appear in a three-column grid, the user picks one by tapping
     * (tracked in mPositionDh), and the confirm button sends that item's getHuodongColer value to
     * SchoolExchange. On code "0" the dialog closes and the listener gets null; the server message
     * is toasted for every server answer.
     */
    public void JiZiDuiHuan(Activity mContext, List<DuiHuanBean> data, OnlickObjectLinter objectLinter) {
        Dialog rootView = new Dialog(mContext, R.style.BottomDialog);
        rootView.setContentView(R.layout.dialog_duihuan);

        TextView duihuanTxt = (TextView) rootView.findViewById(R.id.duihuanTxt);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        Window dialogWindow = rootView.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        rootView.show();

        DuiHGoodsQuickAdapter duiHGoodsQuickAdapter = new DuiHGoodsQuickAdapter(R.layout.item_goods_duihuan, data);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(duiHGoodsQuickAdapter);

        duihuanTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 means no item has been tapped on this instance. The field is not reset when
                // this dialog opens.
                if (mPositionDh == -1) {
                    ToastUtils.s("请选择商品");
                    return;
                }
                // Inside the callback, data is the server's String message, which shadows the List
                // parameter of the same name.
                new InterfaceMode(mContext).SchoolExchange(data.get(mPositionDh).getHuodongColer(), new StringAllCallback() {
                    @Override
                    protected void onSuccess(String code, String data, String json) {
                        if (code.equals("0")) {
                            rootView.dismiss();
                            if (objectLinter != null) {
                                objectLinter.ObjectLinter(null);
                            }
                        }
                        // Toasted for both success and failure codes, whether or not the dialog
                        // closed.
                        ToastUtils.s(data);
                    }

                    @Override
                    protected void onError(String msg) {
                        ToastUtils.s(msg);
                    }
                });
            }
        });
    }


    /**
     * Centred ranked list of prizes with a close icon, one per row. JiangPinQuickAdapter numbers
     * them by position.
     */
    public void showDialogOpenJp(Activity mContext, List<JiangPinBean> data) {
        Dialog rootView = new Dialog(mContext, R.style.BottomDialog);
        rootView.setContentView(R.layout.dialog_jp);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        ImageView closeImg = (ImageView) rootView.findViewById(R.id.closeImg);

        Window dialogWindow = rootView.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        rootView.show();

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView.dismiss();
            }
        });

        JiangPinQuickAdapter goodsQuickAdapter = new JiangPinQuickAdapter(R.layout.item_goods2, data);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        recyclerView.setAdapter(goodsQuickAdapter);

    }


    /**
     * Centred, non-cancellable single-prize dialog. Its get button posts TabEvent(2) on the
     * default EventBus and then closes; the close icon only closes.
     */
    public void showDialogOpenJp_home(Activity mContext, String title, String imgurl, String price, String name) {
        Dialog rootView = new Dialog(mContext, R.style.BottomDialog);
        rootView.setContentView(R.layout.dialog_jp2);

        ImageView img = (ImageView) rootView.findViewById(R.id.img);
        ImageView closeImg = (ImageView) rootView.findViewById(R.id.closeImg);
        TextView getTxt = (TextView) rootView.findViewById(R.id.getTxt);
        TextView nameTxt = (TextView) rootView.findViewById(R.id.nameTxt);
        nameTxt.setText(name);
        TextView priceTxt = (TextView) rootView.findViewById(R.id.priceTxt);
        TextView titleTxt = (TextView) rootView.findViewById(R.id.titleTxt);

        Window dialogWindow = rootView.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        rootView.show();
        rootView.setCanceledOnTouchOutside(false);
        rootView.setCancelable(false);

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView.dismiss();
            }
        });

        getTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posted before dismiss(). EventBus delivers it to any subscriber registered for
                // TabEvent on the default bus.
                EventBus.getDefault().post(new TabEvent(2));
                rootView.dismiss();
            }
        });

        titleTxt.setText(title);
        priceTxt.setText(price);

        // imgurl must be non-null. A value that does not start with "http" is treated as a path
        // under Urls.baseApiPng.
        if (imgurl.startsWith("http")) {
            ImgLoad.LoadImgCornerRadius(imgurl, img, 12);
        } else {
            ImgLoad.LoadImgCornerRadius(Urls.baseApiPng + imgurl, img, 12);
        }

    }


    /**
     * Bottom-sheet address picker. It opens with an empty list, loads the user's addresses from
     * the server, and lets MyQuickAdapter track the chosen row in mPosition. On confirm it calls
     * GetTransport with ordertype and that address's id, and only a code "0" passes the chosen
     * AddressBean to the listener and closes the sheet. The add button opens AddressCreateActivity
     * and closes the sheet.
     */
    public void showDialogAddress(String ordertype, Activity mContext, OnlickObjectLinter objectLinter) {
        // Kept in the field for the confirm handler, which builds its InterfaceMode from
        // DialogUtils.this.mContext.
        this.mContext = mContext;
        Dialog rootView = new Dialog(mContext, R.style.BottomDialog);
        rootView.setContentView(R.layout.dialog_address);

        ImageView closeImg = (ImageView) rootView.findViewById(R.id.closeImg);
        TextView xinzengTxt = (TextView) rootView.findViewById(R.id.xinzengTxt);
        TextView quedingTxt = (TextView) rootView.findViewById(R.id.quedingTxt);

        // The adapter holds this same list, so filling it later and calling notifyDataSetChanged
        // updates the rows in place.
        List<AddressBean> mData = new ArrayList<>();

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        MyQuickAdapter quickAdapter = new MyQuickAdapter(R.layout.item_address2, mData);
        // The empty view set by AppUtils shows while the list is empty, including before the
        // server answers.
        AppUtils.setEmptyView(quickAdapter, mContext);
        recyclerView.setAdapter(quickAdapter);

        Window dialogWindow = rootView.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;

        rootView.show();

        // The request starts after show(), so the sheet appears at once with the empty view and
        // fills in when the answer arrives. A code other than "0" leaves the list empty and toasts
        // data.
        new InterfaceMode(null).GetAddress(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String data, String json) {
                if (code.equals("0")) {
                    // The response is a JSON object keyed by strings, with one AddressBean per
                    // value, and only the values are kept. HashMap iteration order is unspecified,
                    // so the row order need not match the server's order.
                    Map<String, AddressBean> dataMap = GsonUtil.getModel(json, new TypeToken<HashMap<String, AddressBean>>
                            () {
                    }.getType());
                    List<AddressBean> list = new ArrayList<>(dataMap.values());
                    // The list is cleared and refilled rather than replaced, because the adapter
                    // keeps a reference to mData.
                    mData.clear();
                    mData.addAll(list);
                    quickAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.s(data);
                }
            }

            @Override
            protected void onError(String msg) {
                ToastUtils.s(msg);
            }
        });

        quedingTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mPosition indexes mData in its current order. It may have been set automatically
                // when a default address was bound, without any tap.
                if (mPosition != -1) {
                    new InterfaceMode(DialogUtils.this.mContext).GetTransport(ordertype, mData.get(mPosition).getAddressOdd(), new StringAllCallback() {
                        @Override
                        protected void onSuccess(String code, String data, String json) {
                            if (code.equals("0")) {
                                if (objectLinter != null) {
                                    // The bean is read again inside the callback, so it is
                                    // whichever row mPosition points at when the answer arrives.
                                    objectLinter.ObjectLinter(mData.get(mPosition));
                                }
                                rootView.dismiss();
                            } else {
                                ToastUtils.s(data);
                            }
                        }

                        @Override
                        protected void onError(String msg) {
                            ToastUtils.s(msg);
                        }
                    });

                } else {
                    ToastUtils.s("请选择地址");
                }
            }
        });

        xinzengTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //新增地址
                Intent intent = new Intent(mContext, AddressCreateActivity.class);
                mContext.startActivity(intent);
                // The sheet closes right away. The list here is fetched once per showDialogAddress
                // call, so a newly added address only appears in a later call.
                rootView.dismiss();
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView.dismiss();
            }
        });


    }


    /**
     * Centred, non-cancellable list of coupons loaded from GetWelfare. Its only button shows a
     * success toast and closes; no server call is made here.
     */
    public void showDialogFuli(Activity mContext) {
        Dialog rootView = new Dialog(mContext, R.style.BottomDialog);
        rootView.setContentView(R.layout.dialog_fuli);

        TextView lingquTxt = (TextView) rootView.findViewById(R.id.lingquTxt);

        List<FuliBean> mData = new ArrayList<>();

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        MyQuickAdapterFuli quickAdapter = new MyQuickAdapterFuli(R.layout.item_fuli, mData);
        recyclerView.setAdapter(quickAdapter);

        Window dialogWindow = rootView.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;

        rootView.show();
        rootView.setCancelable(false);
        rootView.setCanceledOnTouchOutside(false);

        // Fetched after show(), so the list fills in when the answer arrives. A code other than
        // "0" toasts data and leaves the list empty.
        new InterfaceMode(null).GetWelfare(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String data, String json) {
                if (code.equals("0")) {
                    // Same keyed-object response shape as the address list: the values become rows
                    // in HashMap iteration order.
                    Map<String, FuliBean> dataMap = GsonUtil.getModel(json, new TypeToken<HashMap<String, FuliBean>>
                            () {
                    }.getType());
                    List<FuliBean> list = new ArrayList<>(dataMap.values());
                    mData.clear();
                    mData.addAll(list);
                    quickAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.s(data);
                }
            }

            @Override
            protected void onError(String msg) {
                ToastUtils.s(msg);
            }
        });

        // The claim button does not touch the server or the loaded coupons; it only toasts and
        // dismisses.
        lingquTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //领取成功
                ToastUtils.s("领取成功！");
                rootView.dismiss();
            }
        });

    }


    /**
     * Centred, non-cancellable promotion for one box described by json, with fields UpText,
     * SecondarylD and SecondaryPng. Tapping the box opens BoxDetailsActivity and closes the
     * dialog; the close icon closes it and calls lingter with null if one is given. Empty json
     * shows nothing.
     */
    public void showDialogBox(Activity mContext, String json, OnlickObjectLinter lingter) {
        if (CommonUtils.isEmpty(json)) {
            return;
        }

        if (tfRegular == null) {
            tfRegular = Typeface.createFromAsset(mContext.getAssets(), "fonts/1620207735114872.ttf");
        }

        Dialog rootView = new Dialog(mContext, R.style.BottomDialog);
        rootView.setContentView(R.layout.dialog_box);

        ImageView picImg = (ImageView) rootView.findViewById(R.id.picImg);
        TextView titleTxt = (TextView) rootView.findViewById(R.id.titleTxt);
        View itemView = (View) rootView.findViewById(R.id.itemView);
        ImageView closeImg = (ImageView) rootView.findViewById(R.id.closeImg);

        Window dialogWindow = rootView.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;

        rootView.show();
        rootView.setCanceledOnTouchOutside(false);
        rootView.setCancelable(false);

        String title = "";
        String SecondarylD = "";
        try {
            JSONObject object = new JSONObject(json);
            title = object.getString("UpText");
            SecondarylD = object.getString("SecondarylD");
            String SecondaryPng = object.getString("SecondaryPng");
            // SecondaryPng is always prefixed with Urls.baseApiPng, whereas the other dialogs
            // leave values starting with "http" unchanged.
            ImgLoad.LoadImg(Urls.baseApiPng + SecondaryPng, picImg);
            titleTxt.setText(title);
            titleTxt.setTypeface(tfRegular);
        } catch (JSONException e) {
            // A missing field or malformed json throws an unchecked RuntimeException after the
            // dialog is already on screen.
            throw new RuntimeException(e);
        }

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView.dismiss();
                if (lingter != null) {
                    lingter.ObjectLinter(null);
                }
            }
        });

        // These copies exist because title and SecondarylD are reassigned in the try block, and
        // anonymous classes can only capture effectively final locals.
        String finalTitle = title;
        String finalSecondarylD = SecondarylD;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BoxDetailsActivity.class);
                intent.putExtra("id", finalSecondarylD);
                intent.putExtra("title", finalTitle);
                mContext.startActivity(intent);
                rootView.dismiss();
            }
        });

    }

    /**
     * Centred picker of five fixed options in a two-column grid. Tapping one opens
     * OpenShiwanActivity with SecondaryID and that option's type letter, then closes the dialog.
     */
    public void showDialogShiWan(Activity mContext, String title, String SecondaryID) {
        Dialog rootView = new Dialog(mContext, R.style.BottomDialog);
        rootView.setContentView(R.layout.dialog_shiwan);

        TextView titleTxt = (TextView) rootView.findViewById(R.id.titleTxt);
        titleTxt.setText(title);

        List<ShiWBean> mData = new ArrayList<>();
        // The letter is what gets sent as "type"; the second value is only the label that
        // MyXXQuickAdapter shows.
        mData.add(new ShiWBean("A", "一发入魂"));
        mData.add(new ShiWBean("B", "欧气三抽"));
        mData.add(new ShiWBean("C", "霸气五抽"));
        mData.add(new ShiWBean("D", "豪气十抽"));
        mData.add(new ShiWBean("E", "超凡二十抽"));

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        MyXXQuickAdapter myQuickAdapter = new MyXXQuickAdapter(R.layout.item_lianchou2, mData);
        recyclerView.setAdapter(myQuickAdapter);

        myQuickAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(mContext, OpenShiwanActivity.class);
                intent.putExtra("SecondaryID", SecondaryID);
                // position comes from the adapter, so it indexes mData directly; for example, the
                // third cell passes "C".
                intent.putExtra("type", mData.get(position).getType());
                mContext.startActivity(intent);
                rootView.dismiss();
            }
        });

        Window dialogWindow = rootView.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        rootView.show();

    }


    /**
     * Binds a ShiWBean's title into item_lianchou2. Taps are handled by the item click listener
     * set in showDialogShiWan.
     */
    public class MyXXQuickAdapter extends BaseQuickAdapter<ShiWBean, BaseViewHolder> {
        public MyXXQuickAdapter(int layoutResId, @Nullable List<ShiWBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShiWBean item) {
            TextView nameTxt = helper.getView(R.id.nameTxt);
            nameTxt.setText(item.getTitle());
        }
    }


    /**
     * Binds a won CommdiyBean into item_goods for showDialogOpen2. It uses the same image and
     * level rules as showDialogOpen, but sets only the badge image, not a tag background.
     */
    public class MyGoodsQuickAdapter extends BaseQuickAdapter<CommdiyBean, BaseViewHolder> {
        public MyGoodsQuickAdapter(int layoutResId, @Nullable List<CommdiyBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CommdiyBean item) {
            View itemView = helper.getView(R.id.itemView);
            ImageView levelImg = helper.getView(R.id.levelImg);
            ImageView img = helper.getView(R.id.img);
            TextView levelTxt = helper.getView(R.id.levelTxt);
            TextView nameTxt = helper.getView(R.id.nameTxt);
            TextView priceTxt = helper.getView(R.id.priceTxt);

            int Position = getItemPosition(item);

            if (item.getCommodityPng().size() >= 1) {
                if (item.getCommodityPng().get(0).startsWith("http")) {
                    ImgLoad.LoadImgCornerRadius(item.getCommodityPng().get(0), img, 12);
                } else {
                    ImgLoad.LoadImgCornerRadius(Urls.baseApiPng + item.getCommodityPng().get(0), img, 12);
                }
            } else {
                ImgLoad.LoadImgCornerRadius("", img, 12);
            }

            levelTxt.setText(item.getCommodityLeve());
            nameTxt.setText(item.getCommodityText());
            // The price is shown after a fixed label prefix, unlike showDialogOpen, which shows it
            // bare.
            priceTxt.setText("原价：" + item.getCommodityPrice());

            if (item.getCommodityLeve().equals("传说")) {
                levelImg.setImageResource(R.mipmap.icon_cs);
            } else if (item.getCommodityLeve().equals("史诗")) {
                levelImg.setImageResource(R.mipmap.icon_ss);
            } else if (item.getCommodityLeve().equals("稀有")) {
                levelImg.setImageResource(R.mipmap.icon_xy);
            } else if (item.getCommodityLeve().equals("高级")) {
                levelImg.setImageResource(R.mipmap.icon_gj);
            } else if (item.getCommodityLeve().equals("普通")) {
                levelImg.setImageResource(R.mipmap.icon_pt);
            }
        }
    }


    /**
     * Binds exchange items for JiZiDuiHuan and keeps the single selection in the outer mPositionDh
     * field.
     */
    public class DuiHGoodsQuickAdapter extends BaseQuickAdapter<DuiHuanBean, BaseViewHolder> {
        public DuiHGoodsQuickAdapter(int layoutResId, @Nullable List<DuiHuanBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DuiHuanBean item) {

            View itemView = helper.getView(R.id.itemView);
            ImageView xuanzeImg = helper.getView(R.id.xuanzeImg);
            ImageView img = helper.getView(R.id.img);
            TextView nameTxt = helper.getView(R.id.nameTxt);
            TextView priceTxt = helper.getView(R.id.priceTxt);

            // The item's position as the adapter finds it, captured for the click handler below.
            int Position = getItemPosition(item);

            ImgLoad.LoadImgCornerRadius(Urls.baseApiPng + item.getHuodongPng(), img, 12);
            nameTxt.setText(item.getHuodongStr());
            // The same value that JiZiDuiHuan sends to SchoolExchange for the chosen item.
            priceTxt.setText(item.getHuodongColer());

            // The checkmark shows only on the selected row; rebinding every row is what clears it
            // from the previous one.
            if (mPositionDh == Position) {
                xuanzeImg.setVisibility(View.VISIBLE);
            } else {
                xuanzeImg.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // notifyDataSetChanged rebinds every row, so the old checkmark hides and the
                    // new one shows. For example, tapping the third item sets mPositionDh to 2.
                    mPositionDh = Position;
                    notifyDataSetChanged();
                }
            });

        }
    }


    /**
     * Binds prizes for showDialogOpenJp, showing each prize's rank, name, price and image.
     */
    public class JiangPinQuickAdapter extends BaseQuickAdapter<JiangPinBean, BaseViewHolder> {
        public JiangPinQuickAdapter(int layoutResId, @Nullable List<JiangPinBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JiangPinBean item) {
            ImageView img = helper.getView(R.id.img);
            TextView numTxt = helper.getView(R.id.numTxt);
            TextView nameTxt = helper.getView(R.id.nameTxt);
            TextView priceTxt = helper.getView(R.id.priceTxt);
            // The rank is the position plus one, so the first row, at position 0, reads "第1名".
            numTxt.setText("第" + (getItemPosition(item) + 1) + "名");
            nameTxt.setText(item.getCommodityText());
            priceTxt.setText(item.getCommodityPrice());

            // Here getCommodityPng is a single string, not a list as in CommdiyBean, and it must
            // be non-null.
            if (item.getCommodityPng().startsWith("http")) {
                ImgLoad.LoadImgCornerRadius(item.getCommodityPng(), img, 12);
            } else {
                ImgLoad.LoadImgCornerRadius(Urls.baseApiPng + item.getCommodityPng(), img, 12);
            }
        }
    }


    /**
     * Binds a coupon's amount, name, range and expiry into item_fuli for showDialogFuli.
     */
    public class MyQuickAdapterFuli extends BaseQuickAdapter<FuliBean, BaseViewHolder> {
        public MyQuickAdapterFuli(int layoutResId, @Nullable List<FuliBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FuliBean item) {
            TextView quotaTxt = helper.getView(R.id.quotaTxt);
            TextView contentTxt = helper.getView(R.id.contentTxt);
            TextView titleTxt = helper.getView(R.id.titleTxt);
            TextView endtimeTxt = helper.getView(R.id.endtimeTxt);

            // The expiry text is a fixed prefix followed by the date exactly as the server sent
            // it.
            endtimeTxt.setText("有效期至：" + item.getCouponDate());

            quotaTxt.setText(item.getCouponPrice());
            titleTxt.setText(item.getCouponName());
            contentTxt.setText(item.getCouponRange());

        }
    }


    /**
     * Binds addresses for showDialogAddress and manages the selection held in the outer mPosition
     * field.
     */
    public class MyQuickAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {
        public MyQuickAdapter(int layoutResId, @Nullable List<AddressBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AddressBean item) {
            View itemView = helper.getView(R.id.itemView);
            TextView contentTxt = helper.getView(R.id.contentTxt);
            TextView nameTxt = helper.getView(R.id.nameTxt);
            TextView phoneTxt = helper.getView(R.id.phoneTxt);
            TextView morenTxt = helper.getView(R.id.morenTxt);
            ImageView xuanzeImg = helper.getView(R.id.xuanzeImg);

            int Position = getItemPosition(item);

            // A default address preselects its row only while nothing is selected, so the first
            // default row to bind wins and an earlier tap is never overridden. For example, with
            // mPosition at -1 and row 1 marked default, binding row 1 sets mPosition to 1.
            if (item.getAddressDefault() != null && item.getAddressDefault().equals("true")) {
                morenTxt.setVisibility(View.VISIBLE);
                if (mPosition == -1) {
                    mPosition = Position;
                }
            } else {
                morenTxt.setVisibility(View.INVISIBLE);
            }

            // icon_xz0 marks the selected row, and icon_xz1 marks every other row.
            if (mPosition == Position) {
                xuanzeImg.setImageResource(R.mipmap.icon_xz0);
            } else {
                xuanzeImg.setImageResource(R.mipmap.icon_xz1);
            }

            contentTxt.setText(item.getAddress());
            phoneTxt.setText(item.getAddressPhone());
            nameTxt.setText(item.getAddressName());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets the selection, then rebinds all rows so that exactly one shows the
                    // selected icon.
                    mPosition = Position;
                    notifyDataSetChanged();
                }
            });

        }
    }

}
