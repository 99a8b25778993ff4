/*
 * Shows the invite-reward screen, which lists reward rules, lets the user submit someone else's
 * invite code, and shares the user's own code. initView finds the views and attaches the click
 * handlers. initData fetches the rules into mData, which the adapter renders. The header's
 * right-hand text opens the invitation list screen.
 */
package com.pelnovel.feiqu.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.ActiveBean;
import com.pelnovel.feiqu.bean.UserDataBean;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.utils.AppUpDataUtil;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.CommonUtils;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.MMKUtils;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteActivity extends BaseActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_invite2;
    }
    private TextView shareTxt,sendTxt;
    private EditText valueEdit;


    private MyQuickAdapter myQuickAdapter;
    /**
     * The same list instance is handed to the adapter, so it is refilled in place with clear and
     * addAll and never reassigned; a new list would not reach the adapter.
     */
    private List<ActiveBean> mData = new ArrayList<>();
    private RecyclerView recyclerView;

    @Override
    protected void initView() {
        setTitleStr("邀请有奖");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        myQuickAdapter = new MyQuickAdapter(R.layout.item_invitex, mData);
        recyclerView.setAdapter(myQuickAdapter);

        valueEdit = findViewById(R.id.valueEdit);
        shareTxt = findViewById(R.id.shareTxt);
        sendTxt = findViewById(R.id.sendTxt);

        setRightTxt("我的邀请");
        setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(InviteListActivity.class);
            }
        });

        sendTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input that is only whitespace count as empty, so it is rejected
                // locally without any request.
                String code = valueEdit.getText().toString().trim();
                if (CommonUtils.isEmpty(code)){
                    ToastUtils.s("请输入邀请码");
                    return;
                }

                new InterfaceMode(mContext).SetInviteData(code, new StringAllCallback() {
                    @Override
                    protected void onSuccess(String code, String msg, String data) {
                        ToastUtils.s(msg);
                    }

                    @Override
                    protected void onError(String data) {
                        ToastUtils.s(data);
                    }
                });
            }
        });

        shareTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDataBean userDataBean = MMKUtils.getUserdata();
                // With no stored invitation code the tap does nothing, with no toast or share
                // sheet.
                if (CommonUtils.isEmpty(userDataBean.getUserInvitation()))
                    return;
                String msg = "填我的邀请码【"+userDataBean.getUserInvitation()+"】\n" +
                        "复制链接到浏览器即可下载探趣盲盒："+ AppUpDataUtil.apkUrl+" \n" +
                        "各种商品快来体验吧！";
                // The same text goes to the clipboard as well as into EXTRA_TEXT, so the user can
                // still paste it by hand after sharing.
                AppUtils.copyContentToClipboard(msg,mContext);
                Intent share_intent = new Intent();
                share_intent.setAction(Intent.ACTION_SEND);
                share_intent.setType("text/plain");//设置分享内容的类型
                share_intent.putExtra(Intent.EXTRA_SUBJECT, "123");
                share_intent.putExtra(Intent.EXTRA_TEXT, msg);
                //创建分享的Dialog
                share_intent = Intent.createChooser(share_intent, "分享到");
                mContext.startActivity(share_intent);
            }
        });

    }


    @Override
    protected void initData() {
        new InterfaceMode(mContext).GetExercise(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                // A refusal carries no rules: its message is shown and the rows stay.
                if (!code.equals("0")){
                    ToastUtils.s(msg);
                    return;
                }
                Log.e("akuy_data",data);
                // The data is a JSON object whose values are the rules; the string keys are
                // dropped once the values are collected.
                Type type = new TypeToken<HashMap<String, ActiveBean>>(){}.getType();
                Map<String, ActiveBean> map = GsonUtil.getModel(data, type);
                List<ActiveBean> rules = new ArrayList<>(map.values());

                // map.values() follows HashMap iteration order, not the order of the JSON, so the
                // reversal flips that hash order rather than the server's order.
                Collections.reverse(rules);

                mData.clear();
                mData.addAll(rules);
                myQuickAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }



    public class MyQuickAdapter extends BaseQuickAdapter<ActiveBean, BaseViewHolder> {
        public MyQuickAdapter(int layoutResId, List<ActiveBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ActiveBean item) {
            TextView titleTxt = helper.getView(R.id.titleTxt);
            TextView content1Txt = helper.getView(R.id.content1Txt);
            TextView content2Txt = helper.getView(R.id.content2Txt);

            titleTxt.setText(item.getSystName() );
            content1Txt.setText(item.getSystGet());
            content2Txt.setText(item.getSystRange());
        }
    }

}
