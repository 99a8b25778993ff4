/*
 * Daily sign-in screen that lays out fifteen hard-coded SigninBean cells in a five-column grid.
 * The adapter is built over the same mData list that initData later fills, so notifyDataSetChanged
 * is what makes the added items appear. Each cell is styled in convert from its bean: the state
 * picks the check mark, background and label, the type picks the reward icon, and the list
 * position gives the day number.
 */
package com.pelnovel.feiqu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.SigninBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SignInActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private MyQuickAdapter myQuickAdapter;
    /**
     * This exact list instance is handed to the adapter, so adding to it changes what the adapter
     * shows once it is notified.
     */
    private List<SigninBean>mData=new ArrayList<>();

    @Override
    protected void initView() {

        setTitleStr("每日签到");
        recyclerView=(RecyclerView) findViewById(R.id.recyclerView);
        // Five columns, so the fifteen entries fill three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,5));
        myQuickAdapter=new MyQuickAdapter(R.layout.item_signin,mData);
        recyclerView.setAdapter(myQuickAdapter);
    }

    @Override
    protected void initData() {
        mData.add(new SigninBean(1,1,"30"));
        mData.add(new SigninBean(1,1,"40"));
        mData.add(new SigninBean(1,2,"50"));
        mData.add(new SigninBean(1,3,"60"));

        mData.add(new SigninBean(1,3,"70"));
        mData.add(new SigninBean(1,3,"30"));
        mData.add(new SigninBean(1,3,"30"));
        mData.add(new SigninBean(1,3,"30"));

        mData.add(new SigninBean(1,3,"30"));
        mData.add(new SigninBean(2,3,"￥30"));
        mData.add(new SigninBean(1,3,"30"));
        mData.add(new SigninBean(1,3,"30"));

        mData.add(new SigninBean(1,3,"30"));
        mData.add(new SigninBean(1,3,"30"));
        mData.add(new SigninBean(2,3,"￥60"));

        // Needed because the items were added straight to the shared list, which the adapter is
        // not told about on its own.
        myQuickAdapter.notifyDataSetChanged();
    }


    @Override
    public int getContentView() {
        return R.layout.activity_signin;
    }


    /**
     * Binds one SigninBean to one grid cell laid out from item_signin.
     */
    public class MyQuickAdapter extends BaseQuickAdapter<SigninBean, BaseViewHolder> {
        public MyQuickAdapter(int layoutResId, List<SigninBean> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder holder, SigninBean bean) {
            // The day label is this index plus one, so the first entry (index 0) reads "1天".
            int position = getItemPosition(bean);
            ImageView signokImg = holder.getView(R.id.signokImg);//已签到☑
            View bgView = holder.getView(R.id.bgView);//背景
            ImageView picImg = holder.getView(R.id.picImg);//图片
            TextView stateTxt = holder.getView(R.id.stateTxt);//状态
            TextView tianTxt = holder.getView(R.id.tianTxt);//第几天
            TextView contentTxt = holder.getView(R.id.contentTxt);//内容
            // Colors and the state label are reset on every bind because recycled holders may
            // still carry the white styling from a state-2 cell.
            contentTxt.setTextColor(mContext.getResources().getColor(R.color.text_selete));
            stateTxt.setTextColor(mContext.getResources().getColor(R.color.text_selete));
            stateTxt.setText("未签");

            contentTxt.setText(bean.getContent());
            tianTxt.setText((position + 1) + "天");

            // State 1 shows the check mark and hides the label, state 2 turns the cell into the
            // highlighted sign-in button, and any other state keeps the defaults on a dark
            // background.
            if(bean.getState()==1) {//已经签到☑
                signokImg.setVisibility(View.VISIBLE);
                stateTxt.setVisibility(View.GONE);
                bgView.setBackgroundResource(R.drawable.bg_fen5);
            }else {
                signokImg.setVisibility(View.GONE);
                stateTxt.setVisibility(View.VISIBLE);
                if(bean.getState()==2){//签到
                    bgView.setBackgroundResource(R.drawable.bg_fen4);
                    stateTxt.setTextColor(mContext.getResources().getColor(R.color.white));
                    stateTxt.setText("签到");
                    contentTxt.setTextColor(mContext.getResources().getColor(R.color.white));
                }else {//未签
                    bgView.setBackgroundResource(R.drawable.bg_black1);
                }
            }
            //1=积分，否则优惠卷
            if(bean.getType()==1) {
                picImg.setImageResource(R.mipmap.icon_jifen);
            }else {
                picImg.setImageResource(R.mipmap.icon_yhj);
            }
        }
    }
}
