package com.telradex.shangdoor.client.old_b;

import static com.telradex.shangdoor.client.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.ac.*;
import com.telradex.shangdoor.client.action.personal.activity.ChoicePicActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Issue 10 job 4: user centre, profile, password in two steps, settings, notice; the forms' checks. */
@RunWith(RobolectricTestRunner.class)
public class OldBUserTest extends OldBTestBase {

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void userCentreAndProfileEdits() throws Exception {
        Activity c = Robolectric.buildActivity(SettingPersonInfoActiivty.class).setup().get();
        assertEquals("张先生", text(c, R.id.userinfo_account_text));
        assertTrue(idleUntil(() -> "普通会员".equals(text(c, R.id.tv_level))));
        c.findViewById(R.id.userinfo_pic).performClick();
        assertEquals(SettingPersonInfoCenterActivity.class.getName(), next(c).getComponent().getClassName());

        Activity p = Robolectric.buildActivity(SettingPersonInfoCenterActivity.class).setup().get();
        assertEquals("13800001111", text(p, R.id.tv_set_name));
        assertEquals("男", text(p, R.id.tv_sex_check));
        p.findViewById(R.id.rl_person_informationSex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_women).performClick();
        assertTrue(idleUntil(() -> "女".equals(text(p, R.id.tv_sex_check))));
        assertEquals("1", user("sex"));
        // avatar: the picture chooser answers 200 with a file, which is uploaded
        p.findViewById(R.id.rl_person_informationTitleHead).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_photos).performClick();
        Intent pick = next(p);
        assertEquals(ChoicePicActivity.class.getName(), pick.getComponent().getClassName());
        File img = File.createTempFile("head", ".jpg");
        Files.write(img.toPath(), new byte[]{1, 2, 3});
        shadowOf(p).receiveResult(pick, 200, new Intent().putExtra("pic_path", img.getPath()));
        toast("上传成功");
        assertTrue(user("headPhoto").startsWith("head"));
        assertTrue(CTHApp.getIUserVo().headPhoto.endsWith("/uheadphone/" + user("headPhoto")));

        Activity n = Robolectric.buildActivity(SettingPersonCenterNameActivity.class).setup().get();
        n.findViewById(R.id.submit).performClick();
        toast("请输入昵称");
        type(n, R.id.et_nickname, " 王五 ");
        n.findViewById(R.id.submit).performClick();
        assertTrue(idleUntil(n::isFinishing));
        assertEquals("王五", shadowOf(n).getResultIntent().getStringExtra("nickName"));
        assertEquals("王五", user("nickName"));

        Activity r = Robolectric.buildActivity(RestPhoneActivity.class).setup().get();
        type(r, R.id.et_username, "13700003333");
        r.findViewById(R.id.get_verification).performClick();
        toast("验证码已发送");
        String code = server.state().find("verifyCodes", "phone", "13700003333").getString("code");
        type(r, R.id.et_verification, code + "9");
        r.findViewById(R.id.alter).performClick();
        toast("请输入正确的验证码");
        type(r, R.id.et_verification, code);
        r.findViewById(R.id.alter).performClick();
        assertTrue(idleUntil(r::isFinishing));
        assertEquals("13700003333", shadowOf(r).getResultIntent().getStringExtra("phone_number"));
        assertEquals("13700003333", user("phonenum"));

