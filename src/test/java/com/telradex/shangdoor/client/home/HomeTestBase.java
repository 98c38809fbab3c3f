/*
 * Before every test, resets the SMBConfig singleton and the static pending push, so a test that
 * logs in, changes city or queues a push cannot affect the next one.
 */
package com.telradex.shangdoor.client.home;

import com.telradex.shangdoor.client.AppTestSupport;
import com.telradex.shangdoor.client.action.home.model.CurrentCity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;

import org.junit.Before;

/** Nobody logged in, guide already seen, current city 杭州 (330100). */
public abstract class HomeTestBase extends AppTestSupport {

    @Before
    public void resetState() {
        SMBConfig c = SMBConfig.getInstance();
        c.setUser(null);
        c.setDefaultPhone("");
        c.setDefaultPassword("");
        // True here skips the guide; false sends the splash to it.
        c.setFirstAppStart(true);
        c.setCheckPer(true);
        c.setCityCode("330100");
        c.setCityName("杭州");
        c.setCurrentCity(new CurrentCity());
        // -1 means no push is pending.
        Constant.PUSH_TYPE = -1;
    }
}
