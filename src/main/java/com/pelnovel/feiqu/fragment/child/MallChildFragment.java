/*
 * Lists the goods of one category in a two-column staggered grid, where each picture cell is sized
 * to its image's aspect ratio. onNewCreate reads Category and CategoryID from the arguments before
 * initView and initData, so the request sends those values, or null if no arguments were given. A
 * successful reply is a JSON object of goods keyed by strings. Its values replace mData and the
 * adapter is refreshed. Tapping a cell opens ProductDetailsActivity with that item.
 */
package com.pelnovel.feiqu.fragment.child;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.activity.ProductDetailsActivity;
import com.pelnovel.feiqu.bean.GoodsBean;
import com.pelnovel.feiqu.fragment.BaseFragment;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.okhttp.http_config.Urls;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.ImgLoad;
import com.pelnovel.feiqu.utils.ScreenUtil;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallChildFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private MyQuickAdapter myQuickAdapter;
    private List<GoodsBean> mData=new ArrayList<>();
    /**
     * Set only from the fragment arguments and passed unchanged to the request.
     */
    private String Category,CategoryID;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(mActivity).inflate(R.layout.fragment_mallchild,null);
    }

    @Override
    protected void onNewCreate() {
        Bundle bundle=getArguments();
        if (bundle!=null){
            Category=bundle.getString("Category");
            CategoryID=bundle.getString("CategoryID");
        }
        initView();
        initData();
    }

    @Override
    protected void initView() {
        recyclerView=findViewById(R.id.recyclerView);
        // Two vertical columns. With GAP_HANDLING_NONE, the manager does not move items between
        // columns to close gaps on its own.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // With change animations off and a zero change duration, a refresh rebinds cells in place
        // and does not cross-fade them, even as their heights change.
        recyclerView.getItemAnimator().setChangeDuration(0);
        myQuickAdapter=new MyQuickAdapter(R.layout.item_mallchild,mData);
        AppUtils.setEmptyView(myQuickAdapter,mActivity);
        recyclerView.setAdapter(myQuickAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Clears cached span assignments on every scroll, so items are placed into columns
                // again after image loads change cell heights.
                layoutManager.invalidateSpanAssignments();
            }
        });


    }

    @Override
    protected void initData() {
        getAllData();
    }

    private void getAllData() {
        new InterfaceMode(mActivity).GetShopping(mActivity, Category, CategoryID, new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")){
                    // The values come out in HashMap iteration order, so the grid order need not
                    // match the order of keys in the reply.
                    Map<String,GoodsBean> map = GsonUtil.getModel(data,new TypeToken<HashMap<String,GoodsBean>>(){}.getType());
                    List<GoodsBean> resultList = new ArrayList<>(map.values());
                    // Cleared before adding, so a repeated request replaces the list rather than
                    // appending to it.
                    mData.clear();
                    mData.addAll(resultList);
                    myQuickAdapter.notifyDataSetChanged();
                }else{
                    ToastUtils.s(msg);
                }
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }

    public class MyQuickAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

        public MyQuickAdapter(int layoutResId, List<GoodsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, GoodsBean data) {
            TextView contentTxt=baseViewHolder.getView(R.id.contentTxt);
            ImageView picImg=baseViewHolder.getView(R.id.picImg);
            TextView moneyTxt=baseViewHolder.getView(R.id.moneyTxt);
            TextView money2Txt=baseViewHolder.getView(R.id.money2Txt);

            contentTxt.setText(data.getShoppingText());
            moneyTxt.setText(data.getShoppingPrice());
            money2Txt.setText(data.getShoppingRMB());

            // picImg is tagged with its item, so a load that ends after the cell is rebound is dropped.
            picImg.setTag(data);
            // An item with no picture paths gets an empty path at radius 12 and keeps the layout's
            // own size.
            if (data.getShoppingPng().size()>=1){
                // The first load fetches only the bitmap to learn its size. The picture is then
                // loaded again into picImg once the cell has been sized.
                Glide.with(mActivity).asBitmap().load(Urls.baseApiPng+data.getShoppingPng().get(0)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (picImg.getTag() != data)
                            return;
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        try{
                            ViewGroup.LayoutParams layout = picImg.getLayoutParams();
                            // Each cell is half of the screen width minus 30dp. At 1080px and 3x
                            // density that gives (1080 - 90) / 2 = 495. The height scales by
                            // height/width in integer math, so an 800x1200 image gives 495 * 1200
                            // / 800 = 742. A zero width throws and is caught below.
                            layout.width = (ScreenUtil.getDisplayWidth()-ScreenUtil.dip2px(30))/2;
                            layout.height = (ScreenUtil.getDisplayWidth()-ScreenUtil.dip2px(30))/2 * height/width;
                            picImg.setLayoutParams(layout);
                            // Loaded with radius 15 after the size is set, so the rounded image
                            // fills the resized cell.
                            ImgLoad.LoadImgCornerRadius(Urls.baseApiPng+data.getShoppingPng().get(0),picImg,15);
                        }catch (Exception e){
                            Log.e("akuy_xxxsa", e.getMessage().toString()+"" );
                        }

                    }
                });
            }else{
                ImgLoad.LoadImgCornerRadius("",picImg,12);
            }

            // The listener is set again on each bind, so a reused cell opens the item it currently
            // shows.
            baseViewHolder.getView(R.id.itemView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mActivity,ProductDetailsActivity.class);
                    // Passes the whole item as the "data" extra for the details screen to read.
                    intent.putExtra("data",data);
                    startActivity(intent);
                }
            });
        }
    }
}
