/*
 * Lets the user set a nickname, saving it on the server and in the locally cached user data.
 * initData fills the input with the nickname already cached, if there is one. Tapping next sends
 * only the nickname through InterfaceMode.SetUserData. On code "0" the same text is written into
 * the cached UserDataBean through MMKUtils and the screen closes; other codes show the server
 * message.
 */
package com.pelnovel.feiqu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.UserDataBean;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.utils.CommonUtils;
import com.pelnovel.feiqu.utils.MMKUtils;
import com.pelnovel.feiqu.utils.ToastUtils;

public class FillInNickNameActivity extends BaseActivity {
    private TextView nextTxt;
    private EditText nicknameEdit;
    private UserDataBean userDataBean;
    private String edit = "";

    @Override
    public int getContentView() {
        return R.layout.activity_nickname;
    }

    @Override
    protected void initView() {
        setTitleVisible(View.GONE);
        nextTxt = ((TextView) findViewById(R.id.nextTxt));
        nicknameEdit = ((EditText) findViewById(R.id.nicknameEdit));
        nextTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is taken without trimming, so any spaces the user typed are sent and
                // cached as part of the nickname.
                final String nickname = nicknameEdit.getText().toString();
                if (CommonUtils.isEmpty(nickname)) {
                    ToastUtils.s("请输入昵称");
                    return;
                }
                InterfaceMode interfaceMode = new InterfaceMode(null);
                // The two nulls fill the other user fields that this screen does not change. Only
                // the nickname is sent.
                interfaceMode.SetUserData(nickname, null, null, new StringAllCallback() {
                    @Override
                    protected void onSuccess(String code, String msg, String data) {
                        if (code.equals("0")) {
                            // Reads the cache again at success time, so other fields saved in the
                            // meantime are kept and only the name is replaced.
                            UserDataBean userDataBean = MMKUtils.getUserdata();
                            userDataBean.setUserName(nickname);
                            MMKUtils.setUserData(userDataBean);
                            FillInNickNameActivity.this.finish();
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
        });
    }

    @Override
    protected void initData() {
        userDataBean = MMKUtils.getUserdata();
        // A missing or empty cached name leaves the input as the layout sets it.
        if (userDataBean != null && userDataBean.getUserName() != null && !userDataBean.getUserName().equals("")) {
            nicknameEdit.setText(userDataBean.getUserName());
        }
    }
}
