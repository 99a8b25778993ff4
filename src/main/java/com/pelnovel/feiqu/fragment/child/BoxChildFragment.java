/*
 * Turns the serializable "data" argument into a two-column grid of box items, built from the
 * pipe-delimited secondary fields of a PelnovelBean. mData is the one list handed to the adapter,
 * so the fragment and the sort listener both change it in place and then notify the adapter. The
 * radio group re-sorts the items either by participation count, highest first, or by price, lowest
 * first. Tapping an item opens BoxDetailsActivity with its title and id. initView must run before
 * initData, because getData notifies the adapter that initView creates.
 */
package com.pelnovel.feiqu.fragment.child;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.activity.BoxDetailsActivity;
import com.pelnovel.feiqu.bean.PelnovelBean;
import com.pelnovel.feiqu.bean.PelnovelNewBean;
import com.pelnovel.feiqu.fragment.BaseFragment;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.ImgLoad;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BoxChildFragment extends BaseFragment {

    private RecyclerView recyclerView1;
    private RadioGroup radioGroup;
    private MyQuickAdapter myQuickAdapter;

    /**
     * The adapter keeps this same list instance, so the code clears and refills it rather than
     * assigning a new list.
     */
    private List<PelnovelNewBean> mData = new ArrayList<>();
    /**
     * Stays null unless the "data" argument is present; getData dereferences it without a check.
     */
    private PelnovelBean pelnovelBean = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(mActivity).inflate(R.layout.fragment_boxchild, null);
    }

    @Override
    protected void onNewCreate() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getData reads pelnovelBean, so the "data" argument must be supplied.
            pelnovelBean = (PelnovelBean) arguments.getSerializable("data");
        }
        // The adapter must exist before initData, since getData ends with notifyDataSetChanged on
        // it.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        
        recyclerView1.setLayoutManager(new GridLayoutManager(mActivity, 2));
        myQuickAdapter = new MyQuickAdapter(R.layout.item_box, mData);
        AppUtils.setEmptyView(myQuickAdapter, mActivity);
        recyclerView1.setAdapter(myQuickAdapter);
        
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Items are copied out, sorted, and then added back into mData, so the list object
                // the adapter holds never changes.
                List<PelnovelNewBean> sortList = new ArrayList<>();
                sortList.addAll(mData);
                mData.clear();
                
                // Any checked id other than rb1 falls to the price sort, including -1 when the
                // check is cleared.
                if (checkedId == R.id.rb1) {
                    // 按次数排序
                    Collections.sort(sortList, new Comparator<PelnovelNewBean>() {
                        @Override
                        public int compare(PelnovelNewBean s, PelnovelNewBean t1) {
                            // A count string such as "12次" parses to 12, and a missing count ("")
                            // to 0.
                            Integer i1 = Integer.parseInt("0" + s.getNumber().replace("次", ""));
                            Integer i2 = Integer.parseInt("0" + t1.getNumber().replace("次", ""));
                            // Reversing the operands gives descending order, so "12次" (12) sorts
                            // before "3次" (3).
                            return i2.compareTo(i1);
                        }
                    });
                } else {
                    // 按价格排序
                    Collections.sort(sortList, new Comparator<PelnovelNewBean>() {
                        @Override
                        public int compare(PelnovelNewBean s, PelnovelNewBean t1) {
                            // Only "￥" is stripped, so "￥9.90" parses to 9.9 and prices sort
                            // ascending; a value that is still not numeric makes parseFloat throw
                            // NumberFormatException.
                            Float i1 = Float.parseFloat(s.getPrice().replace("￥", ""));
                            Float i2 = Float.parseFloat(t1.getPrice().replace("￥", ""));
                            return i1.compareTo(i2);
                        }
                    });
                }
                
                mData.addAll(sortList);
                myQuickAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        // The "|" is escaped because split takes a regex, and "a|b|c" yields three parts. Trailing
        // empty parts are dropped, so the ids array alone sets the item count.
        String[] ids = pelnovelBean.getSecondaryID().split("\\|");
        String[] texts = pelnovelBean.getSecondaryText().split("\\|");
        String[] pngs = pelnovelBean.getSecondaryPng().split("\\|");
        String[] prices = pelnovelBean.getSecondaryPrice().split("\\|");
        String[] notes = pelnovelBean.getSecondaryNotes().split("\\|");
        String[] numbers = pelnovelBean.getSecondaryNumber().split("\\|");
        
        for (int i = 0; i < ids.length; i++){
            PelnovelNewBean bean = new PelnovelNewBean();
            if (ids.length > i) {
                bean.setId(ids[i]);
            }
            // Each field array may be shorter than ids, and a missing entry leaves that field
            // unset on the bean.
            if (texts.length > i) {
                bean.setText(texts[i]);
            }
            if (pngs.length > i) {
                bean.setPng(pngs[i]);
            }
            if (prices.length > i) {
                bean.setPrice(prices[i]);
            }
            if (numbers.length > i) {
                bean.setNumber(numbers[i]);
            }
            if (notes.length > i) {
                bean.setNotes(notes[i]);
            }
            mData.add(bean);
        }
        // The new items only become visible after this notify, because mData was filled directly
        // rather than through the adapter.
        myQuickAdapter.notifyDataSetChanged();
    }

    /**
     * Binds each PelnovelNewBean into the item_box layout: name, notes, participant count, price
     * and a rounded image.
     */
    public class MyQuickAdapter extends BaseQuickAdapter<PelnovelNewBean, BaseViewHolder> {
        public MyQuickAdapter(int layoutResId, List<PelnovelNewBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PelnovelNewBean item) {
            TextView nameTxt = helper.getView(R.id.nameTxt);
            TextView contentTxt = helper.getView(R.id.contentTxt);
            TextView numTxt = helper.getView(R.id.numTxt);
            ImageView picImg = helper.getView(R.id.picImg);
            TextView moneyTxt = helper.getView(R.id.moneyTxt);

            nameTxt.setText(item.getText());
            contentTxt.setText(item.getNotes());
            // The count's "次" is removed and the number is wrapped, so "12次" shows as "有12人参与".
            numTxt.setText("有" + item.getNumber().replace("次", "") + "人参与");
            moneyTxt.setText(item.getPrice());
            ImgLoad.LoadImgCornerRadius(item.getPng(), picImg, 20);

            // A new listener is set on every bind, so a recycled view always opens the item it
            // currently shows.
            helper.getView(R.id.itemView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, BoxDetailsActivity.class);
                    intent.putExtra("title", item.getText());
                    // BoxDetailsActivity receives the item's display text under "title" and its
                    // secondary id under "id".
                    intent.putExtra("id", item.getId());
                    startActivity(intent);
                }
            });
        }
    }
}
