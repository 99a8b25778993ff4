/*
 * Runs the first step of phone login. It checks the number, requires the consent box to be ticked
 * and then asks the server to send a code. A reply code of "0" opens PhoneCodeActivity with the
 * phone number. initContent builds the consent sentence with two tappable spans that open
 * WebActivity on the user agreement and the privacy policy.
 */
package com.pelnovel.feiqu.activity;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.okhttp.http_config.Urls;
import com.pelnovel.feiqu.utils.CommonUtils;
import com.pelnovel.feiqu.utils.ToastUtils;

public class LoginActivity extends BaseActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_login;
    }

    private TextView nextTxt,contentTxt;
    private CheckBox cb;
    private EditText phoneEdit;

    @Override
    protected void initView() {
        // The shared title bar is hidden on this screen.
        setTitleVisible(View.GONE);
        cb = findViewById(R.id.cb);
        phoneEdit = findViewById(R.id.phoneEdit);
        initContent();

        nextTxt = findViewById(R.id.nextTxt);

        nextTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String phone = phoneEdit.getText().toString().trim();
                // The number is checked before consent, so an invalid number gets its own message
                // even when the box is also unticked.
                if (!CommonUtils.isPhoneNum(phone)){
                    ToastUtils.s("请输入正确的手机号");
                    return;
                }

                if (!cb.isChecked()){
                    ToastUtils.s("请先同意并勾选下方用户须知与隐私权限");
                    return;
                }

                new InterfaceMode(mContext).mobileCode(phone, new StringAllCallback() {
                    @Override
                    protected void onSuccess(String code, String msg, String data) {
                        // The server message is toasted for every reply; the code screen opens
                        // only on "0".
                        ToastUtils.s(msg);
                        if (code.equals("0")){
                            // The phone is passed along so the next screen knows which number the
                            // code was sent to.
                            StartActivity(phone,PhoneCodeActivity.class);
                        }
                    }

                    @Override
                    protected void onError(String data) {
                        ToastUtils.s(data);
                    }
                });
            }
        });

    }

    @Override
    protected void initData() {

    }


    private void initContent() {
        contentTxt = findViewById(R.id.contentTxt);

        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // The span offsets below index into this exact sentence. "我已阅读并同意" is 7 characters, so the
        // 12-character agreement title spans 7 to 19. The "、" sits at 19, so the 10-character
        // privacy title spans 20 to 30. Any change to the wording means recounting both ranges.
        spannable.append("我已阅读并同意《探趣盲盒用户使用须知》、《探趣盲盒隐私政策》授权探趣盲盒使用您的账号信息(如昵称、头像等)");

        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", Urls.xieyi);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn in the highlight colour with no underline.
                ds.setColor(mContext.getResources().getColor(R.color.text_selete));
                ds.setUnderlineText(false);
            }
        }, 7, 19, 0);

        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", Urls.yinsizhengce);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.text_selete));
                ds.setUnderlineText(false);
            }
        }, 20, 30, 0);

        // Without LinkMovementMethod the spans would be drawn but taps would never reach their
        // onClick.
        contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
        contentTxt.setText(spannable, TextView.BufferType.SPANNABLE);
    }


}
