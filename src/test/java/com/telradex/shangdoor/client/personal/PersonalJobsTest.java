/*
 * Drives the personal area's screens through Robolectric against the stub server, starting each
 * screen with the extras it reads. The screens covered are the personal tab, profile edits,
 * addresses, coupons, the member card, workers and favourites, settings, complaints and refunds,
 * and invitations with help and videos. Each test checks validation by the toast that each bad
 * input raises, then makes a valid change. It confirms the change in the server state and in the
 * intents or results the screens produce. Results of screens started for a result are replayed by
 * hand through receiveResult, with the codes the callers expect.
 */
package com.telradex.shangdoor.client.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.PoiItem;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.personal.activity.*;
import com.telradex.shangdoor.client.action.personal.fragment.PersonalFragment;
import com.telradex.shangdoor.client.action.personal.model.Address;
import com.telradex.shangdoor.client.action.personal.model.PersonalWorkerItem;
import com.telradex.shangdoor.client.action.personal.model.RemainBean;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.order.ScreenTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The nine jobs of the personal area, one test each, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest extends ScreenTestBase {

    private static View personalTab(HomeActivity home) {
        // Returns the view of the first added PersonalFragment, or null while the tab has not been
        // added.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof PersonalFragment) return f.getView();
        return null;
    }

    @Test
    public void personalTabShowsLoginOrUserAndOpensEachEntry() {
        // With no user the tab offers login, and its entries lead to LoginActivity.
        SMBConfig.getInstance().setUser(null);
        HomeActivity home = start(HomeActivity.class);
        ViewGroup littleAd = home.findViewById(R.id.lay_little_ad_parent); // the home tab's reply is in first
        assertTrue(idleUntil(() -> littleAd.getChildCount() > 0 && littleAd.getChildAt(0).getVisibility() == View.GONE));
        click(home, R.id.rb_personal);
        assertEquals("登录/注册", text(personalTab(home), R.id.tv_name));
        click(personalTab(home), R.id.location);
        opens(home, "LoginActivity");

        login();
        // Switching to another tab and back makes the personal tab show the user who is now logged
        // in.
        click(home, R.id.rb_worker);
        click(home, R.id.rb_personal);
        View tab = personalTab(home);
        assertTrue(shows(tab, R.id.tv_hyk, "会员卡:¥200"));
        assertEquals("张先生", text(tab, R.id.tv_name));
        // ids and screens pair by index, and each click must start exactly the paired screen.
        int[] ids = {R.id.tv_name, R.id.lay_hyk, R.id.collect, R.id.modifipsw, R.id.location, R.id.setting,
                R.id.personal_coupon, R.id.personal_jubao, R.id.personal_payback, R.id.company_enter};
        String[] screens = {"PersonalInformationActivity", "PersonalRemainActivity", "Service_WorkerActivity",
                "PersonalModfiPswActivity", "PersonalAddressListActivity", "PersonalSettingActivity",
                "PersonalCouponListActivity", "ComplaintListActivity", "OrderRefuseListActivity", "HomeAdActivity"};
        for (int i = 0; i < ids.length; i++) {
            click(tab, ids[i]);
            opens(home, screens[i]);
        }
        click(tab, R.id.service_phone);
        // The service phone entry dials directly.
        assertEquals("tel:4000000000", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void profileChangesAvatarSexNicknamePhoneAndPasswordWithTheirChecks() throws Exception {
        // The granted storage permissions let the album choice get past the system check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalInformationActivity info = start(PersonalInformationActivity.class);
        click(info, R.id.chance_personal_icon);
        click(ShadowDialog.getLatestDialog(), R.id.bt_photos);
        popClick(SURE);
        Intent toPicker = opens(info, "ChoicePicActivity");
        // ChoicePicActivity is started here and asks the album for a picture. The album answers
        // with a content URI whose registered stream is a 40x20 PNG.
        ChoicePicActivity picker = start(ChoicePicActivity.class, toPicker);
        Intent album = shadowOf(picker).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/photo/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(photo, png(40, 20));
        shadowOf(picker).receiveResult(album, Activity.RESULT_OK, new Intent().setData(photo));
        // The picker answers 200, and that reply is forwarded to the profile screen. After the
        // upload the server user and the local bean hold the same headPhoto.
        assertEquals(200, shadowOf(picker).getResultCode());
        shadowOf(info).receiveResult(toPicker, 200, shadowOf(picker).getResultIntent());
        toast("头像上传成功");
        assertEquals(user().getString("headPhoto"), SMBConfig.getUserBean().getHeadPhoto());

        click(info, R.id.chance_personal_sex);
        click(ShadowDialog.getLatestDialog(), R.id.bt_women);
        toast("修改成功");
        // Choosing women shows the label and stores sex "1" on the server.
        assertEquals("女" + "1", text(info, R.id.personal_sex) + user().getString("sex"));

        PersonalSettingNickActivity nick = start(PersonalSettingNickActivity.class);
        // A single space is rejected as empty.
        tries(nick, R.id.bt_submit_nick, new int[]{R.id.et_newNick}, new String[]{" ", "昵称不能为空"});
        type(nick, R.id.et_newNick, "小张");
        click(nick, R.id.bt_submit_nick);
        // A good nickname finishes the screen and hands back newNick as its result.
        assertTrue(idleUntil(nick::isFinishing));
        assertEquals("小张", shadowOf(nick).getResultIntent().getStringExtra("newNick"));
        assertEquals("小张", user().getString("nickName"));

        PersonalModifyPhoneNumActivity phone = start(PersonalModifyPhoneNumActivity.class, new Intent().putExtra("prePhone", "13800001111"));
        // The checks cover an empty number, a badly formed one, and the number already bound.
        tries(phone, R.id.modify_sendCode, new int[]{R.id.et_modify_phone}, new String[]{"", "手机号码不能为空"},
                new String[]{"12345", "手机号码格式错误"}, new String[]{"13800001111", "已是绑定手机号码,无需修改"});
        type(phone, R.id.et_modify_phone, "13700001234");
        click(phone, R.id.modify_sendCode);
        // Sending a code disables the send button.
        assertTrue(idleUntil(() -> !phone.findViewById(R.id.modify_sendCode).isEnabled()));
        // The right code is read from the server's verifyCodes record for the new number.
        tries(phone, R.id.verify_and_modify, new int[]{R.id.et_modify_code}, new String[]{"000", "验证码填写不正确"},
                new String[]{server.state().find("verifyCodes", "phone", "13700001234").getString("code"), "手机号码修改成功"});
        assertEquals("13700001234", user().getString("phonenum"));

        PersonalModfiPswActivity psw = start(PersonalModfiPswActivity.class, new Intent().putExtra("no_psw", false));
        // The old password must match, and the two new entries must agree.
        tries(psw, R.id.bt_modifi_psw, new int[]{R.id.primary_psw, R.id.new_psw, R.id.makesure_psw},
                new String[]{"wrong1", "newpass1", "newpass1", "您输入的原始密码错误"}, new String[]{"abc123", "newpass1", "newpass2", "两次输入的密码不一致"},
                new String[]{"abc123", "newpass1", "newpass1", "密码修改成功"});
        assertEquals("newpass1", user().getString("password"));
    }

    @Test
    public void addressesListAddWithPlaceSearchAndChecksEditDeleteAndPickForAnOrder() {
        PersonalAddressListActivity list = start(PersonalAddressListActivity.class,
                new Intent().putExtra("isGetAddress", false).putExtra("address_type", "person_address"));
        ListView lv = list.findViewById(R.id.mListView);
        // The user starts with two addresses.
        assertTrue(count(lv, 2));
        click(list, R.id.iv_title_right);
        Intent toAdd = opens(list, "PersonalAddAddressActivity");
        PersonalAddAddressActivity add = start(PersonalAddAddressActivity.class, toAdd);
        // The last row passes the empty checks but fails on location, and the place list then
        // shows for the typed community.
        tries(add, R.id.bt_save, new int[]{R.id.et_community, R.id.et_door}, new String[]{"", "", "地址不能为空"},
                new String[]{"西湖", "", "门牌号不能为空"}, new String[]{"西湖", "2号楼", "定位失败,请重新定位"});
        ListView poi = add.findViewById(R.id.lv_poi);
        assertTrue(idleUntil(() -> poi.getVisibility() == View.VISIBLE));
        assertEquals("西湖文化广场", ((PoiItem) poi.getAdapter().getItem(0)).getTitle());
        // Choosing the first place fills in the community and its coordinates.
        poi.performItemClick(null, 0, 0);
        tries(add, R.id.bt_save, new int[]{R.id.et_name, R.id.et_phone}, new String[]{"", "", "姓名不能为空"},
                new String[]{"王五", "", "联系方式不能为空"}, new String[]{"王五", "12345", "联系方式格式错误"});
        type(add, R.id.et_phone, "13600001111");
        click(add, R.id.bt_save);
        assertTrue(idleUntil(add::isFinishing));
        JSONObject a = server.state().find("addresses", "userName", "王五");
        // The saved record joins the place title, the door, and the place's latitude and
        // longitude.
        assertEquals("西湖文化广场2号楼30.2779120.1653", a.getString("communityName") + a.getString("detailAddress")
                + a.getString("addressLatitude") + a.getString("addressLongitude"));
        // Forwarding the add screen's reply with code 401 makes the list reload to 3 rows.
        shadowOf(list).receiveResult(toAdd, 401, shadowOf(add).getResultIntent());
        assertTrue(count(lv, 3));

        Address incomplete = (Address) lv.getAdapter().getItem(1);
        // Row 1 opens with its community filled in, and its new name is saved under the same id.
        PersonalAddAddressActivity edit = start(PersonalAddAddressActivity.class, new Intent().putExtra("address", incomplete));
        assertEquals("浙江大学玉泉校区", text(edit, R.id.et_community));
        type(edit, R.id.et_name, "李四");
        type(edit, R.id.et_phone, "13600002222");
        click(edit, R.id.bt_save);
        assertTrue(idleUntil(edit::isFinishing));
        assertEquals("李四", server.state().find("addresses", "id", incomplete.getId()).getString("userName"));

        // The menu item on position 2 deletes that address.
        list.onMenuItemClick(2, null, 0);
        toast("删除成功");
        assertTrue(count(lv, 2));

        // In other_address mode a tap picks the address: the screen answers 201 with the chosen
        // Address, here the row just renamed.
        PersonalAddressListActivity pick = start(PersonalAddressListActivity.class, new Intent().putExtra("address_type", "other_address"));
        ListView pl = pick.findViewById(R.id.mListView);
        assertTrue(count(pl, 2));
        pl.performItemClick(null, 1, 1);
        assertEquals(201, shadowOf(pick).getResultCode());
        assertEquals("李四", ((Address) shadowOf(pick).getResultIntent().getSerializableExtra("address")).getUserName());
    }

    @Test
    public void couponsListHistoryInstructionsAndExchangeCode() {
        PersonalCouponListActivity c = start(PersonalCouponListActivity.class);
        ListView lv = c.findViewById(R.id.lv_coupon_listview);
        // One coupon is usable, and the history lists two.
        assertTrue(count(lv, 1));
        click(c, R.id.tv_coupon_history);
        Intent history = opens(c, "PersonalCouponHistoryListActivity");
        assertTrue(count(start(PersonalCouponHistoryListActivity.class, history).findViewById(R.id.lv_coupon_listview), 2));
        click(c, R.id.tv_coupon_instructions);
        opens(c, "PersonalCouponInstructionActivity");
        assertEquals("优惠券使用说明", text(start(PersonalCouponInstructionActivity.class), R.id.tv_title));

        // The right title opens the exchange panel. An empty code and an unknown code are both
        // refused.
        click(c, R.id.tv_title_right);
        assertEquals(View.VISIBLE, c.findViewById(R.id.ll_coupon_convert).getVisibility());
        tries(c, R.id.bt_coupon_submit, new int[]{R.id.auet_coupon_code}, new String[]{"", "请输入优惠码"},
                new String[]{"SMB00000000", "优惠码不存在"});
        type(c, R.id.auet_coupon_code, "SMB8HZ20261");
        click(c, R.id.bt_coupon_submit);
        // A valid code adds a coupon to the list and hides the panel again.
        assertTrue(count(lv, 2));
        assertEquals(View.GONE, c.findViewById(R.id.ll_coupon_convert).getVisibility());
    }

    @Test
    public void memberCardBalanceInfoBillsAndUnpaidRecharge() {
        PersonalRemainActivity r = start(PersonalRemainActivity.class);
        // The balance reads 200 and there are three recharge options.
        assertTrue(shows(r, R.id.remain_count, "200"));
        assertTrue(count(r.findViewById(R.id.grid), 3));
        click(r, R.id.hyk_pay_bt);
        Intent recharge = opens(r, "PersonalRemainRechargeActivity");
        // The recharge screen gets the RemainBean with id 951.
        assertEquals("951", ((RemainBean) recharge.getSerializableExtra("remainBean")).getId());
        click(r, R.id.remain_info);
        opens(r, "PersonalRemainInfoActivity");
        WebView wv = start(PersonalRemainInfoActivity.class).findViewById(R.id.wv);
        assertEquals("http://m.cardhost.example/webs/User_cardinfo.html", shadowOf(wv).getLastLoadedUrl());
        click(r, R.id.tv_title_right);
        opens(r, "PersonalBillActivity");
        assertTrue(count(start(PersonalBillActivity.class).findViewById(R.id.lv_bill), 2));

        // The recharge totals 550, but with Alipay unpaid it fails. The recharge record stays at
        // payStatus 0 and the card keeps 200.
        PersonalRemainRechargeActivity pay = start(PersonalRemainRechargeActivity.class, recharge);
        assertEquals("充值总额：550元", text(pay, R.id.remain_total));
        click(pay, R.id.remain_pay_submit);
        toast("支付失败，请重新支付");
        assertEquals("0", server.state().find("recharges", "cardId", "951").getString("payStatus"));
        assertEquals(200.0, server.state().find("cards", "userId", "1001").getDoubleValue("cardMoney"), 0);
    }

    @Test
    public void frequentWorkersAndFavouritesWithRemove() {
        Service_WorkerActivity s = start(Service_WorkerActivity.class);
        ListView lv = s.findViewById(R.id.list_service_worker);
        // Two frequent workers, and the first opens worker 501's detail.
        assertTrue(count(lv, 2));
        lv.performItemClick(null, 0, 0);
        assertEquals("501", opens(s, "WorkerDetailNewActivity").getStringExtra("workerId"));

        PersonalCollectActivity col = start(PersonalCollectActivity.class);
        ListView cl = col.findViewById(R.id.personal_collect_listView);
        // One favourite, worker 502. Removing it through the menu shows the empty message and
        // deletes the user's collect records.
        assertTrue(count(cl, 1));
        assertEquals("502", ((PersonalWorkerItem) cl.getAdapter().getItem(0)).getCollectedId());
        cl.performItemClick(null, 0, 0);
        opens(col, "WorkerDetailActivity");
        col.onMenuItemClick(0, null, 0);
        toast("取消收藏成功");
        assertTrue(shows(col, R.id.tv_msg, "一大批师傅正向您招手~~"));
        assertTrue(server.state().where("collects", "userId", "1001").isEmpty());
    }

    @Test
    public void settingsUpdateFeedbackPagesLogOutAndCancelAccount() {
        PersonalSettingActivity set = start(PersonalSettingActivity.class);
        click(set, R.id.check_version);
        // With no newer version the check only shows a toast.
        toast("已经是最新版本");
        // A newer forced version makes the check show a dialog. Confirming it starts an intent
        // with the APK MIME type.
        server.state().list("versions").add(JSONObject.parseObject("{terminalOsType:'0',terminalPort:'1',version:'1.1',isForce:'1',url:'https://service.example/api/apk/shangdoor-1.1.apk'}"));
        click(set, R.id.check_version);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("application/vnd.android.package-archive", next(set).getType());
        int[] ids = {R.id.contact_to_us, R.id.about_us, R.id.tv_user_controller, R.id.tv_private_controller, R.id.tv_feedback, R.id.tv_cancelUser};
        String[] screens = {"PersonalContactActivity", "PersonalAboutUsActivity", "AgreeActivity", "PrivateControllerActivity",
                "PersonalFeedBackActivity", "CancelUserActivity"};
        // ids and screens pair by index.
        for (int i = 0; i < ids.length; i++) {
            click(set, ids[i]);
            opens(set, screens[i]);
        }
        assertEquals("版本号：V1.0", text(start(PersonalAboutUsActivity.class), R.id.version_code));

        PersonalFeedBackActivity fb = start(PersonalFeedBackActivity.class);
        // Empty feedback is refused. Sent feedback is stored with the user's name.
        tries(fb, R.id.iv_title_right, new int[]{R.id.et_feedBack}, new String[]{"", "您还没有填写反馈内容哦"},
                new String[]{"师傅很准时", "感谢您的反馈！"});
        assertEquals("张先生", server.state().find("feedbacks", "feedbackContent", "师傅很准时").getString("userName"));

        PersonalInformationActivity info = start(PersonalInformationActivity.class);
        click(info, R.id.personal_exit);
        // Logging out goes home with refresh 2 and ends the session.
        assertEquals(2, opens(info, "HomeActivity").getIntExtra("refresh", 0));
        assertFalse(SMBConfig.isLogin());

        login();
        CancelUserActivity cancel = start(CancelUserActivity.class);
        // Cancelling the account after the dialog confirm goes home, logs out and removes the user
        // from the server.
        click(cancel, R.id.tv_cancelUser);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        toast("注销成功");
        opens(cancel, "HomeActivity");
        assertFalse(SMBConfig.isLogin());
        assertNull(user());
    }

    @Test
    public void complaintsListWithdrawAndRefundOrders() {
        // Two complaints for the user, with dealStatus 1 and 2.
        for (int i = 1; i <= 2; i++) {
            JSONObject o = new JSONObject();
            o.put("memberId", "1001");
            o.put("orderNo", "SMB20261005000" + i);
            o.put("complainType", "2,3");
            o.put("dealStatus", i);
            server.state().add("complaints", o);
        }
        ComplaintListActivity c = start(ComplaintListActivity.class);
        ListView lv = c.findViewById(R.id.listView);
        assertTrue(count(lv, 2));
        // The unfinished filter leaves 1 row. The wait for a laid-out child is needed because the
        // withdraw button is clicked on that child view.
        click(c, R.id.lay_unFinish);
        assertTrue(count(lv, 1));
        assertTrue(idleUntil(() -> lv.getChildCount() == 1));
        click(lv.getChildAt(0), R.id.tv_chexiao);
        popClick(SURE);
        toast("撤销成功");
        assertTrue(count(lv, 0));
        // The right title goes home with refresh 4.
        click(c, R.id.tv_title_right);
        assertEquals(4, opens(c, "HomeActivity").getIntExtra("refresh", 0));

        // With orderPayStatus "3", order 7005 is the one row in the refund list, and it opens the
        // finished detail.
        server.state().find("orders", "id", "7005").put("orderPayStatus", "3");
        OrderRefuseListActivity refunds = start(OrderRefuseListActivity.class);
        ListView rl = refunds.findViewById(R.id.lv_refuse);
        assertTrue(count(rl, 1));
        assertEquals("SMB202608150005", text(rl.getAdapter().getView(0, null, rl), R.id.tv_order_id));
        rl.performItemClick(null, 0, 0);
        opens(refunds, "Finsh_OrderDeatilActivity");
    }

    @Test
    public void inviteFriendsHelpPagesAndWorkerVideos() {
        InvitationActivity inv = start(InvitationActivity.class);
        // The invite code is built from the user id, and sharing without WeChat installed shows a
        // toast.
        assertEquals("ZW1001", text(inv, R.id.tv_invite_code));
        assertTrue(shows(inv, R.id.tv_share_zhu, "上门足疗，专业师傅到家服务"));
        click(inv, R.id.tv_wx_share);
        toast("请安装微信");

        // The help pager has four pages.
        assertEquals(4, ((ViewPager) start(PersonalHelpActivity.class).findViewById(R.id.vp_help)).getAdapter().getCount());

        WorkerVideoActivity videos = start(WorkerVideoActivity.class);
        ListView lv = videos.findViewById(R.id.lv_video);
        assertTrue(count(lv, 4));
        // The first video row shows its play icon and passes its URL as videoURL.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_video).getVisibility());
        click(row, R.id.iv_video);
        assertEquals("https://m.service.example/webs/video/w501.mp4", opens(videos, "WorkerVideoOpenActivity").getStringExtra("videoURL"));
        // Started without a videoURL, the player shows a toast and finishes.
        WorkerVideoOpenActivity none = start(WorkerVideoOpenActivity.class);
        toast("暂无视频");
        assertTrue(none.isFinishing());
    }
}
