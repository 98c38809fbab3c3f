/*
 * Tests the rules behind the personal screens, each driving a real activity under Robolectric.
 * Covered: splitting coupons into usable and history lists, the bounds on a typed recharge amount,
 * checks on a new password, square cropping of a camera picture and cancelling the album pick, and
 * an address list that ignores a message after it is destroyed. The base class supplies the shared
 * helpers: start and build, type and click, tries, opens, user and png.
 */
package com.telradex.shangdoor.client.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.action.personal.activity.*;
import com.telradex.shangdoor.client.action.personal.logic.PersonalLogic;
import com.telradex.shangdoor.client.action.personal.model.Address;
import com.telradex.shangdoor.client.action.personal.model.CouponListBean;
import com.telradex.shangdoor.client.action.personal.model.RemainBean;
import com.telradex.shangdoor.client.order.ScreenTestBase;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules and branches the personal jobs rest on, beside those their tests take. */
@RunWith(RobolectricTestRunner.class)
public class PersonalRulesTest extends ScreenTestBase {

    /**
     * Builds a coupon whose end time is now plus daysLeft whole days, as an epoch-millisecond
     * string. For example, daysLeft 3 adds 3 × 86,400,000 = 259,200,000 ms and daysLeft -2 lands
     * two days in the past. The long literal keeps the product in long arithmetic.
     */
    private static CouponListBean coupon(long daysLeft, String used) {
        CouponListBean c = new CouponListBean();
        c.setEndTime(String.valueOf(System.currentTimeMillis() + daysLeft * 86400000L));
        c.setIsUsed(used);
        return c;
    }

    @Test
    public void couponListSplitsUsableFromHistory() {
        // Only the first two coupons are unused ("0") and not expired, so they alone are usable.
        // The one with 0 days left ends at the moment it is made, and the test expects it to still
        // count as usable. The used ones ("1", "2") and the coupon two days past its end go to
        // history.
        List<CouponListBean> all = Arrays.asList(coupon(3, "0"), coupon(0, "0"), coupon(3, "1"), coupon(3, "2"), coupon(-2, "0"));
        // subList comparison also requires both halves to keep the input order.
        assertEquals(all.subList(0, 2), PersonalLogic.getInstance().getCouponList(all, true));
        assertEquals(all.subList(2, 5), PersonalLogic.getInstance().getCouponList(all, false));
        // A null list must give an empty result rather than an exception.
        assertTrue(PersonalLogic.getInstance().getCouponList(null, false).isEmpty());
    }

    @Test
    public void typedRechargeAmountIsOneToThreeHundredYuan() {
        PersonalRemainActivity r = start(PersonalRemainActivity.class);
        assertTrue(count(r.findViewById(R.id.grid), 3));
        // One message is expected for every amount above the ceiling, so 1000 and 301 share it.
        String over = "超过300元请选择上方选项卡直接充值";
        // Each row holds one value per listed field and ends with the expected message. "0" falls
        // below the one-yuan floor and gets a different message from the amounts over 300.
        tries(r, R.id.hyk_pay_bt, new int[]{R.id.et_input}, new String[]{"0", "对不起，您输入有误"}, new String[]{"1000", over},
                new String[]{"301", over});
        type(r, R.id.et_input, "50");
        click(r, R.id.hyk_pay_bt);
        // A valid amount opens the recharge screen in card-buying mode, with the typed amount
        // carried as the bean's card money.
        Intent buy = opens(r, "PersonalRemainRechargeActivity");
        assertEquals("buycard", buy.getStringExtra("flag"));
        assertEquals("50", ((RemainBean) buy.getSerializableExtra("remainBean")).getCardMoney());
    }

    @Test
    public void settingAPasswordHidesTheOldOneAndChecksTheNew() {
        PersonalModfiPswActivity psw = start(PersonalModfiPswActivity.class);
        // With no old password to confirm, the old-password field stays hidden.
        assertEquals(View.GONE, psw.findViewById(R.id.primary_psw).getVisibility());
        // Each row fills both fields, then gives the expected message. The rows in turn reject an
        // empty value, Chinese characters and a 5-character value (below the 6–18 length rule),
        // then accept a 7-character one.
        tries(psw, R.id.bt_modifi_psw, new int[]{R.id.new_psw, R.id.makesure_psw}, new String[]{"", "", "密码不能为空"},
                new String[]{"密码密码密码", "密码密码密码", "密码不能为汉字"}, new String[]{"abc12", "abc12", "请填写6-18位的密码"},
                new String[]{"abcdef1", "abcdef1", "密码修改成功"});
        // The accepted password must also be stored in the saved user record.
        assertEquals("abcdef1", user().getString("password"));
    }

    @Test
    public void pictureFromCameraIsCroppedSquareAndCancelAnswersNothing() throws Exception {
        // The camera and zoom extras make the screen capture at once rather than open the album.
        ChoicePicActivity cam = start(ChoicePicActivity.class, new Intent().putExtra("from_camra", true).putExtra("need_zoom", true));
        Intent capture = shadowOf(cam).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Removing the "/root" prefix turns the content Uri's path back into a filesystem path;
        // the prefix has to match the provider's root-path name.
        File file = new File(out.getPath().substring("/root".length())); // FileProvider root-path
        // A 60×30 PNG stands where the camera would have written its photo.
        Files.copy(png(60, 30), file.toPath());
        shadowOf(cam).receiveResult(capture, Activity.RESULT_OK, null);
        // Success uses the screen's own result code 200 rather than RESULT_OK.
        assertEquals(200, shadowOf(cam).getResultCode());
        assertEquals(file.getPath(), shadowOf(cam).getResultIntent().getStringExtra("pic_path"));
        // Cropping square keeps the shorter side, so the width drops from 60 to 30.
        assertEquals(30, ImageIO.read(file).getWidth());

        // Without the camera extras the screen starts the album pick, and a cancelled pick must
        // finish it with RESULT_CANCELED.
        ChoicePicActivity album = start(ChoicePicActivity.class);
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(album).getResultCode());
    }

    /** A closed address list takes no later pick: only an open list returns the saved address. */
    @Test
    public void aClosedAddressListTakesNoLaterPick() {
        // The list is driven through pause, stop and destroy before the message fires, so it has
        // to be off the message centre by then.
        PersonalAddressListActivity closed = build(PersonalAddressListActivity.class,
                new Intent().putExtra("address_type", "other_address")).pause().stop().destroy().get();
        MsgCenter.fireNull("close_address_list", new Address());
        // RESULT_CANCELED is the activity's default code, so it stays there only if nothing set a
        // result after destruction.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
    }
}
