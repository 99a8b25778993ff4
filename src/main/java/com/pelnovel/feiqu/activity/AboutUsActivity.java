/*
 * Shows the about screen: it sets the title and fills its one text view with the shared
 * AppModel.aboutus string, and loads nothing from the network.
 */
package com.pelnovel.feiqu.activity;

import android.widget.TextView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.model.AppModel;

public class AboutUsActivity extends BaseActivity {

    private TextView contentTxt;

    @Override
    protected void initView() {
        setTitleStr("关于我们");
        contentTxt = findViewById(R.id.contentTxt);
        contentTxt.setText(AppModel.aboutus);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {

    }
}
