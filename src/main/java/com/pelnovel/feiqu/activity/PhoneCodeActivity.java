/*
 * Completes a phone login with a six-digit code. The phone number comes from the inherited value
 * field and is shown with a +86 prefix, and the code is typed into a SplitEditText. Tapping next
 * calls InterfaceMode.UserLogin with the code, phone and channel. On success the response's "code"
 * field is saved under MMKUtils.account, any LoginActivity in the base activity list is finished,
 * MainActivity is started only if one is not already open, and this screen closes. The resend
 * button requests a new code for the same number.
 */
package com.pelnovel.feiqu.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.MMKUtils;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.pelnovel.feiqu.widget.SplitEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCodeActivity extends BaseActivity {

    private TextView nextTxt,againSendTxt,phoneTxt;
    private SplitEditText numberCode;
    /**
     * Holds the latest text from the split input; it starts empty, so a tap before any input fails
     * the length check.
     */
    private String code = "";

    @Override
    protected void initView() {
        setTitleVisible(View.GONE);
        againSendTxt = (TextView) findViewById(R.id.againSendTxt);
        nextTxt = (TextView) findViewById(R.id.nextTxt);
        phoneTxt = (TextView) findViewById(R.id.phoneTxt);
        phoneTxt.setText("+86"+value);
        numberCode = (SplitEditText) findViewById(R.id.numberCode);
        // Both callbacks overwrite code, so it follows partial input as well as completed input;
        // the next button relies on the length check, not on completion.
        numberCode.setOnTextInputListener(new SplitEditText.OnTextInputListener() {
            @Override
            public void onTextInputChanged(String text, int availableInputLength) {
                code = text;
            }

            @Override
            public void onTextInputCompleted(String text) {
                code = text;
            }
        });
        nextTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exactly six characters are required; for example "12345" shows the error toast
                // and sends no request.
                if(code.length() != 6){
                    ToastUtils.s("请输入正确验证码！");
                }else {
                    new InterfaceMode(mContext).UserLogin(code, value, AppUtils.getChannelStr(mContext), new StringAllCallback() {
                        @Override
                        protected void onSuccess(String data, String msg, String response) {
                            if(data.equals("0")){
                                ToastUtils.s("登录成功");
                                try {
                                    JSONObject jo = new JSONObject(response);

                                    // The "code" field of the response JSON, not the typed
                                    // verification code, is what is stored under the account key.
                                    MMKUtils.putString(MMKUtils.account,jo.getString("code"));
                                    boolean isHave = false;
                                    // Scans every tracked activity, finishing each LoginActivity
                                    // and noting whether a MainActivity already exists, so an
                                    // existing main screen is reused rather than a second one
                                    // being started.
                                    for (Activity activity :getmActivityList()){
                                        if(activity instanceof MainActivity){
                                            isHave = true;
                                        }
                                        if(activity instanceof LoginActivity){
                                            activity.finish();
                                        }
                                    }
                                    if(!isHave){
                                        StartActivity(MainActivity.class);
                                    }
                                    // This screen finishes in both branches, after MainActivity
                                    // has been started if that was needed.
                                    finish();
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }

                            }else {
                                // A non-zero result shows the server message and keeps the screen
                                // open for another attempt.
                                ToastUtils.s(msg);
                            }
                        }

                        @Override
                        protected void onError(String info) {
                            ToastUtils.s(info);
                        }
                    });
                }
            }
        });
        againSendTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resends to the same value used for login and shows the server message or the
                // error info.
                new InterfaceMode(mContext).mobileCode(value, new StringAllCallback() {
                    @Override
                    protected void onSuccess(String data, String msg, String response) {
                        ToastUtils.s(msg);
                    }

                    @Override
                    protected void onError(String info) {
                        ToastUtils.s(info);
                    }
                });
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_phonecode;
    }

    @Override
    protected void initData() {

    }
}