        Activity real = Robolectric.buildActivity(SettingPersonCenterReallyNameActivity.class).setup().get();
        type(real, R.id.et_nickname, "Tom");
        real.findViewById(R.id.et_nickname).performClick();
        toast("用户名只能输入汉字");
    }

    @Test
    public void passwordInTwoSteps() {
        Activity s1 = Robolectric.buildActivity(RestPwdActivity.class).setup().get();
        type(s1, R.id.et_old_pwd, "nope12");
        s1.findViewById(R.id.btn_next).performClick();
        toast("原密码错误");
        type(s1, R.id.et_old_pwd, "abc123");
        s1.findViewById(R.id.btn_next).performClick();
        assertTrue(idleUntil(s1::isFinishing));
        assertEquals(Rest_New_PwdActvity.class.getName(), next(s1).getComponent().getClassName());

        Activity s2 = Robolectric.buildActivity(Rest_New_PwdActvity.class).setup().get();
        type(s2, R.id.et_new_pwd, "12345");
        s2.findViewById(R.id.btn_complete).performClick();
        toast("请输入6-16为的数字和字母为密码");
        type(s2, R.id.et_new_pwd, "newpw99");
        type(s2, R.id.et_affirm_pwd, "newpw98");
        s2.findViewById(R.id.btn_complete).performClick();
        toast("两次输入的密码有误");
        type(s2, R.id.et_affirm_pwd, "newpw99");
        s2.findViewById(R.id.btn_complete).performClick();
        assertTrue(idleUntil(s2::isFinishing));
        assertEquals("newpw99", user("password"));
    }

    @Test
    public void settingsFeedbackUpdateShareLogoutAndNotice() {
        Activity m = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals("当前版本号为：1.0", text(m, R.id.tv_version));
        m.findViewById(R.id.rl_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), next(m).getComponent().getClassName());
        assertEquals("1.0", text(Robolectric.buildActivity(AboutUsActivity.class).setup().get(), R.id.version_code));
        m.findViewById(R.id.rl_version).performClick();
        toast("已经是最新版本");
        m.findViewById(R.id.rl_share_friend).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_friend_share).performClick();
        assertTrue(ShadowLog.getLogsForTag("ShareSDK").get(0).msg.contains("ewImgUrl=https://service.example/api/uploads/tdc/ZW1001"));

        Activity f = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        f.findViewById(R.id.bt_submit_feedback).performClick();
        toast("请输入反馈意见");
        type(f, R.id.et_feedback_content, "师傅很准时");
        f.findViewById(R.id.bt_submit_feedback).performClick();
        toast("请输入联系方式");
        type(f, R.id.et_leaf_contact, "13800001111");
        f.findViewById(R.id.bt_submit_feedback).performClick();
        assertTrue(idleUntil(f::isFinishing));
        assertEquals("师傅很准时", server.state().find("feedbacks", "userId", "1001").getString("feedbackContent"));

        m.findViewById(R.id.userinfo_pwd_sure_modify_btn).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(m::isFinishing));
        assertNull(CTHApp.getIUserVo());

        setUp();
        Activity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        assertEquals("您的账号在其他地方登录，请确定", text(notice, R.id.dialog_text));
        notice.findViewById(R.id.dialog_okBtn).performClick();
        assertTrue(notice.isFinishing());
        assertNull(CTHApp.getIUserVo());
    }

    @Test
    public void formChecksRefuseBadInput() {
        Activity r = Robolectric.buildActivity(RestPhoneActivity.class).setup().get();
        r.findViewById(R.id.get_verification).performClick();
        toast("手机号不能为空");
        type(r, R.id.et_username, "1380000");
        r.findViewById(R.id.get_verification).performClick();
        toast("手机号格式错误");
        type(r, R.id.et_username, "13900002222");
        r.findViewById(R.id.get_verification).performClick();
        toast("该手机号已注册");

        Activity p = Robolectric.buildActivity(Rest_New_PwdActvity.class).setup().get();
        type(p, R.id.et_new_pwd, "密码密码密码");
        type(p, R.id.et_affirm_pwd, "密码密码密码");
        p.findViewById(R.id.btn_complete).performClick();
        toast("密码不能带有中文");

        Activity a = Robolectric.buildActivity(Add_BaiDu_addressActivity.class).setup().get();
        a.findViewById(R.id.bt_add_address_sure).performClick();
        toast("给这个地址起个名字");
        a.findViewById(R.id.auto_text_address).performClick();
        type(a, R.id.auto_text_address, "东方明珠");
        ListView tips = a.findViewById(R.id.show_address_listview);
        assertTrue(idleUntil(() -> tips.getAdapter().getCount() == 1));
        tips.performItemClick(null, 0, 0);
        a.findViewById(R.id.bt_add_address_sure).performClick();
        toast("请输入楼号或单元号或门牌号");
    }
}
