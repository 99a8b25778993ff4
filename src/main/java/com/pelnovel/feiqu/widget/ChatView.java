/*
 * Displays a chat transcript as a scrolling list, drawing each message on the left or right side
 * according to its sender role. Callers pass the whole message list to updateView, which copies it
 * into the view's own list, refreshes the adapter and jumps to the newest row. The inner adapter
 * reads that shared list and the cached head picture URL each time it binds a row.
 */
package com.pelnovel.feiqu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.ChatBean;
import com.pelnovel.feiqu.utils.CommonUtils;
import com.pelnovel.feiqu.utils.ImgLoad;
import com.pelnovel.feiqu.utils.MMKUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatView extends ListView {
    private Context mContext;
    private ChatAdapter mAdapter;
    /**
     * Owned by the view and read directly by the adapter; updateView changes its contents, and
     * only init assigns it.
     */
    private List<ChatBean> mLlist;
    /**
     * The current user's picture URL, read again on every updateView call and applied to every
     * row.
     */
    private String headUrl;

    public ChatView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /**
     * Both constructors call this, so the list and adapter exist before any updateView call.
     */
    private void init() {
        mLlist = new ArrayList<>();
        mAdapter = new ChatAdapter();
        setAdapter(mAdapter);
    }

    /**
     * Clearing before addAll means repeated calls replace the rows instead of appending them
     * again; a list of 12 messages selects row 11, the newest one.
     */
    public void updateView(List<ChatBean> mData) {
        headUrl = MMKUtils.getUserdata().getUserPicture();
        mLlist.clear();
        mLlist.addAll(mData);
        mAdapter.notifyDataSetChanged();
        setSelection(mData.size() - 1);
    }

    class ChatAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (null == mLlist)
                return 0;
            return mLlist.size();
        }

        @Override
        public Object getItem(int i) {
            return mLlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder item;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_chat, null);
                item = new ViewHolder();

                item.timeTxt = view.findViewById(R.id.timeTxt);
                item.headImg = (CircleImageView) view.findViewById(R.id.vvvv);
                item.nameTxt = view.findViewById(R.id.nameTxt);
                item.nameTxt1 = view.findViewById(R.id.nameTxt1);
                item.contentRightTxt = view.findViewById(R.id.contentRightTxt);
                item.contentLeftTxt = view.findViewById(R.id.contentLeftTxt);
                item.leftView = view.findViewById(R.id.leftView);
                item.rightView = view.findViewById(R.id.rightView);
                view.setTag(item);
            } else {
                item = (ViewHolder) view.getTag();
            }
            ChatBean mChatbean = mLlist.get(i);
            item.timeTxt.setText(mChatbean.getCustomerDate());
            item.nameTxt.setText(mChatbean.getCustomerRole());
            item.nameTxt1.setText(mChatbean.getCustomerRole());

            // Roles containing 客服 use the left bubble and all others use the right; the opposite
            // side is set GONE every time because a recycled row may still show its previous
            // message's side.
            if (mChatbean.getCustomerRole().contains("客服")) {
                item.contentLeftTxt.setText(mChatbean.getCustomerStr());
                item.leftView.setVisibility(View.VISIBLE);
                item.rightView.setVisibility(View.GONE);
            } else {
                item.contentRightTxt.setText(mChatbean.getCustomerStr());
                item.rightView.setVisibility(View.VISIBLE);
                item.leftView.setVisibility(View.GONE);
            }

            // When the URL is empty, the image already in a recycled row is left unchanged.
            if (!CommonUtils.isEmpty(headUrl))
                ImgLoad.LoadImgCirclePicNoCache(headUrl, item.headImg);
            return view;
        }
    }

    class ViewHolder {
        TextView timeTxt;
        CircleImageView headImg;
        TextView nameTxt;
        TextView nameTxt1;
        TextView contentRightTxt;
        TextView contentLeftTxt;
        View leftView;
        View rightView;
    }
}
