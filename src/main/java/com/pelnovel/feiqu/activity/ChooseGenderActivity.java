/*
 * Lets the user pick a gender and saves it both on the server and in the locally cached user data.
 * initData reads the cached UserDataBean to preselect the matching radio button. The group
 * listener keeps the gender field in step with the selection. Tapping next sends only the gender
 * through InterfaceMode.SetUserData. On code "0" the same value is written into the cache through
 * MMKUtils and the screen closes.
 */
package com.pelnovel.feiqu.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.UserDataBean;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.utils.CommonUtils;
import com.pelnovel.feiqu.utils.MMKUtils;
import com.pelnovel.feiqu.utils.ToastUtils;

public class ChooseGenderActivity extends BaseActivity {
    private TextView nextTxt;
    private RadioGroup radioGroup;
    private RadioButton nanRb, nvRb;
    private UserDataBean userDataBean;
    /**
     * Defaults to "男", so tapping next without touching the group still sends a value.
     */
    private String gender = "男";

    @Override
    public int getContentView() {
        return R.layout.activity_gender;
    }

    @Override
    protected void initView() {
        setTitleVisible(View.GONE);
        nanRb = ((RadioButton) findViewById(R.id.nanRb));
        nvRb = ((RadioButton) findViewById(R.id.nvRb));
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        nextTxt = ((TextView) findViewById(R.id.nextTxt));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than nanRb maps to "女". This works because the group is
                // handled as a two-way choice.
                if (checkedId == R.id.nanRb) {
                    gender = "男";
                } else {
                    gender = "女";
                }
            }
        });

        nextTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to "男" if the field is somehow empty, so the request never carries an
                // empty gender.
                if (CommonUtils.isEmpty(gender)) {
                    gender = "男";
                }
                InterfaceMode interfaceMode = new InterfaceMode(null);
                // The nulls fill the other two user fields that this call does not change. Only
                // the gender is sent from this screen.
                interfaceMode.SetUserData(null, gender, null, new StringAllCallback() {
                    @Override
                    protected void onSuccess(String code, String msg, String data) {
                        if (code.equals("0")) {
                            // Reads the cached user data again at success time, not the field
                            // loaded in initData. Other values cached in the meantime are then
                            // kept, and only the sex is overwritten.
                            UserDataBean userDataBean = MMKUtils.getUserdata();
                            userDataBean.setUserSex(gender);
                            MMKUtils.setUserData(userDataBean);
                            finish();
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

    /**
     * Uses nanRb and nvRb, so it depends on initView having bound them first.
     */
    @Override
    protected void initData() {
        userDataBean = MMKUtils.getUserdata();
        // A missing or empty stored sex keeps the default "男" and leaves the buttons as the layout
        // sets them. A stored value other than "男" or "女" is copied into gender but checks neither
        // button.
        if (userDataBean != null && userDataBean.getUserSex() != null && !userDataBean.getUserSex().equals("")) {
            gender = userDataBean.getUserSex();
            if (userDataBean.getUserSex().equals("男")) {
                nanRb.setChecked(true);
                nvRb.setChecked(false);
            } else if (userDataBean.getUserSex().equals("女")) {
                nanRb.setChecked(false);
                nvRb.setChecked(true);
            }
        }
    }
}
