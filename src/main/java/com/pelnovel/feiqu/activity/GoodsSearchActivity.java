/*
 * Lets the user search goods by keyword and shows the matches as a two-column staggered grid of
 * cards. initView wires the views and builds the adapter over the shared mData list, and initData
 * hooks the search button, which calls getGoodList. getGoodList empties mData, asks
 * InterfaceMode.GetSearch, and on a "0" code fills mData from the values of the reply's map before
 * notifying the adapter. Every change to the list goes through mData followed by
 * notifyDataSetChanged, because the adapter was built on that same list object. Tapping a card
 * opens ProductDetailsActivity carrying that card's GoodsBean.
 */
package com.pelnovel.feiqu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.GoodsBean;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.okhttp.http_config.Urls;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.ImgLoad;
import com.pelnovel.feiqu.utils.ScreenUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.tools.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsSearchActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private MyQuickAdapter myQuickAdapter;
    /**
     * Backing list handed to MyQuickAdapter; the adapter reads this exact object, so it is only
     * cleared and refilled in place, never reassigned.
     */
    private List<GoodsBean> mData = new ArrayList<>();
    private ImageView clearImg, fanhuiImg;
    private EditText searchEdit;
    private TextView searchTxt;

    @Override
    protected void initView() {
        setTitleVisible(View.GONE);
        fanhuiImg = findViewById(R.id.fanhuiImg);
        fanhuiImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clearImg = findViewById(R.id.clearImg);
        searchTxt = findViewById(R.id.searchTxt);
        searchEdit = findViewById(R.id.searchEdit);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Two vertical columns with GAP_HANDLING_NONE, so the manager does not close gaps by
        // itself and the only re-layout of spans is the invalidateSpanAssignments call in the
        // scroll listener below.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);

        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.getItemAnimator().setChangeDuration(0);

        myQuickAdapter = new MyQuickAdapter(R.layout.item_mallchild, mData);
        AppUtils.setEmptyView(myQuickAdapter, mContext);
        recyclerView.setAdapter(myQuickAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                layoutManager.invalidateSpanAssignments();//当滑动时，重新排列数据
            }
        });
        clearImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box also empties the results, and this setText triggers the watcher
                // below, which then hides this icon.
                searchEdit.setText("");
                mData.clear();
                myQuickAdapter.notifyDataSetChanged();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows while the box holds at least one character, spaces
                // included, even though the search itself trims the text.
                if (searchEdit.getText().toString().length() > 0) {
                    clearImg.setVisibility(View.VISIBLE);
                } else {
                    clearImg.setVisibility(View.GONE);
                }
            }
        });


    }


    @Override
    protected void initData() {
        searchTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is trimmed, so a box holding only spaces counts as empty and shows
                // the prompt instead of sending a request.
                String keyword = searchEdit.getText().toString().trim();
                if (keyword.equals("")) {
                    ToastUtils.s(mContext, "请输入内容");
                } else {
                    getGoodList(keyword);
                }
            }
        });

    }

    //通过关键字搜索商品
    private void getGoodList(String keyword) {
        // The grid is emptied before the request, so old results disappear even when the request
        // fails or returns a code other than "0".
        mData.clear();
        myQuickAdapter.notifyDataSetChanged();
        new InterfaceMode(mContext).GetSearch(keyword, new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")) {
                    // The reply's data is a JSON object keyed by strings whose values are goods;
                    // only the values are kept, and because they come out of a HashMap the grid
                    // follows its iteration order, not the order in the reply.
                    Map<String, GoodsBean> map = GsonUtil.getModel(data, new TypeToken<HashMap<String, GoodsBean>>() {
                    }.getType());
                    List<GoodsBean> beanList = new ArrayList<>(map.values());
                    // Cleared again here, so a second tap's reply replaces the first's instead of
                    // adding to it.
                    mData.clear();
                    mData.addAll(beanList);
                    myQuickAdapter.notifyDataSetChanged();
                } else {
                    // On a code other than "0" the server's msg is shown and the grid stays empty.
                    com.pelnovel.feiqu.utils.ToastUtils.s( msg);
                }
            }

            @Override
            protected void onError(String data) {
                com.pelnovel.feiqu.utils.ToastUtils.s( data);
            }
        });

    }


    @Override
    public int getContentView() {
        return R.layout.activity_goods_search;
    }

    public class MyQuickAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

        public MyQuickAdapter(int layoutResId, @Nullable List<GoodsBean> data) {
            super(layoutResId, data);
        }

        /**
         * Binds one card: title and price text, the picture sized to the card width, and a click
         * that opens the details screen.
         */
        @Override
        protected void convert(BaseViewHolder helper, GoodsBean data) {
            TextView contentTxt = helper.getView(R.id.contentTxt);
            ImageView picImg = helper.getView(R.id.picImg);
            TextView moneyTxt = helper.getView(R.id.moneyTxt);

            contentTxt.setText(data.getShoppingText());
            moneyTxt.setText(data.getShoppingPrice());

            // Only the first image is used. The bitmap is loaded only to read its natural size;
            // ImgLoad then shows the image with 15 corner radius. The row's item is kept on the
            // view, so a bitmap arriving after the row was rebound to another item is dropped.
            picImg.setTag(R.id.picImg, data);
            if (data.getShoppingPng().size() >= 1) {
                Glide.with(mContext).asBitmap()
                        .load(Urls.baseApiPng + data.getShoppingPng().get(0))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (picImg.getTag(R.id.picImg) != data) {
                                    return;
                                }
                                //获得原始图片宽高
                                int w = resource.getWidth(), h = resource.getHeight();
                                try {
                                    //按屏幕宽度的一半等比设置imageView宽高
                                    ViewGroup.LayoutParams params = picImg.getLayoutParams();
                                    // Card width is half of what is left after taking
                                    // ScreenUtil.dip2px(30) from the display width, and the height
                                    // keeps the bitmap's aspect ratio using integer division; e.g.
                                    // with a 1080 px display and dip2px(30) giving 90, the width
                                    // is (1080 - 90) / 2 = 495, and an 800x1200 bitmap gets 495 *
                                    // 1200 / 800 = 742.
                                    final int width = params.width = (ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(30)) / 2;
                                    params.height = width * h / w;
                                    picImg.setLayoutParams(params);
                                    ImgLoad.LoadImgCornerRadius(Urls.baseApiPng + data.getShoppingPng().get(0), picImg, 15);
                                } catch (Exception e) {
                                    // Any exception while sizing or loading is only logged, and
                                    // the card is left as it stands.
                                    Log.e("akuy_xxxsa", "" + e.getMessage().toString());
                                }
                            }
                        });
            } else {
                // Goods with no image name skip the Glide size lookup and go straight to ImgLoad
                // with an empty address and radius 12.
                ImgLoad.LoadImgCornerRadius("", picImg, 12);
            }
            helper.getView(R.id.itemView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ProductDetailsActivity.class);
                    // The whole bean travels under the extra key "data"; the details screen must
                    // read it under that key.
                    intent.putExtra("data", data);
                    startActivity(intent);

                }
            });
        }
    }
}
