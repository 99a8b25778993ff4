/*
 * Shows the system message list. initView binds a RecyclerView to an adapter that shares the mData
 * list, then initData calls getData, which requests the messages, adds the parsed beans to that
 * same list and refreshes the adapter.
 */
package com.pelnovel.feiqu.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.MessageBean;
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

//消息列表
public class MessageActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private MyQuickAdapter myQuickAdapter;
    /**
     * The adapter holds this same list object, so changes made here followed by
     * notifyDataSetChanged redraw the rows.
     */
    private List<MessageBean> mData=new ArrayList<>();

    @Override
    protected void initView() {
        setTitleStr("系统消息");
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        myQuickAdapter=new MyQuickAdapter(R.layout.item_message,mData);
        AppUtils.setEmptyView(myQuickAdapter,mContext);
        recyclerView.setAdapter(myQuickAdapter);
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        // Cleared before the request, so each load replaces the old rows.
        mData.clear();
        InterfaceMode mode=new InterfaceMode(mContext);
        mode.SystemMessages(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if(code.equals("0")){
                    // The reply is a JSON object of beans; only its values are kept, in HashMap
                    // iteration order, not the order in the reply.
                    Map<String,MessageBean> map= GsonUtil.getModel(data, new TypeToken<HashMap<String,MessageBean>>(){}.getType());
                    List<MessageBean> messageBeans=new ArrayList<>(map.values());
                    mData.addAll(messageBeans);
                }else {
                    ToastUtils.s(msg);
                }
                // Also refreshes after a non-zero code, so the emptied list shows the empty view.
                myQuickAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_message;
    }

    /**
     * Each row shows messagesText as the title and messagesStr as the content.
     */
    public class MyQuickAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

        public MyQuickAdapter(int layoutResId, List<MessageBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, MessageBean item) {
            TextView contentTxt=holder.getView(R.id.contentTxt);
            TextView titleTxt=holder.getView(R.id.titleTxt);
            titleTxt.setText(item.getMessagesText());
            contentTxt.setText(item.getMessagesStr());
        }
    }

}
