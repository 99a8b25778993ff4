/*
 * Lists the users the current user has invited, each row showing a date and a phone number.
 * initView attaches an adapter with an empty view, and initData reaches getData through
 * getAllData. getData requests the invite records and refills mData in place, and the adapter
 * reads that same list.
 */
package com.pelnovel.feiqu.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.InviteBean;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.GsonUtil;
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

public class InviteListActivity extends BaseActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_invite_list;
    }

    private MyQuickAdapter myQuickAdapter;
    private List<InviteBean> mData = new ArrayList<>();
    private RecyclerView recyclerView;

    @Override
    protected void initView() {
        setTitleStr("我的邀请");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        myQuickAdapter = new MyQuickAdapter(R.layout.item_invite, mData);
        // The empty view is set before any data arrives, so the placeholder shows until a reply
        // fills the list, and again if the reply holds no records.
        AppUtils.setEmptyView(myQuickAdapter,mContext);
        recyclerView.setAdapter(myQuickAdapter);

    }


    @Override
    protected void initData() {
        getAllData();
    }


    private void getAllData() {
        getData();
    }



    private void getData() {
        new InterfaceMode(null).GetInviteData(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                // Only code "0" is parsed; any other code toasts the server message and leaves the
                // current rows unchanged.
                if (code.equals("0")){
                    Type type = new TypeToken<HashMap<String, InviteBean>>(){}.getType();
                    Map<String, InviteBean> map = GsonUtil.getModel(data, type);
                    // The records come as values of a JSON object keyed by strings; the keys are
                    // dropped, and the order then reversed is HashMap iteration order.
                    List<InviteBean> invites = new ArrayList<>(map.values());

                    Collections.reverse(invites);
                    mData.clear();
                    mData.addAll(invites);
                    myQuickAdapter.notifyDataSetChanged();

                }else {
                    ToastUtils.s(msg);
                }
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }



    public class MyQuickAdapter extends BaseQuickAdapter<InviteBean, BaseViewHolder> {
        public MyQuickAdapter(int layoutResId, List<InviteBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, InviteBean item) {
            TextView timeTxt = helper.getView(R.id.timeTxt);
            TextView titleTxt = helper.getView(R.id.titleTxt);

            timeTxt.setText(item.getInviteDate() );
            // The phone number is shown with a fixed label in front of it, for example "用户："
            // followed by the number.
            titleTxt.setText("用户："+item.getInvitePhone());
        }
    }

}
