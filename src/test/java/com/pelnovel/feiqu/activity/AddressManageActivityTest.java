/*
 * Drives the address list and form as a user would, from login through the mine tab, while a
 * second path posts straight to the backend to seed or check state as another device would. The
 * key field links the two paths, so each test must call list first. The list reloads when it
 * resumes, so after the form closes or the backend changes, tests pause and resume the controller
 * and then wait for the rows.
 */
package com.pelnovel.feiqu.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelnovel.feiqu.AppTestCase;
import com.pelnovel.feiqu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.host.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressManageActivityTest extends AppTestCase {
    /**
     * Row texts as the list shows them: picked region, a hyphen, then the detail; A1B is A1 after
     * the edit test changes its detail.
     */
    private static final String A1 = "北京市北京市东城区-长安街1号", A1B = "北京市北京市东城区-长安街9号", A2 = "上海市上海市黄浦区-南京路2号";
    private String key;

    /** Saves an address from another device. */
    private void save(String address, String name, String phone) {
        // The JSON is built by concatenation, so the arguments must hold no quotes.
        post("{\"type\":\"SetAddress\",\"UserKey\":\"" + key + "\",\"Address\":\"" + address + "\",\"AddressName\":\"" + name + "\",\"AddressPhone\":\"" + phone + "\"}");
    }

    private JsonObject addresses() {
        // The data object is keyed by address id: its size counts the addresses, and a test takes
        // its first key as the AddressOdd to delete.
        return post("{\"type\":\"GetAddress\",\"UserKey\":\"" + key + "\"}").getAsJsonObject("data");
    }

    /** From the app's start through the mine tab's address row to the list. */
    private ActivityController<AddressManageActivity> list(String phone) {
        // The agreement and login key are stored before the home screen starts, so the app opens
        // already signed in.
        agreed();
        key = loginAs(phone);
        MainActivity main = LoginActivityTest.home();
        LoginActivityTest.mine(main).findViewById(R.id.addressView).performClick();
        return LoginActivityTest.open(main, AddressManageActivity.class);
    }

    /** The shown row whose address reads so, or null. */
    private static View row(AddressManageActivity a, String address) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows with no contentTxt view are skipped.
            TextView content = list.getChildAt(i).findViewById(R.id.contentTxt);
            if (content != null && content.getText().toString().equals(address)) return list.getChildAt(i);
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View awaitRow(AddressManageActivity a, String address) {
        await(address + " in " + Screen.text(a), () -> row(a, address) != null);
        // The row is looked up again once the wait ends, so the view returned is the one found at
        // that moment.
        return row(a, address);
    }

    private static boolean isDefault(View row) {
        // A row counts as default when its tick image was created from icon_xz0.
        return shadowOf(((ImageView) row.findViewById(R.id.xuanzeImg)).getDrawable()).getCreatedFromResId() == R.mipmap.icon_xz0;
    }

    /** Confirms the city picker's first province, city and district. */
    private static void pickRegion(AddressCreateActivity form) {
        click(form, R.id.selectView);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.waitFor(() -> true);
    }

    private static void saveShows(AddressCreateActivity form, String message) {
        click(form, R.id.saveTxt);
        // The toast is read at once, so each check must show its message on the click itself, with
        // no backend call.
        assertEquals(message, toast());
    }

    @Test
    public void addEditMakeDefaultAndDeleteAddresses() {
        ActivityController<AddressManageActivity> ctl = list("13800007777");
        AddressManageActivity a = ctl.get();
        // A new user has no addresses.
        awaitText(a, "暂无数据");

        click(a, R.id.addAddressTxt);
        // The list pauses while the form is open and resumes after it closes, as Android would;
        // that resume is what reloads it.
        ctl.pause();
        AddressCreateActivity form = follow(a, AddressCreateActivity.class);
        type(form, R.id.nameEdit, "张三");
        type(form, R.id.phoneEdit, "13900001111");
        pickRegion(form);
        assertEquals("北京市北京市东城区", text(form.getWindow().getDecorView(), R.id.areaTxt));
        type(form, R.id.detailEdit, "长安街1号");
        click(form, R.id.saveTxt);
        await("saved", form::isFinishing);
        assertEquals("保存成功", toast());
        ctl.resume();
        View first = awaitRow(a, A1);
        assertEquals("张三 13900001111", text(first, R.id.nameTxt) + " " + text(first, R.id.phoneTxt));
        // The first address saved becomes the default.
        assertTrue(isDefault(first));

        save(A2, "李四", "13900002222");
        ctl.pause().resume();
        View second = awaitRow(a, A2);
        assertFalse(isDefault(second));

        second.findViewById(R.id.morenView).performClick();
        awaitToast("设置成功");
        await("the second as default", () -> row(a, A2) != null && isDefault(row(a, A2))   // the list is empty while it reloads
                && !isDefault(row(a, A1)));

        row(a, A1).findViewById(R.id.bianjiView).performClick();
        ctl.pause();
        form = follow(a, AddressCreateActivity.class);
        View f = form.getWindow().getDecorView();
        // The edit form opens filled with the row's values.
        assertEquals("张三 13900001111 北京市北京市东城区 长安街1号", text(f, R.id.nameEdit) + " " + text(f, R.id.phoneEdit)
                + " " + text(f, R.id.areaTxt) + " " + text(f, R.id.detailEdit));
        type(form, R.id.detailEdit, "长安街9号");
        click(form, R.id.saveTxt);
        await("modified", form::isFinishing);
        ctl.resume();
        awaitRow(a, A1B);

        row(a, A1B).findViewById(R.id.deleteView).performClick();
        awaitToast("删除成功");
        await("the row gone", () -> row(a, A1B) == null);
        // Only A2 is left on the backend.
        assertEquals(1, addresses().size());
    }

    @Test
    public void formChecksEachFieldAndBackendRefusalIsShown() {
        ActivityController<AddressManageActivity> ctl = list("13800008888");
        AddressManageActivity a = ctl.get();
        click(a, R.id.addAddressTxt);
        AddressCreateActivity form = follow(a, AddressCreateActivity.class);
        saveShows(form, "请输入名字");
        type(form, R.id.nameEdit, "王五");
        saveShows(form, "请输入手机号");
        // Ten digits, one short of a mobile number.
        type(form, R.id.phoneEdit, "1390000333");
        saveShows(form, "请输入正确手机号");
        type(form, R.id.phoneEdit, "13900003333");
        saveShows(form, "请选择所在区");
        pickRegion(form);
        saveShows(form, "请输入详细地址");
        // None of the refused saves reached the backend.
        assertEquals(0, addresses().size());

        // an address deleted on another device meanwhile: the backend refuses, the list keeps it until reloaded
        save(A2, "王五", "13900003333");
        ctl.pause().resume();
        View stale = awaitRow(a, A2);
        // The row is deleted behind the list's back, so the shown row is stale.
        post("{\"type\":\"DeleteAddress\",\"UserKey\":\"" + key + "\",\"AddressOdd\":\"" + addresses().keySet().iterator().next() + "\"}");
        stale.findViewById(R.id.deleteView).performClick();
        awaitToast("地址不存在");
        ctl.pause().resume();
        // Reloading after the refusal shows the list emptied.
        awaitText(a, "暂无数据");
    }

    @Test
    public void aFailedReloadShowsTheEmptiedList() {
        ActivityController<AddressManageActivity> ctl = list("13800006677");
        AddressManageActivity a = ctl.get();
        save(A2, "王五", "13900003333");
        ctl.pause().resume();
        awaitRow(a, A2);
        // For the rest of this test, GetAddress answers with a body that is not JSON.
        reply("GetAddress", "<html>");
        ctl.pause().resume();
        awaitToast("数据异常");
        awaitText(a, "暂无数据");
        // The failed reload drops the old rows instead of keeping them.
        assertNull(row(a, A2));
    }

    @Test
    public void addressEditedWithTheBoxTickedBecomesTheDefault() {
        ActivityController<AddressManageActivity> ctl = list("13800006688");
        AddressManageActivity a = ctl.get();
        save(A1, "张三", "13900001111");
        save(A2, "李四", "13900002222");
        ctl.pause().resume();
        awaitRow(a, A2).findViewById(R.id.bianjiView).performClick();
        ctl.pause();
        AddressCreateActivity form = follow(a, AddressCreateActivity.class);
        // A2 was saved second, so it is not the default until the box is ticked here.
        click(form, R.id.cBox);
        click(form, R.id.saveTxt);
        await("saved", form::isFinishing);
        ctl.resume();
        await("the edited one as default", () -> row(a, A2) != null && isDefault(row(a, A2)) && !isDefault(row(a, A1)));
    }

    @Test
    public void aClosedFormLeavesTheTrackedScreens() {
        ActivityController<AddressManageActivity> ctl = list("13800006699");
        click(ctl.get(), R.id.addAddressTxt);
        ActivityController<AddressCreateActivity> form = LoginActivityTest.open(ctl.get(), AddressCreateActivity.class);
        click(form.get(), R.id.back_layout);
        assertTrue(form.get().isFinishing());
        // The form is taken all the way to destroy, since only then must it leave the base
        // activity's tracked list.
        form.pause().stop().destroy();
        assertFalse(ctl.get().getmActivityList().contains(form.get()));
    }
}
