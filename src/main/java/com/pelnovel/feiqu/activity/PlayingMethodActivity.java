/*
 * Displays the fixed text AppModel.palystate in the about layout under a rules title; initData
 * loads nothing.
 */
package com.pelnovel.feiqu.activity;

import android.widget.TextView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.model.AppModel;

public class PlayingMethodActivity extends BaseActivity {

    private TextView contentTxt;
    @Override
    protected void initView() {
        setTitleStr("玩法-规则");
        contentTxt = (TextView) findViewById(R.id.contentTxt);
        contentTxt.setText(AppModel.palystate);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {

    }
}
