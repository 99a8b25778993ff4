/*
 * Lists the user's saved addresses and lets each one be edited, made the default or deleted.
 * getAllData reloads the list on every onResume, so it also refreshes after returning from
 * AddressCreateActivity, whether an address was added or edited there. Each row's buttons send
 * their request through InterfaceMode and call getAllData again when the server answers code "0";
 * the server message is toasted either way. The adapter shares the mData list, so changes to mData
 * show after notifyDataSetChanged.
 */
package com.pelnovel.feiqu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.AddressBean;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressManageActivity extends BaseActivity{

    private TextView addAddressTxt;
    private RecyclerView recyclerView;
    private MyQuickAdapter myQuickAdapter;
    /**
     * Backing list handed to the adapter by reference; it is only changed in place with clear and
     * addAll, never replaced, so the adapter keeps seeing the same list.
     */
    private List<AddressBean> mData=new ArrayList<>();

    @Override
    protected void initView() {
        setTitleStr("地址管理");

        addAddressTxt=findViewById(R.id.addAddressTxt);
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        myQuickAdapter = new MyQuickAdapter(R.layout.item_address,mData);
        AppUtils.setEmptyView(myQuickAdapter,mContext);
        recyclerView.setAdapter(myQuickAdapter);

        addAddressTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is awaited; onResume reloads the list when this screen comes back to
                // the front.
                StartActivity(AddressCreateActivity.class);
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_address_list;
    }

    /**
     * Nothing is loaded here because onResume fetches the list, including on the first start.
     */
    @Override
    protected void initData() {

    }

    private void getAllData(){
        // The list is cleared, and redrawn empty, before the request. If the request fails it
        // stays empty.
        mData.clear();
        myQuickAdapter.notifyDataSetChanged();
        new InterfaceMode( mContext).GetAddress(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")){
                    // The response data is a JSON object whose values are addresses; its keys are
                    // dropped, and the rows follow HashMap iteration order rather than the order
                    // in the response.
                    Map<String, AddressBean> myMap = GsonUtil.getModel(data, new TypeToken<HashMap<String, AddressBean>>() { }.getType());
                    List<AddressBean> vlist = new ArrayList<AddressBean>(myMap.values());
                    mData.clear();
                    mData.addAll(vlist);
                } else {
                    ToastUtils.s(msg);
                }
                // Runs after both branches, so on a non-zero code the screen shows the empty list
                // left by the clear before the request.
                myQuickAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAllData();
    }

    public class MyQuickAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {
        public MyQuickAdapter(int layoutResId, List<AddressBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, final AddressBean data) {
            TextView contentView=holder.getView(R.id.contentTxt);
            TextView nameView=holder.getView(R.id.nameTxt);
            TextView phoneView=holder.getView(R.id.phoneTxt);
            ImageView xuanzeView=holder.getView(R.id.xuanzeImg);
            View morenView=holder.getView(R.id.morenView);
            View bianjiView=holder.getView(R.id.bianjiView);
            View deleteView=holder.getView(R.id.deleteView);

            // A row counts as default only when addressDefault is exactly the string "true"; null
            // or any other value shows the other icon.
            if(data.getAddressDefault()!=null && data.getAddressDefault().equals("true")){
                xuanzeView.setImageResource(R.mipmap.icon_xz0);
            }else{
                xuanzeView.setImageResource(R.mipmap.icon_xz1);
            }
            contentView.setText(data.getAddress());
            phoneView.setText(data.getAddressPhone());
            nameView.setText(data.getAddressName());

            bianjiView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole AddressBean goes as the "data" extra, which puts
                    // AddressCreateActivity into edit mode.
                    Intent intent=new Intent(mContext,AddressCreateActivity.class);
                    intent.putExtra("data",data);
                    startActivity(intent);
                }
            });
            morenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.getAddressDefault()!=null && data.getAddressDefault().equals("true")){
                        //已经是默认了
                        return;
                    }
                    // Sets this address as default by its addressOdd id; on success the whole list
                    // is reloaded, so the icon of the old default changes too.
                    new InterfaceMode(mContext).AddressDefault(data.getAddressOdd(), new StringAllCallback() {
                        @Override
                        protected void onSuccess(String code, String msg, String data) {
                            if (code.equals("0")){
                                getAllData();
                            }
                            ToastUtils.s(msg);
                        }

                        @Override
                        protected void onError(String data) {
                            ToastUtils.s(data);
                        }
                    });
                }
            });

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is removed from mData here; the row goes away only through the
                    // reload that follows code "0".
                    new InterfaceMode(mContext).DeleteAddress(data.getAddressOdd(), new StringAllCallback() {
                        @Override
                        protected void onSuccess(String code, String msg, String data) {
                            if (code.equals("0")){
                                getAllData();
                            }
                            ToastUtils.s(msg);
                        }

                        @Override
                        protected void onError(String data) {
                            ToastUtils.s(data);
                        }
                    });
                }
            });
        }
    }

}
