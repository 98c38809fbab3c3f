/*
 * Shows the signed-in user's profile tab: nickname, head photo and member-card balance at the top,
 * and a list of menu rows that open other screens. When the view is created, the rows get their
 * icons and click handlers, and message-center listeners are registered. Profile data arrives
 * through initData, which asks PersonalLogic for the user's info. The reply comes back through
 * onResponsed, keyed by ApiType. Most menu taps first check SMBConfig.isLogin() and open
 * LoginActivity when nobody is signed in. Both listeners are removed again in onDestroyView, so
 * they live exactly as long as the view.
 */
package com.telradex.shangdoor.client.action.personal.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.logic.HomeLogic;
import com.telradex.shangdoor.client.action.home.model.AdvertBean;
import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.action.order.model.MyInfoBean;
import com.telradex.shangdoor.client.action.personal.activity.ComplaintListActivity;
import com.telradex.shangdoor.client.action.personal.activity.OrderRefuseListActivity;
import com.telradex.shangdoor.client.action.personal.activity.PersonalAddressListActivity;
import com.telradex.shangdoor.client.action.personal.activity.PersonalCouponListActivity;
import com.telradex.shangdoor.client.action.personal.activity.PersonalInformationActivity;
import com.telradex.shangdoor.client.action.personal.activity.PersonalModfiPswActivity;
import com.telradex.shangdoor.client.action.personal.activity.PersonalRemainActivity;
import com.telradex.shangdoor.client.action.personal.activity.PersonalSettingActivity;
import com.telradex.shangdoor.client.action.personal.activity.Service_WorkerActivity;
import com.telradex.shangdoor.client.action.personal.logic.PersonalLogic;
import com.telradex.shangdoor.client.action.personal.model.CouponBean;
import com.telradex.shangdoor.client.action.personal.model.CouponResult;
import com.telradex.shangdoor.client.action.personal.model.PersonalTDCResult;
import com.telradex.shangdoor.client.base.BaseFragment;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.NetUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.HeadImageView;
import com.telradex.shangdoor.client.view.MyTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Fragment for the personal tab; it relies on BaseFragment to route clicks to OnViewClick and
 * network replies to onResponsed.
 */
public class PersonalFragment extends BaseFragment {

    private View mView;
    private Context mContext;
    private View lay_status;
    private HeadImageView userinfo_pic;
    private ImageView iv_head_default;
    private TextView tv_hyk;

    private MyTextView tv_name;
    private MyTextView modifipsw;
    private MyTextView setting;
    private MyTextView company_enter;
    private MyTextView service_phone;
    private MyTextView location;
    private MyTextView personal_jubao;
    private MyTextView collect;
    private MyTextView personal_payback;

    private UserBean userBean;
    private MyInfoBean myInfoBean;

    /**
     * Fetched in initData; the refreshYHK listener also uses it, so it must be set before that
     * message arrives.
     */
    private PersonalLogic personalLogic = null;

    /**
     * Scratch field overwritten by every midifyPic call; only its value during that call matters.
     */
    private Drawable drawableRight;
    private PopupWindow popupWindow;
    private PopupWindow sharePopupWindow;
    /**
     * Handles only Constant.DISMISS_DIALOG and ignores every other message; the no-argument
     * constructor binds it to the creating thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Constant.DISMISS_DIALOG) {
                dismissLoadingDialog();
            }
        }
    };
    /**
     * Computed by initPswUI and passed to the change-password screen; it stays false until
     * initPswUI has run.
     */
    private boolean no_psw;
    /**
     * Set only when a GET_INFO_BYUSERID reply carries info; the member-card row checks it before
     * opening the balance screen.
     */
    private CouponBean couponBean;
    private MyTextView personal_feedback;

