/*
 * Creates a new shipping address, or edits one passed in as the "data" extra. initView binds the
 * form, prepares a province/city/district wheel picker that writes the chosen names into the area
 * field, and wires the save button; initData then pre-fills the form when an AddressBean was
 * passed. On save the fields are checked in order, and the address is sent as area and detail
 * joined by "-", either as a new address or as an edit of the existing one identified by
 * getAddressOdd.
 */
package com.pelnovel.feiqu.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.AddressBean;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.utils.CommonUtils;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;

public class AddressCreateActivity extends BaseActivity {

    private EditText nameEdit;
    private EditText phoneEdit;
    private View selectView;
    private TextView areaTxt;
    private EditText detailEdit;
    private CheckBox cBox;
    private TextView saveTxt;
    /**
     * Address being edited; null means the screen creates a new address, and this choice decides
     * which request is sent on save.
     */
    private AddressBean mData = null;

    @Override
    protected void initView() {
        setTitleStr("新增地址");
        nameEdit = findViewById(R.id.nameEdit);
        phoneEdit = findViewById(R.id.phoneEdit);
        selectView = findViewById(R.id.selectView);
        areaTxt = findViewById(R.id.areaTxt);
        detailEdit = findViewById(R.id.detailEdit);
        cBox = findViewById(R.id.cBox);
        saveTxt = findViewById(R.id.saveTxt);

        CityPickerView mPicker=new CityPickerView();
        //预先加载仿iOS滚轮实现的全部数据
        mPicker.init(AddressCreateActivity.this);

        // The province wheel wraps around, while the city and district wheels stop at their ends;
        // seven rows are visible at once.
        CityConfig.Builder builder=new CityConfig.Builder();
        builder.title("所在地区")
                .titleBackgroundColor("#FFFFFF")
                .confirTextColor("#696969")
                .cancelTextColor("#696969")
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .build();
        mPicker.setConfig(builder.build());

        // Tapping the area row only opens the picker; the area text is written later by the
        // selection listener.
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPicker.showCityPicker();
            }
        });

        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                super.onSelected(province, city, district);
                // The three names are joined with no separator, and this text becomes the part
                // stored before the "-" on save.
                areaTxt.setText(province.getName()+city.getName()+district.getName());
            }
        });

        saveTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is trimmed, so input of only spaces counts as empty in the checks
                // below, which stop at the first failure with a toast.
                String name=nameEdit.getText().toString().trim();
                String phone=phoneEdit.getText().toString().trim();
                String area=areaTxt.getText().toString().trim();
                String detail=detailEdit.getText().toString().trim();
                if(CommonUtils.isEmpty(name)){
                    ToastUtils.s("请输入名字");
                    return;
                }
                if(CommonUtils.isEmpty(phone)){
                    ToastUtils.s("请输入手机号");
                    return;
                }
                // Only the length of the phone number is checked: it must be exactly 11 characters
                // after trimming.
                if (phone.length()!=11){
                    ToastUtils.s("请输入正确手机号");
                    return;
                }
                if(CommonUtils.isEmpty(area)){
                    ToastUtils.s("请选择所在区");
                    return;
                }
                if(CommonUtils.isEmpty(detail)){
                    ToastUtils.s("请输入详细地址");
                    return;
                }
                cBox.isChecked();


                // Edit mode sends ModifyAddress with the stored id and create mode sends
                // SetAddress; both send area + "-" + detail, the format that initData splits apart
                // again.
                if(mData!=null){
                    String idx=mData.getAddressOdd();
                    new InterfaceMode(mContext).ModifyAddress(idx,area+"-"+detail, name, phone, new StringAllCallback() {
                        @Override
                        protected void onSuccess(String code, String msg, String data) {
                            // Code "0" means success and closes the screen, once a ticked
                            // default box has made the address the default. The server message is
                            // shown whether or not it succeeded.
                            if (code.equals("0")){
                                if (cBox.isChecked()){
                                    // The default flag is set by a second request with the same
                                    // id, sent only after the edit itself returned code "0"; the
                                    // screen then closes whatever code this request returns.
                                    new InterfaceMode(mContext).AddressDefault(idx, new StringAllCallback() {
                                        @Override
                                        protected void onSuccess(String code, String msg, String data) {
                                            if (!code.equals("0")){
                                                ToastUtils.s(msg);
                                            }
                                            finish();
                                        }

                                        @Override
                                        protected void onError(String data) {
                                            ToastUtils.s(data);
                                        }
                                    });
                                }else{
                                    finish();
                                }
                            }
                            ToastUtils.s(msg);
                        }

                        @Override
                        protected void onError(String data) {
                            ToastUtils.s(data);
                        }
                    });
                }else{
                    // A code "0" closes the screen; the server message is toasted in every
                    // onSuccess case.
                    new InterfaceMode(mContext).SetAddress(area+"-"+detail, name, phone, new StringAllCallback() {
                        @Override
                        protected void onSuccess(String code, String msg, String data) {
                            if (code.equals("0")){
                                finish();
                            }
                            ToastUtils.s(msg);
                        }

                        @Override
                        protected void onError(String data) {
                            ToastUtils.s(data);
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_address_create;
    }

    @Override
    protected void initData() {
        // This reads the views bound in initView, so initView must already have run. The cast
        // works because the list screen passes the AddressBean as a Serializable extra.
        if (getIntent().hasExtra("data")){
            mData= (AddressBean) getIntent().getSerializableExtra("data");
            nameEdit.setText(mData.getAddressName());
            phoneEdit.setText(mData.getAddressPhone());
            // Without a "-" the whole stored string goes into the detail field and the area stays
            // empty, so the user has to pick it again before saving.
            if(mData.getAddress().contains("-")){
                // Area and detail are joined by the first "-"; the detail itself may contain more
                String[] parts=mData.getAddress().split("-", 2);
                // For example "AreaX-Block 5-2" splits into "AreaX" and "Block 5-2", because the
                // limit of 2 keeps later dashes in the detail.
                areaTxt.setText(parts[0]);
                detailEdit.setText(parts[1]);
            }else{
                detailEdit.setText(mData.getAddress());
            }

        }
    }

    private void getAddress(){
    }
}
