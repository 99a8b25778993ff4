/*
 * Shows and edits the logged-in user's profile, working from the UserDataBean cached through
 * MMKUtils. initView binds the views, registers for EventBus and attaches the click handlers.
 * initData loads the avatar and invitation code once, while onResume re-reads the cached bean so
 * edits made in ChooseGenderActivity or FillInNickNameActivity appear on return. An avatar picked
 * from the headView dialog comes back in onActivityResult, is sent as Base64 through
 * InterfaceMode.SetUserData, and the returned picture path is written back to the cache. WxEvent
 * messages drive authentication: code 1 passes its data to getAccessToken, and any other code
 * marks the user as authenticated.
 */
package com.pelnovel.feiqu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.application.FeiQuAppliaction;
import com.pelnovel.feiqu.bean.UserDataBean;
import com.pelnovel.feiqu.dialog.DialogUtils;
import com.pelnovel.feiqu.event.WxEvent;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.CommonUtils;
import com.pelnovel.feiqu.utils.ImgLoad;
import com.pelnovel.feiqu.utils.MMKUtils;
import com.pelnovel.feiqu.utils.ThreadUtil;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.pelnovel.feiqu.utils.ToolUtils;
import com.pelnovel.feiqu.utils.WxUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.tbruyelle.rxpermissions3.RxPermissions;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterActivity extends BaseActivity {

    private ImageView headImg;
    private TextView nicknameTxt,phoneTxt,authTxt,inviteTxt,genderTxt;
    private View headView,nicknameView,authView,inviteView,genderView;
    /**
     * Replaced from MMKUtils in initData and again in every onResume, so it holds the latest saved
     * state whenever the screen is shown.
     */
    private UserDataBean userDataBean;

    private RxPermissions rxPermissions;

    @Override
    protected void initView() {
        setTitleStr("个人中心");
        // Registers this activity so the @Subscribe method AuthData receives WxEvent posts that
        // arrive while the screen is alive.
        RegisterEventBus();
        rxPermissions = new RxPermissions(this);
        authTxt = (TextView) findViewById(R.id.authTxt);
        authView = findViewById(R.id.authView);
        headView = findViewById(R.id.headView);
        nicknameView = findViewById(R.id.nicknameView);
        inviteView = findViewById(R.id.inviteView);
        inviteTxt = (TextView) findViewById(R.id.inviteTxt);
        nicknameTxt = (TextView) findViewById(R.id.nicknameTxt);
        headImg = (ImageView) findViewById(R.id.headImg);
        phoneTxt = (TextView) findViewById(R.id.phoneTxt);
        genderView=  findViewById(R.id.genderView);
        genderTxt = (TextView)findViewById(R.id.genderTxt);
        // Listeners are attached only after every findViewById call, because onClink dereferences
        // each view field.
        onClink();
    }

    private void onClink(){
        authView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login starts only while the cached getWeChatAuthentication value is empty or the
                // string "false". Once it holds anything else, for example the "true" written by
                // AuthData, taps do nothing. A null userDataBean also skips the login.
                if(userDataBean != null &&
                        (CommonUtils.isEmpty(userDataBean.getWeChatAuthentication())|| userDataBean.getWeChatAuthentication().equals("false"))) {
                    WxUtils.wxLogin(mContext);
                }
            }
        });
        inviteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the invitation code from the bean last loaded by initData or onResume.
                AppUtils.copyContentToClipboard(userDataBean.getUserInvitation(),mContext);

            }
        });
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ISCUNCHU is written as "YES" only after a successful pick in onActivityResult.
                // Until then every tap shows the permission notice first; after that the chooser
                // dialog opens directly.
                if(CommonUtils.isEmpty(MMKUtils.getString(MMKUtils.ISCUNCHU))){
                    DialogUtils.showDialogNotice(PersonalCenterActivity.this,
                            "“探趣盲盒”获取您的存储、相机等权限用于修改头像。", new DialogUtils.OnlickObjectLinter() {
                                @Override
                                public void ObjectLinter(Object obj) {
                                    // The notice callback hands back an Integer. Only 1 continues
                                    // to the chooser dialog; any other value closes the notice
                                    // without further action.
                                    int what = (int) obj;
                                    if(what == 1){
                                        DialogUtils.showDialog(PersonalCenterActivity.this);
                                    }
                                }
                            });

                }else {
                    DialogUtils.showDialog(PersonalCenterActivity.this);
                }

            }
        });
        genderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is read back from this screen; onResume re-reads the cache to show the
                // new gender, and the nickname screen below works the same way.
                Intent intent = new Intent(mContext,ChooseGenderActivity.class);
                startActivity(intent);

            }
        });
        nicknameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext,FillInNickNameActivity.class);

                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Only the picture and the invitation code are set here; nickname, phone, authentication
        // state and gender are refreshed in onResume instead.
        userDataBean = MMKUtils.getUserdata();

            Log.e("akuy_sd",userDataBean.getUserPicture());
            ImgLoad.LoadImgCirclePicNoCache(userDataBean.getUserPicture(),headImg);

            inviteTxt.setText(userDataBean.getUserInvitation());

    }

    @Override
    public int getContentView() {
        return R.layout.activity_peisional_center;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 188: cropped avatar returned by the picture selector
        if(requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK){
            // Records that the permission notice has been passed, so later headView taps skip it.
            MMKUtils.putString(MMKUtils.ISCUNCHU,"YES");

            // Only the first selected item is used, and its crop output path is taken rather than
            // the original file.
            String imgPath = PictureSelector.obtainMultipleResult(data).get(0).getCutPath();
            // A content: URI is first resolved to a file path, because convertFileToBitmap is
            // given a path.
            if (imgPath.startsWith("content:")) {
                imgPath = ToolUtils.getFileAbsolutePath(FeiQuAppliaction.getInstance(), Uri.parse(imgPath));
            }
            Bitmap bitmap = ImgLoad.convertFileToBitmap(imgPath);

            // The image is compressed with a target of 70*1024 = 71680, and SetUserData is called
            // with null for its first two arguments, so only the picture is sent.
            String images = ImgLoad.compressImageToBase64(bitmap,70*1024);
            new InterfaceMode(mContext).SetUserData(null, null, images, new StringAllCallback() {
                @Override
                protected void onSuccess(String code, String msg, String response) {
                    // A code of "0" means success. The response JSON's userPicture is then stored
                    // into a freshly read cached bean, which keeps any fields saved since this
                    // screen loaded.
                    if(code.equals("0")){
                        try {
                            JSONObject jo = new JSONObject(response);

                            String userPicture = jo.getString("userPicture");
                            UserDataBean userDataBean = MMKUtils.getUserdata();
                            userDataBean.setUserPicture(userPicture);
                            MMKUtils.setUserData(userDataBean);
                            // The view update is posted to the main thread, so headImg is touched
                            // there whichever thread runs the callback.
                            ThreadUtil.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    ImgLoad.LoadImgCirclePicNoCache(userDataBean.getUserPicture(),headImg);

                                }
                            });

                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    // The server message is shown for both success and non-zero codes.
                    ToastUtils.s(msg);
                }

                @Override
                protected void onError(String info) {
                    ToastUtils.s(info);
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        userDataBean = MMKUtils.getUserdata();
        // Empty fields leave the layout's existing text in place rather than blanking it.
        if(!CommonUtils.isEmpty(userDataBean.getUserName())){
            nicknameTxt.setText(userDataBean.getUserName());
        }

        // Uses the same rule as the authView click: empty or "false" counts as unverified, and any
        // other value counts as verified.
        if(CommonUtils.isEmpty(userDataBean.getWeChatAuthentication()) ||
                userDataBean.getWeChatAuthentication().equals("false")) {

            authTxt.setText("未认证");
        }else{
            authTxt.setText("已认证");
        }
        if(!CommonUtils.isEmpty(userDataBean.getPhone())){
            phoneTxt.setText(userDataBean.getPhone());
        }
        if(!CommonUtils.isEmpty(userDataBean.getUserSex())){
            genderTxt.setText(userDataBean.getUserSex());
        }
    }
    /**
     * Delivered on the main thread, so authTxt can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AuthData(WxEvent wxEvent) {
        // Code 1 carries data for getAccessToken. Any other code is treated as a completed
        // authentication: the label is set and "true" is persisted, so onResume and the authView
        // click both see it.
        if(wxEvent.getCode() == 1){
            WxUtils wxUtils = new WxUtils();
            wxUtils.getAccessToken(wxEvent.getData());
        }else {
            authTxt.setText("已认证");
            UserDataBean userDataBean = MMKUtils.getUserdata();
            userDataBean.setWeChatAuthentication("true");
            MMKUtils.setUserData(userDataBean);
        }
    }
}
