// Replacement for the city picker library (not served by any registry): only the members this app calls.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

/**
 * Province → city → district picker: a dialog with three wheels over a small built-in region
 * table. Confirm reports the three names, cancel reports onCancel.
 */
public class CityPickerView {
    /** One row per province: "province|city:district,district;city:district,...". */
    private static final String[] REGIONS = {
            "北京市|北京市:东城区,西城区,朝阳区,海淀区,丰台区",
            "上海市|上海市:黄浦区,徐汇区,长宁区,静安区,浦东新区",
            "天津市|天津市:和平区,河东区,河西区,南开区",
            "广东省|广州市:天河区,越秀区,海珠区,白云区;深圳市:福田区,罗湖区,南山区,宝安区;珠海市:香洲区,斗门区,金湾区",
            "浙江省|杭州市:上城区,拱墅区,西湖区,滨江区;宁波市:海曙区,江北区,鄞州区;温州市:鹿城区,龙湾区,瓯海区",
            "江苏省|南京市:玄武区,秦淮区,鼓楼区,建邺区;苏州市:姑苏区,虎丘区,吴中区,相城区",
            "四川省|成都市:锦江区,青羊区,金牛区,武侯区,成华区;绵阳市:涪城区,游仙区,安州区",
            "湖北省|武汉市:江岸区,江汉区,武昌区,洪山区;宜昌市:西陵区,伍家岗区,点军区",
    };
    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    /**
     * Only keeps the context, whereas the library's init also loads its full region data from a
     * bundled asset; this stub offers just the eight provinces in the table above.
     */
    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    private static String[] provinces() {
        String[] names = new String[REGIONS.length];
        for (int i = 0; i < REGIONS.length; i++) names[i] = REGIONS[i].split("\\|")[0];
        return names;
    }

    private static String[] cityEntries(int province) {
        return REGIONS[province].split("\\|")[1].split(";");
    }

    private static String[] cities(int province) {
        String[] entries = cityEntries(province);
        String[] names = new String[entries.length];
        for (int i = 0; i < entries.length; i++) names[i] = entries[i].split(":")[0];
        return names;
    }

    private static String[] districts(int province, int city) {
        return cityEntries(province)[city].split(":")[1].split(",");
    }

    private static void fill(NumberPicker picker, String[] values, boolean cyclic) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(0);
        picker.setWrapSelectorWheel(cyclic);
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Each wheel always opens on its first row. Of the config, only the three cyclic flags, the
     * title, the title background and the button colours are read, whereas the library also
     * applies its other settings, such as the number of visible items.
     */
    public void showCityPicker() {
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker province = wheel(wheels);
        final NumberPicker city = wheel(wheels);
        final NumberPicker district = wheel(wheels);
        fill(province, provinces(), config.provinceCyclic);
        fill(city, cities(0), config.cityCyclic);
        fill(district, districts(0, 0), config.districtCyclic);
        province.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(city, cities(newVal), config.cityCyclic);
                fill(district, districts(newVal, 0), config.districtCyclic);
            }
        });
        city.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(district, districts(province.getValue(), newVal), config.districtCyclic);
            }
        });

        TextView title = new TextView(context);
        title.setText(config.title);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(16);
        title.setTextColor(Color.BLACK);
        title.setPadding(0, 30, 0, 30);
        title.setBackgroundColor(Color.parseColor(config.titleBackgroundColor));

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCustomTitle(title)
                .setView(wheels)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        int p = province.getValue();
                        int c = city.getValue();
                        if (listener != null) listener.onSelected(new ProvinceBean(provinces()[p]),
                                new CityBean(cities(p)[c]), new DistrictBean(districts(p, c)[district.getValue()]));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(config.confirmTextColor));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(config.cancelTextColor));
    }
}