    /**
     * Holds the last non-empty GET_MYTDC info string; an empty reply leaves the previous value in
     * place.
     */
    private String TDCurl;
    private MsgListener headPhotoListener, refreshYHKListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.personal_main_fragment, null);
        // mContext is assigned only here, so initData and midifyPic see null if they run before
        // onCreateView.
        mContext = getBaseActivity();
        initView(mView);
        // Each view adds its "changeHeadPhoto" listener, and onDestroyView removes it with the
        // "refreshYHK" one, so one message triggers one refresh.
        MsgCenter.addListener(headPhotoListener = new MsgListener() {
            @Override
            public void onMsg(Object sender, String msgName, Object... obj) {
                refreshFragmentData();
            }
        }, "changeHeadPhoto");
        return mView;
    }

    @Override
    public void initView(View item_layout) {
        super.initView(item_layout);
        lay_status = item_layout.findViewById(R.id.lay_status);
        tv_name = (MyTextView) item_layout.findViewById(R.id.tv_name);
        tv_hyk = (TextView) item_layout.findViewById(R.id.tv_hyk);
        userinfo_pic = (HeadImageView) item_layout.findViewById(R.id.userinfo_pic);
        iv_head_default = (ImageView) item_layout.findViewById(R.id.iv_head_default);
        collect = (MyTextView) item_layout.findViewById(R.id.collect);
        modifipsw = (MyTextView) item_layout.findViewById(R.id.modifipsw);
        company_enter = (MyTextView) item_layout.findViewById(R.id.company_enter);
        service_phone = (MyTextView) item_layout.findViewById(R.id.service_phone);
        location = (MyTextView) item_layout.findViewById(R.id.location);
        setting = (MyTextView) item_layout.findViewById(R.id.setting);
        personal_payback = (MyTextView) item_layout.findViewById(R.id.personal_payback);
        personal_jubao = (MyTextView) item_layout.findViewById(R.id.personal_jubao);
        // The default avatar stays on top until initHeadStyle reports a successful image load.
        iv_head_default.setVisibility(View.VISIBLE);
        userinfo_pic.setVisibility(View.INVISIBLE);
        // Every row passes 0 for the right drawable, so each one gets the shared next-arrow icon.
        midifyPic(collect, R.drawable.collect, 0);
        midifyPic(modifipsw, R.drawable.modifipsw, 0);
        midifyPic(company_enter, R.drawable.company_icon, 0);
        midifyPic(service_phone, R.drawable.service_phone_icon, 0);
        midifyPic(personal_payback, R.drawable.feedback, 0);
        midifyPic(location, R.drawable.location, 0);
        midifyPic(setting, R.drawable.personal_setting, 0);
        midifyPic(personal_jubao, R.drawable.feedback, 0);
        initListener(item_layout);

        // Only registers the refreshYHK listener; it sends no request.
        refreshData();
    }

    /**
     * Runs each time a "changeHeadPhoto" message arrives; it reloads the profile and recomputes
     * the password flag.
     */
    public void refreshFragmentData() {
        initData();
        initPswUI();
        // Checked separately from initData, so a signed-in user with no head photo triggers
        // "show_introduct" even when offline.
        if (SMBConfig.isLogin()) {
            userBean = SMBConfig.getUserBean();
            if (!StringUtil.isEmptyObject(userBean) && StringUtil.isEmpty(userBean.getHeadPhoto())) {
                MsgCenter.fireNull("show_introduct");
            }
        }

    }

    @Override
    public void initData() {
        super.initData();
        personalLogic = PersonalLogic.getInstance();
        // Offline or before onCreateView (mContext null), the method takes the placeholder branch
        // and sends no request.
        if (mContext != null && NetUtil.isConnected(mContext)) {
            if (SMBConfig.isLogin()) {
                userBean = SMBConfig.getUserBean();
                // Asynchronous: the balance is updated later in onResponsed under
                // ApiType.GET_INFO_BYUSERID, not here.
                personalLogic.getInfoByUserId(this,userBean.getId());
            }
            // Called for both logged-in and logged-out states, so the header reflects the current
            // session even while the balance request is still pending.
            initHeadStyle(SMBConfig.isLogin());
        } else {
            // If the view has not been inflated yet, nothing is shown; otherwise the header is
            // reset to the login prompt and a zero balance.
            if (mView != null) {
                tv_name = (MyTextView) mView.findViewById(R.id.tv_name);
                tv_hyk = (TextView) mView.findViewById(R.id.tv_hyk);
                tv_name.setText("登录/注册");
                tv_hyk.setText("会员卡:￥0");
                iv_head_default.setVisibility(View.VISIBLE);
                userinfo_pic.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void initListener(View item_layout) {
        super.initListener(item_layout);
        // Each id registered here must also have a case in OnViewClick, or taps on it do nothing.
        setViewClick(item_layout, R.id.iv_head_default);
        setViewClick(item_layout, R.id.userinfo_pic);
        setViewClick(item_layout, R.id.tv_name);
        setViewClick(item_layout, R.id.lay_hyk);
        setViewClick(item_layout, R.id.collect);
        setViewClick(item_layout, R.id.modifipsw);
        setViewClick(item_layout, R.id.company_enter);
        setViewClick(item_layout, R.id.service_phone);
        setViewClick(item_layout, R.id.location);
        setViewClick(item_layout, R.id.setting);
        setViewClick(item_layout, R.id.personal_coupon);
        setViewClick(item_layout, R.id.personal_jubao);
        setViewClick(item_layout, R.id.personal_payback);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    /**
     * 初始化密码UI
     */
    private void initPswUI() {

        // Reads the saved login phone and password from SMBConfig.
        String phone = SMBConfig.getInstance().getDefaultPhone();

        String psw = SMBConfig.getInstance().getDefaultPassword();
        // Example: saved phone non-empty and saved password empty gives no_psw = true; if both are
        // empty, or both are set, it is false.
        if (!StringUtil.isEmpty(phone) && StringUtil.isEmpty(psw)) {
            no_psw = true;
        } else {
            no_psw = false;

        }
    }

    /**
     * Gives a menu row a left icon and a right arrow; with rightDrawableId 0, the default next
     * icon is used.
     */
    private void midifyPic(MyTextView textView, int leftDrawableId, int rightDrawableId) {

        // The left icon is forced into a square 23 dp converted to pixels, whatever its intrinsic
        // size.
        int size = ApkUtil.dip2px(23);

        if (rightDrawableId != 0) {
            drawableRight = mContext.getResources().getDrawable(rightDrawableId);
        } else {
            drawableRight = mContext.getResources().getDrawable(R.drawable.personal_next_icon);
        }
        // setCompoundDrawables draws nothing without bounds, so the arrow keeps its intrinsic
        // minimum size here.
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        Drawable drawableLeft = mContext.getResources().getDrawable(leftDrawableId);
        drawableLeft.setBounds(0, 0, size, size);
        textView.setCompoundDrawables(drawableLeft, null, drawableRight, null);

    }

    @Override
    protected void onResponsed(Request request) {
        // Each reply is cast according to its ApiType, so a new request type needs its own branch.
        if (ApiType.GET_INFO_BYUSERID == request.getApi()) {
            if (!request.isDataNull()) {
                CouponResult result = (CouponResult) request.getData();
                if (result.getInfo() != null) {
                    couponBean = result.getInfo();
                    // The balance text passes through StringUtil.subStringNoRadix before display;
                    // a reply with null info leaves the previous text.
                    tv_hyk.setText(StringUtil.subStringNoRadix("会员卡:¥" + couponBean.getRemainSum()));
                }
            }
        } else if (ApiType.GET_MYTDC == request.getApi()) {
            // The loading dialog is closed before checking the data, so it also closes on an empty
            // reply.
            dismissLoadingDialog();
            if (!request.isDataNull()) {
                PersonalTDCResult result = (PersonalTDCResult) request.getData();
                if (!StringUtil.isEmpty(result.getInfo())) {
                    TDCurl = result.getInfo();

                }
            }
        }

    }

    @Override
    protected void OnViewClick(View view) {
        Intent intent = null;
        // Of the listed rows, setting, company_enter and service_phone open without a login check;
        // every other case sends logged-out users to LoginActivity.
        switch (view.getId()) {
            case R.id.tv_name:
            case R.id.iv_head_default:
            case R.id.userinfo_pic:
                if (SMBConfig.isLogin()) {
                    startActivity(new Intent(mContext, PersonalInformationActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.lay_hyk:
                if (SMBConfig.isLogin()) {
                    // A signed-in user can still be blocked here until a GET_INFO_BYUSERID reply
                    // has filled couponBean; until then a toast asks them to retry.
                    if (couponBean != null) {
                        intent = new Intent(mContext, PersonalRemainActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "暂未获取到会员卡信息,请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                }
                break;
            case R.id.collect:
                if (SMBConfig.isLogin()) {
                    startActivity(new Intent(mContext, Service_WorkerActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.modifipsw:
                if (SMBConfig.isLogin()) {
                    intent = new Intent(mContext, PersonalModfiPswActivity.class);
                    // Carries the flag as last computed by initPswUI.
                    intent.putExtra("no_psw", no_psw);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.company_enter:
                // Only the URL is set on this bean before it is handed to HomeLogic with false.
                AdvertBean adbean = new AdvertBean();
                adbean.setUrl(Constant.compte_url);
                HomeLogic.getInstance().jumpToAdActivity(getActivity(), adbean, false);
                break;
            case R.id.service_phone:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent mIntent = new Intent(Intent.ACTION_DIAL);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri data = Uri.parse("tel:" + getResources().getString(R.string.common_kefu_phone));
                mIntent.setData(data);
                getActivity().startActivity(mIntent);
                break;
            case R.id.location:
                if (SMBConfig.isLogin()) {
                    intent = new Intent(mContext, PersonalAddressListActivity.class);
                    intent.putExtra("isGetAddress", false);
                    intent.putExtra("address_type", "person_address");
                    intent.putExtra("myInfoBean", myInfoBean);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.setting:
                intent = new Intent(mContext, PersonalSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.personal_coupon:
                if (SMBConfig.isLogin()) {
                    intent = new Intent(mContext, PersonalCouponListActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;

            case R.id.personal_jubao:
                if (SMBConfig.isLogin()) {
                    intent = new Intent(mContext, ComplaintListActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.personal_payback:
                if (SMBConfig.isLogin()) {
                    intent = new Intent(mContext, OrderRefuseListActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;

        }

    }

    /**
     * 设置头像样式
     *
     * @param isLogin
     */
    private void initHeadStyle(boolean isLogin) {
        // Logged in: shows the nickname and loads the head photo. Logged out: shows the login
        // prompt and a zero balance.
        if (isLogin) {
            userBean = SMBConfig.getUserBean();
            tv_name.setText(userBean.getNickName());
            String headUrl = userBean.getHeadPhoto();
            if (!TextUtils.isEmpty(headUrl)) {
                // The requested image is a square of 80 dp in pixels; picSubffix gets that pixel
                // size for both sides plus 80.
                int pic_size = ApkUtil.dip2px(80);
                String head_size = SMBImgFactory.picSubffix(pic_size, pic_size, 80);
                String url = null;
                // Relative paths are joined to the URL_USER_HEADPHONE base. A value starting with
                // "http" is used as-is with only the size suffix added.
                if (!headUrl.startsWith("http") && !headUrl.startsWith("https")) {
                    url = SMBImgFactory.imgPath(SMBImgFactory.URL_USER_HEADPHONE, headUrl, head_size);
                } else {
                    url = SMBImgFactory.imgPath(headUrl, head_size);
                }
                // The default avatar and the loaded image are swapped by visibility: only a
                // completed load hides the default, while failure or cancel restores it.
                ImageLoader.getInstance().displayImage(url, userinfo_pic, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {


                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        iv_head_default.setVisibility(View.VISIBLE);
                        userinfo_pic.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        iv_head_default.setVisibility(View.GONE);
                        userinfo_pic.setVisibility(View.VISIBLE);
                        userinfo_pic.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                        iv_head_default.setVisibility(View.VISIBLE);
                        userinfo_pic.setVisibility(View.INVISIBLE);
                    }
                });
            } else {
                // With no head photo, nothing is loaded and "show_introduct" is fired instead.
                MsgCenter.fireNull("show_introduct");
            }
        } else {
            tv_name.setText("登录/注册");
            tv_hyk.setText("会员卡:\u00a50");
            iv_head_default.setVisibility(View.VISIBLE);
            userinfo_pic.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * refresh
     */
    private void refreshData() {
        // Each created view adds a new listener here; onDestroyView removes it again.
        MsgCenter.addListener(refreshYHKListener = new MsgListener() {
            @Override
            public void onMsg(Object sender, String msgName, Object... obj) {
                // Uses the userBean and personalLogic last stored by initData; the reply is
                // handled in onResponsed under GET_MYTDC.
                personalLogic.getMyTDC(PersonalFragment.this, userBean.getId(), "0");
            }
        }, "refreshYHK");
    }

    @Override
    public void onDestroyView() {
        // Removed before super so that messages no longer reach a destroyed view; otherwise each
        // recreated view would leave old listeners firing.
        MsgCenter.removeListener(headPhotoListener, "changeHeadPhoto");
        MsgCenter.removeListener(refreshYHKListener, "refreshYHK");
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Below API 19 the lay_status view is hidden; from 19 up it keeps its layout visibility.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            lay_status.setVisibility(View.GONE);
        }
    }
}
