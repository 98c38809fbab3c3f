package com.telradex.shangdoor.client.projects;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telradex.shangdoor.client.AppTestSupport;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.action.personal.model.Address;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.stub.StubServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Stub server reset, city Hangzhou, logged out; helpers to start screens and read what they show. */
public abstract class ProjectsTestBase {

    protected StubServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        server.reset();
        SMBConfig.getInstance().setCurrentCityCode("330100", "杭州");
        SMBConfig.getInstance().logOut();
    }

    protected static void login() {
        login("1001");
    }

    protected static void login(String id) {
        UserBean user = UserBean.getUserbeanInstance();
        user.setId(id);
        SMBConfig.getInstance().setUser(user);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** The intent the screen started last (and forgets it), or null. */
    protected static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A project of the stub's data as the app's bean. */
    protected ProjectBean project(String id) {
        return JSON.parseObject(server.state().find("projects", "id", id).toJSONString(), ProjectBean.class);
    }

    protected static Address address() {
        Address a = new Address();
        a.setUserName("张先生");
        a.setUserPhone("13800001111");
        a.setCommunityName("文三路");
        a.setDetailAddress("100号");
        a.setAddressLatitude("30.2741");
        a.setAddressLongitude("120.1551");
        return a;
    }
}
