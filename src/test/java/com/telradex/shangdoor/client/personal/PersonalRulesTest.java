package com.telradex.shangdoor.client.personal;

import static com.telradex.shangdoor.client.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.personal.activity.*;
import com.telradex.shangdoor.client.action.personal.logic.PersonalLogic;
import com.telradex.shangdoor.client.action.personal.model.CouponListBean;
import com.telradex.shangdoor.client.action.personal.model.RemainBean;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.http.RequestFactory;
import com.telradex.shangdoor.client.http.RequestParams;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules and error paths the personal jobs rest on: input checks of the screens and of the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PersonalRulesTest extends PersonalTestBase {

    /** "ok", or the server's message. */
    private static String call(ApiType api, String... kv) {
        RequestParams p = new RequestParams();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        Request[] answer = new Request[1];
        RequestFactory.execApi(api, p, r -> answer[0] = r);
        assertTrue(idleUntil(() -> answer[0] != null));
        return answer[0].isSuccess() ? "ok" : answer[0].getData().getMessage();
    }

    private static CouponListBean coupon(long daysLeft, String used) {
        CouponListBean c = new CouponListBean();
        c.setEndTime(String.valueOf(System.currentTimeMillis() + daysLeft * 86400000L));
        c.setIsUsed(used);
        return c;
    }

    @Test
    public void couponListSplitsUsableFromHistory() {
        List<CouponListBean> all = Arrays.asList(coupon(3, "0"), coupon(0, "0"), coupon(3, "1"), coupon(3, "2"), coupon(-2, "0"));
        assertEquals(all.subList(0, 2), PersonalLogic.getInstance().getCouponList(all, true));
        assertEquals(all.subList(2, 5), PersonalLogic.getInstance().getCouponList(all, false));
        assertTrue(PersonalLogic.getInstance().getCouponList(null, false).isEmpty());
    }

    @Test
    public void addressNeedsPickedPlaceDoorNameAndPhone() {
        PersonalAddAddressActivity a = start(PersonalAddAddressActivity.class);
        int[] fields = {R.id.et_community, R.id.et_door};
        tries(a, R.id.bt_save, fields, new String[]{"", "", "地址不能为空"}, new String[]{"西湖", "", "门牌号不能为空"},
                new String[]{"西湖", "1号", "定位失败,请重新定位"});
        ListView poi = a.findViewById(R.id.lv_poi);
        assertTrue(idleUntil(() -> poi.getVisibility() == View.VISIBLE));
        poi.performItemClick(null, 0, 0);
        tries(a, R.id.bt_save, new int[]{R.id.et_name, R.id.et_phone}, new String[]{"", "", "姓名不能为空"},
                new String[]{"王五", "", "联系方式不能为空"}, new String[]{"王五", "12345", "联系方式格式错误"});
        type(a, R.id.et_community, "东方明珠"); // in 上海, not offered in 杭州
        assertTrue(idleUntil(() -> poi.getVisibility() == View.GONE));
    }

    @Test
    public void typedRechargeAmountIsOneToThreeHundredYuan() {
        PersonalRemainActivity r = start(PersonalRemainActivity.class);
        assertTrue(count(r.findViewById(R.id.grid), 3));
        String over = "超过300元请选择上方选项卡直接充值";
        tries(r, R.id.hyk_pay_bt, new int[]{R.id.et_input}, new String[]{"0", "对不起，您输入有误"}, new String[]{"1000", over},
                new String[]{"301", over});
        type(r, R.id.et_input, "50");
        click(r, R.id.hyk_pay_bt);
        assertEquals("PersonalRemainRechargeActivity", next(r));
        assertEquals("buycard", next.getStringExtra("flag"));
        assertEquals("50", ((RemainBean) next.getSerializableExtra("remainBean")).getCardMoney());
        assertEquals("充值金额不正确", call(ApiType.BUY_CAR_ZHIFUBAO, "userId", "1001", "money", "301"));
        assertEquals("ok", call(ApiType.BUY_CAR_ZHIFUBAO, "userId", "1001", "money", "50"));
    }

    @Test
    public void newPasswordAndPhoneChecks() {
        PersonalModfiPswActivity psw = start(PersonalModfiPswActivity.class);
        assertEquals(View.GONE, psw.findViewById(R.id.primary_psw).getVisibility());
        tries(psw, R.id.bt_modifi_psw, new int[]{R.id.new_psw, R.id.makesure_psw}, new String[]{"", "", "密码不能为空"},
                new String[]{"密码密码密码", "密码密码密码", "密码不能为汉字"}, new String[]{"abc12", "abc12", "请填写6-18位的密码"},
                new String[]{"abcdef1", "abcdef1", "密码修改成功"});
        assertEquals("abcdef1", user().getString("password"));

        PersonalModifyPhoneNumActivity phone = start(PersonalModifyPhoneNumActivity.class, new Intent().putExtra("prePhone", "13800001111"));
        tries(phone, R.id.modify_sendCode, new int[]{R.id.et_modify_phone}, new String[]{"", "手机号码不能为空"},
                new String[]{"12345", "手机号码格式错误"}, new String[]{"13800001111", "已是绑定手机号码,无需修改"});
        type(phone, R.id.et_modify_phone, "13700001234");
        click(phone, R.id.modify_sendCode);
        assertTrue(idleUntil(() -> !phone.findViewById(R.id.modify_sendCode).isEnabled()));
        tries(phone, R.id.verify_and_modify, new int[]{R.id.et_modify_code}, new String[]{"000", "验证码填写不正确"});
        assertEquals("13800001111", user().getString("phonenum"));
    }

    @Test
    public void serverChecksOwnershipCodesAndOldPassword() {
        assertEquals("原密码错误", call(ApiType.CONFIRM_PWSD, "id", "1001", "password", "nope"));
        assertEquals("请先获取验证码", call(ApiType.MODIFY, "id", "1001", "phonenum", "13700001234"));
        assertEquals("该手机号已注册", call(ApiType.MODIFY, "id", "1001", "phonenum", "13900002222"));
        assertEquals("ok", call(ApiType.EXCHANGE_DISCOUNT_COUPONBYCODE, "userId", "1001", "exchangeCode", "SMBQG000888"));
        assertEquals("优惠码已被使用", call(ApiType.EXCHANGE_DISCOUNT_COUPONBYCODE, "userId", "1002", "exchangeCode", "SMBQG000888"));
        assertEquals("地址不存在", call(ApiType.MODIFY_ADDRESS, "id", "1401", "userId", "1002", "placeName", "1号", "detailAddress", "1号",
                "addressLatitude", "30.27", "addressLongitude", "120.15", "communityName", "武林广场", "userName", "李", "userPhone", "13900002222"));
        assertEquals("用户信息不符", call(ApiType.CANCEL_USER, "id", "1001", "phonenum", "13900002222"));
    }

    @Test
    public void pictureFromCameraIsCroppedSquareAndCancelAnswersNothing() throws Exception {
        ChoicePicActivity cam = start(ChoicePicActivity.class, new Intent().putExtra("from_camra", true).putExtra("need_zoom", true));
        Intent capture = shadowOf(cam).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(out.getPath().substring("/root".length())); // FileProvider root-path
        Files.copy(png(60, 30), file.toPath());
        shadowOf(cam).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(200, shadowOf(cam).getResultCode());
        assertEquals(file.getPath(), shadowOf(cam).getResultIntent().getStringExtra("pic_path"));
        assertEquals(30, ImageIO.read(file).getWidth());

        ChoicePicActivity album = start(ChoicePicActivity.class);
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(album).getResultCode());
    }
}
