/*
 * Shows one static qualification image, with the title and image picked by the "type" extra: 1,
 * which is also the default when the extra is missing, gives the platform image, and any other
 * value gives the software image.
 */
package com.pelnovel.feiqu.activity;

import android.widget.ImageView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.utils.ImgLoad;

public class ZiZhiActivity extends BaseActivity {

    private ImageView img;
    private int type=1;
    @Override
    protected void initView() {
        img=(ImageView) findViewById(R.id.img);
        // A missing extra falls back to 1, the platform page.
        type =getIntent().getIntExtra("type",1);
        if(type==1){
            setTitleStr("平台资质");
            ImgLoad.LoadImgpic(R.mipmap.zhizhao,img);
        }else {
            setTitleStr("软件资质");
            ImgLoad.LoadImgpic(R.mipmap.ppp,img);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_zizhi;
    }

    @Override
    protected void initData() {

    }
}
