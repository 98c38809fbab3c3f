package com.telradex.shangdoor.client.home;

import static com.telradex.shangdoor.client.AppTestSupport.idleUntil;
import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;

import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.home.logic.HomeLogic;
import com.telradex.shangdoor.client.action.home.logic.ImageAsynctast;
import com.telradex.shangdoor.client.action.home.model.WorkerLevel;
import com.telradex.shangdoor.client.action.home.splash.SplashActivity;
import com.telradex.shangdoor.client.action.login.logic.LoginLogic;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.base.SMBConfig;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules the jobs rest on: stored-login failures, request guards, filters, splash image. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest extends HomeTestBase {

    @Test
    public void splashClearsAStoredLoginTheServerOrTheChecksRefuse() {
        SMBConfig c = SMBConfig.getInstance();
        for (String phone : new String[]{"13800001111", "138"}) {
            c.setDefaultPhone(phone);
            c.setDefaultPassword("wrong-pass");
            is(HomeActivity.class, next(start(SplashActivity.class)));
            assertEquals("", c.getDefaultPhone());
            assertEquals("", c.getDefaultPassword());
        }
    }

    @Test
    public void codeRequestWithABadPhoneIsNotSent() {
        int[] what = new int[1];
        Handler h = new Handler(Looper.getMainLooper(), m -> (what[0] = m.what) > 0);
        LoginLogic.getInstance().getVeriCode("12345", "2", r -> what[0] = -1, RuntimeEnvironment.getApplication(), h);
        assertTrue(toastIs("手机号格式错误"));
        assertTrue(idleUntil(() -> what[0] == 913));
        assertTrue(server.state().all("verifyCodes").isEmpty());
    }

    @Test
    public void filtersDropEmptyAndDeletedEntriesAndLevelsAreNamed() {
        HomeLogic logic = HomeLogic.getInstance();
        assertTrue(logic.checkNOYiRenList(null).isEmpty());
        ProjectBean live = new ProjectBean(), gone = new ProjectBean();
        gone.setIsDelete("1");
        assertEquals(Arrays.asList(live), logic.checkNOSMBProjectList(new ArrayList<>(Arrays.asList(live, null, gone))));
        WorkerLevel level = new WorkerLevel();
        level.setCode(SMBConfig.WORKER_LEVEL_MING);
        level.setName("明星师傅");
        logic.setWorkerLevel(Arrays.asList(level, null));
        assertEquals("明星师傅", SMBConfig.getInstance().getWorker_level_ming());
    }

    @Test
    public void newSplashImageIsDownloadedAndRemembered() {
        SMBConfig.getInstance().setSplashPhoto("");
        ImageAsynctast.splashFile().delete();
        start(HomeActivity.class);
        assertTrue(idleUntil(() -> SMBConfig.getInstance().getSpashPhoto().endsWith("/splash_2026.jpg")));
        assertTrue(ImageAsynctast.splashFile().length() > 0);
    }
}
