/*
 * Walks the older user screens as the logged-in user. It covers the user centre and profile edits
 * (sex, avatar, nickname, phone, real name), the two-step password change, and settings with the
 * version check, share, feedback and logout. It also covers the forced-logout notice and the
 * forms' input checks. Each step taps or types, then checks the toast, the next started screen,
 * the result intent, or the user's record in the stub. Screens are mostly started directly rather
 * than followed, so each check rests on the stub's current state.
 */
package com.telradex.shangdoor.client.olduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.ac.*;
import com.telradex.shangdoor.client.action.personal.activity.ChoicePicActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** User centre, profile, password in two steps, settings, notice; the forms' checks. */
@RunWith(RobolectricTestRunner.class)
public class OldUserTest extends OldLoggedInTestBase {

    @Test
    public void userCentreAndProfileEdits() throws Exception {
        Activity c = start(SettingPersonInfoActiivty.class);
        assertEquals("张先生", text(c, R.id.userinfo_account_text));
        // Level and balance come back asynchronously, so the test waits for them; the account name
        // is already shown when the screen starts.
        assertTrue(idleUntil(() -> "普通会员".equals(text(c, R.id.tv_level))));
        assertTrue(idleUntil(() -> "￥:0".equals(text(c, R.id.money_number)))); // the wallet balance
        click(c, R.id.userinfo_pic);
        next(c, SettingPersonInfoCenterActivity.class);

        Activity p = start(SettingPersonInfoCenterActivity.class);
        assertEquals("13800001111", text(p, R.id.tv_set_name));
        assertEquals("男", text(p, R.id.tv_sex_check));
        // The sex row opens a dialog; choosing women updates the label and saves sex as 1 on the
        // stub.
        click(p, R.id.rl_person_informationSex);
        click(ShadowDialog.getLatestDialog(), R.id.bt_women);
        assertTrue(idleUntil(() -> "女".equals(text(p, R.id.tv_sex_check))));
        assertEquals("1", user("sex"));
        // avatar: the picture chooser answers 200 with a file, which is uploaded
        click(p, R.id.rl_person_informationTitleHead);
        click(ShadowDialog.getLatestDialog(), R.id.bt_photos);
        Intent pick = next(p, ChoicePicActivity.class);
        // A three-byte temporary .jpg gives the upload a real file to send.
        File img = File.createTempFile("head", ".jpg");
        Files.write(img.toPath(), new byte[]{1, 2, 3});
        shadowOf(p).receiveResult(pick, 200, new Intent().putExtra("pic_path", img.getPath()));
        toast("上传成功");
        // The stored name keeps the temp file's head prefix, and the in-app user's photo path ends
        // in /uheadphone/ plus that name.
        assertTrue(user("headPhoto").startsWith("head"));
        assertTrue(CTHApp.getIUserVo().headPhoto.endsWith("/uheadphone/" + user("headPhoto")));

        Activity n = start(SettingPersonCenterNameActivity.class);
        click(n, R.id.submit);
        toast("请输入昵称");
        // Spaces around the nickname are trimmed both in the result intent and in the saved
        // record.
        type(n, R.id.et_nickname, " 王五 ");
        click(n, R.id.submit);
        assertTrue(idleUntil(n::isFinishing));
        assertEquals("王五", shadowOf(n).getResultIntent().getStringExtra("nickName"));
        assertEquals("王五", user("nickName"));

        Activity r = start(RestPhoneActivity.class);
        type(r, R.id.et_username, "13700003333");
        click(r, R.id.get_verification);
        toast("验证码已发送");
        // The code is read from the stub's verifyCodes table; appending 9 gives a wrong code to
        // check the refusal.
        String code = server.state().find("verifyCodes", "phone", "13700003333").getString("code");
        type(r, R.id.et_verification, code + "9");
        click(r, R.id.alter);
        toast("请输入正确的验证码");
        type(r, R.id.et_verification, code);
        click(r, R.id.alter);
        // With the right code, the new number is returned as phone_number and saved as phonenum.
        assertTrue(idleUntil(r::isFinishing));
        assertEquals("13700003333", shadowOf(r).getResultIntent().getStringExtra("phone_number"));
        assertEquals("13700003333", user("phonenum"));

        Activity real = start(SettingPersonCenterReallyNameActivity.class);
        type(real, R.id.et_nickname, "Tom");
        // The Chinese-only check fires on a tap on the field itself, with no submit.
        click(real, R.id.et_nickname);
        toast("用户名只能输入汉字");
    }

