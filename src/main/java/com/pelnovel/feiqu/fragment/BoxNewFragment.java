/*
 * Lists every blind-box entry in a single-column RecyclerView, where each row shows its name,
 * notes, participant count, price, image and category text. getAllData fetches the entries, moves
 * the last one whose category text contains "新人" to the front, and appends them to mData, which
 * the adapter shares. Tapping a row opens BoxDetailsActivity with that entry's id and title.
 * initView must run before initData, because the callback notifies the adapter that initView
 * creates.
 */
package com.pelnovel.feiqu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.activity.BoxDetailsActivity;
import com.pelnovel.feiqu.bean.PelnovelBean;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.okhttp.http_config.Urls;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.ImgLoad;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoxNewFragment extends BaseFragment {
    private MyQuickAdapter myQuickAdapter;
    private RecyclerView recyclerView1;
    /**
     * The same list instance is given to myQuickAdapter, so appending here and then calling
     * notifyDataSetChanged updates the rows.
     */
    private List<PelnovelBean> mData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(mActivity).inflate(R.layout.fragment_comm_new, null);
    }

    @Override
    protected void onNewCreate() {
        initView();
        initData();
    }

    @Override
    protected void initView() {
        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView);
        // A span count of 1 lays the grid out as a single column.
        recyclerView1.setLayoutManager(new GridLayoutManager(mActivity, 1));
        myQuickAdapter = new MyQuickAdapter(R.layout.item_box4, mData);
        AppUtils.setEmptyView(myQuickAdapter, mActivity);
        recyclerView1.setAdapter(myQuickAdapter);
    }

    @Override
    protected void initData() {
        getAllData();
    }

    public void getAllData() {
        new InterfaceMode(null).GetBlind(mActivity, new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")) {
                    // Only the values of the returned JSON object are used; the keys are dropped.
                    Map<String, PelnovelBean> map = GsonUtil.getModel(data, new TypeToken<HashMap<String, PelnovelBean>>() {
                    }.getType());
                    List<PelnovelBean> list = new ArrayList<>(map.values());
                    // 在列表中找到要移动的项的索引
                    int indexToMove = -1;
                    // No break, so when several items match, the one with the highest index is the
                    // one moved.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getBlindText().contains("新人")) {
                            indexToMove = i;
                        }
                    }
                    if (indexToMove != -1) {
                        PelnovelBean itemToMove = list.get(indexToMove);
                        // Removing by int position and reinserting at 0 shifts the earlier items
                        // down by one: [A, B, C] with B matching becomes [B, A, C].
                        list.remove(indexToMove);
                        list.add(0, itemToMove);
                    }
                    // mData is not cleared first, so each further call to getAllData appends
                    // another full copy of the list.
                    mData.addAll(list);
                    myQuickAdapter.notifyDataSetChanged();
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

    public class MyQuickAdapter extends BaseQuickAdapter<PelnovelBean, BaseViewHolder> {
        public MyQuickAdapter(int layoutResId, List<PelnovelBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, PelnovelBean data) {
            TextView typeTxt = baseViewHolder.getView(R.id.typeTxt);
            TextView nameTxt = baseViewHolder.getView(R.id.nameTxt);
            TextView contentTxt = baseViewHolder.getView(R.id.contentTxt);
            TextView numTxt = baseViewHolder.getView(R.id.numTxt);
            ImageView picImg = baseViewHolder.getView(R.id.picImg);
            TextView moneyTxt = baseViewHolder.getView(R.id.moneyTxt);
            nameTxt.setText(data.getSecondaryText());
            contentTxt.setText(data.getSecondaryNotes());
            // Strips the character "次" from the count before wrapping it, e.g. "12次" is shown as
            // "有12人参与".
            numTxt.setText("有" + data.getSecondaryNumber().replace("次", "") + "人参与");
            moneyTxt.setText(data.getSecondaryPrice());
            // The stored picture is a relative path, so it is prefixed with Urls.baseApiPng; the
            // 20 is passed as the corner radius.
            ImgLoad.LoadImgCornerRadius(Urls.baseApiPng + data.getSecondaryPng(), picImg, 20);
            typeTxt.setText(data.getBlindText());
            // A view holds one click listener, so rebinding a recycled row replaces the old
            // listener, and the handler always uses the item that was bound last.
            baseViewHolder.getView(R.id.itemView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, BoxDetailsActivity.class);
                    // The detail screen gets the entry's id and display name under the keys "id"
                    // and "title".
                    intent.putExtra("id", data.getSecondaryID());
                    intent.putExtra("title", data.getSecondaryText());
                    startActivity(intent);
                }
            });
        }
    }
}
