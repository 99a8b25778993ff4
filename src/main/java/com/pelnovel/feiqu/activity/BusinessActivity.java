/*
 * Collects a business-contact form (name, phone, WeChat ID, a type picked from a dialog, and a
 * message), checks that each part is filled, and sends it to the server through
 * InterfaceMode.SetBusiness. The type is the only value not read from a text field: the dialog
 * callback stores it in hezuotype and shows it in typeTxt, and the submit handler reads it from
 * there. A reply code of "0" shows the server message and closes the screen. A request error shows
 * the error text and leaves the form open.
 */
package com.pelnovel.feiqu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.dialog.DialogUtils;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.utils.CommonUtils;
import com.pelnovel.feiqu.utils.ToastUtils;

public class BusinessActivity extends BaseActivity {
    private TextView typeTxt, submitTxt;
    private View hezuoTypeView;
    private EditText nameEdit, phoneEdit, wxEdit, liuyanEdit;

    /**
     * Starts empty, so the submit check below blocks sending until the user has picked a type in
     * the dialog.
     */
    private String hezuotype = "";

    @Override
    public int getContentView() {
        return R.layout.activity_business;
    }

    @Override
    protected void initView() {
        setTitleStr("商务合作");
        typeTxt = (TextView) findViewById(R.id.typeTxt);
        submitTxt = (TextView) findViewById(R.id.submitTxt);
        hezuoTypeView = (View) findViewById(R.id.hezuoTypeView);
        nameEdit = (EditText) findViewById(R.id.nameEdit);
        phoneEdit = (EditText) findViewById(R.id.phoneEdit);
        wxEdit = (EditText) findViewById(R.id.wxEdit);
        liuyanEdit = (EditText) findViewById(R.id.liuyanEdit);

        hezuoTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialogHezuo(BusinessActivity.this, new DialogUtils.OnlickObjectLinter() {
                    @Override
                    public void ObjectLinter(Object obj) {
                        // The dialog hands back a plain Object; its toString() text is both stored
                        // for submission and shown as the label.
                        hezuotype = obj.toString();
                        typeTxt.setText(hezuotype);
                    }
                });
            }
        });

        submitTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are trimmed, so a field holding only spaces counts
                // as empty in the checks below and is never sent with padding.
                String name = nameEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                String wx = wxEdit.getText().toString().trim();
                String content = liuyanEdit.getText().toString().trim();

                // The checks run in the form's order and return at the first gap, so only one
                // toast shows at a time. If name and phone are both blank, only the name prompt
                // appears.
                if (CommonUtils.isEmpty(name)) {
                    ToastUtils.s("请填写您的姓名");
                    return;
                }
                if (CommonUtils.isEmpty(phone)) {
                    ToastUtils.s("请填写您的手机号码");
                    return;
                }
                if (CommonUtils.isEmpty(wx)) {
                    ToastUtils.s("请填写您的微信号");
                    return;
                }
                if (CommonUtils.isEmpty(hezuotype)) {
                    ToastUtils.s("请选择合作类型");
                    return;
                }
                if (CommonUtils.isEmpty(content)) {
                    ToastUtils.s("请填写您的合作内容");
                    return;
                }

                InterfaceMode interfaceMode = new InterfaceMode(BusinessActivity.this.mContext);
                interfaceMode.SetBusiness(name, phone, wx, hezuotype, content, new StringAllCallback() {
                    @Override
                    protected void onSuccess(String code, String msg, String data) {
                        // Only code "0" closes the screen. Any other code leaves the form open
                        // with its input kept, so the user can try again.
                        if (code.equals("0")) {
                            ToastUtils.s(msg);
                            BusinessActivity.this.finish();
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
}