    @Test
    public void passwordInTwoSteps() {
        Activity s1 = start(RestPwdActivity.class);
        // The old password is checked against the stub: nope12 is refused, while abc123 is
        // accepted and starts step 2.
        type(s1, R.id.et_old_pwd, "nope12");
        click(s1, R.id.btn_next);
        toast("原密码错误");
        type(s1, R.id.et_old_pwd, "abc123");
        click(s1, R.id.btn_next);
        assertTrue(idleUntil(s1::isFinishing));
        next(s1, Rest_New_PwdActvity.class);

        Activity s2 = start(Rest_New_PwdActvity.class);
        // Step 2 is started directly; 5 characters fail the 6–16 rule, then a mismatched
        // confirmation is refused before the new password is saved.
        type(s2, R.id.et_new_pwd, "12345");
        click(s2, R.id.btn_complete);
        toast("请输入6-16为的数字和字母为密码");
        type(s2, R.id.et_new_pwd, "newpw99");
        type(s2, R.id.et_affirm_pwd, "newpw98");
        click(s2, R.id.btn_complete);
        toast("两次输入的密码有误");
        type(s2, R.id.et_affirm_pwd, "newpw99");
        click(s2, R.id.btn_complete);
        assertTrue(idleUntil(s2::isFinishing));
        assertEquals("newpw99", user("password"));
    }

    @Test
    public void settingsFeedbackUpdateShareLogoutAndNotice() {
        Activity m = start(MoreActivity.class);
        // The version is 1.0 and the stub holds nothing newer, so the check reports it is up to
        // date.
        assertEquals("当前版本号为：1.0", text(m, R.id.tv_version));
        click(m, R.id.rl_about_us);
        next(m, AboutUsActivity.class);
        assertEquals("1.0", text(start(AboutUsActivity.class), R.id.version_code));
        click(m, R.id.rl_version);
        toast("已经是最新版本");
        // Adding a forced 1.1 entry makes the next check show the update dialog, whose positive
        // button starts an install intent typed as an APK.
        server.state().list("versions").add(JSONObject.parseObject("{terminalOsType:'0',terminalPort:'1',version:'1.1',isForce:'1',url:'https://service.example/api/apk/shangdoor-1.1.apk'}"));
        click(m, R.id.rl_version);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("application/vnd.android.package-archive", next(m).getType());
        click(m, R.id.rl_share_friend);
        // Sharing opens a popup window; its friend option writes the share details to the log,
        // which should include the user's code image link.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_friend_share).performClick();
        assertTrue(ShadowLog.getLogsForTag("ShareSDK").get(0).msg.contains("ewImgUrl=https://service.example/api/uploads/tdc/ZW1001"));

        Activity f = start(FeedBackActivity.class);
        // Feedback needs content, then a contact, before it is stored under user 1001.
        click(f, R.id.bt_submit_feedback);
        toast("请输入反馈意见");
        type(f, R.id.et_feedback_content, "师傅很准时");
        click(f, R.id.bt_submit_feedback);
        toast("请输入联系方式");
        type(f, R.id.et_leaf_contact, "13800001111");
        click(f, R.id.bt_submit_feedback);
        assertTrue(idleUntil(f::isFinishing));
        assertEquals("师傅很准时", server.state().find("feedbacks", "userId", "1001").getString("feedbackContent"));

        // Logging out asks for confirmation; yes closes the settings and clears the app's current
        // user.
        click(m, R.id.userinfo_pwd_sure_modify_btn);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(m::isFinishing));
        assertNull(CTHApp.getIUserVo());

        // After logging in again, the notice's OK button also clears the user and closes the
        // screen.
        login();
        Activity notice = start(NoticeActivity.class);
        assertEquals("您的账号在其他地方登录，请确定", text(notice, R.id.dialog_text));
        click(notice, R.id.dialog_okBtn);
        assertTrue(notice.isFinishing());
        assertNull(CTHApp.getIUserVo());
    }

    @Test
    public void formChecksRefuseBadInput() {
        Activity r = start(RestPhoneActivity.class);
        // Phone checks run in order: empty, malformed (7 digits), then a number the stub already
        // has registered.
        click(r, R.id.get_verification);
        toast("手机号不能为空");
        type(r, R.id.et_username, "1380000");
        click(r, R.id.get_verification);
        toast("手机号格式错误");
        type(r, R.id.et_username, "13900002222");
        click(r, R.id.get_verification);
        toast("该手机号已注册");

        Activity p = start(Rest_New_PwdActvity.class);
        // A password made of Chinese characters is refused even when both fields match.
        type(p, R.id.et_new_pwd, "密码密码密码");
        type(p, R.id.et_affirm_pwd, "密码密码密码");
        click(p, R.id.btn_complete);
        toast("密码不能带有中文");

        Activity a = start(Add_BaiDu_addressActivity.class);
        // The address form wants a name first; after the single tip is chosen, it still wants a
        // building, unit or door number.
        click(a, R.id.bt_add_address_sure);
        toast("给这个地址起个名字");
        click(a, R.id.auto_text_address);
        type(a, R.id.auto_text_address, "东方明珠");
        ListView tips = a.findViewById(R.id.show_address_listview);
        assertTrue(idleUntil(() -> tips.getAdapter().getCount() == 1));
        tips.performItemClick(null, 0, 0);
        click(a, R.id.bt_add_address_sure);
        toast("请输入楼号或单元号或门牌号");
    }
}
