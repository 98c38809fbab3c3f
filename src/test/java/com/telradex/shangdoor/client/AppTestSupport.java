package com.telradex.shangdoor.client;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telradex.shangdoor.client.http.HttpTools;
import com.telradex.shangdoor.stub.StubServer;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Starts the stub server once, points the app at it, and runs the main looper until a condition holds. */
public class AppTestSupport {

    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(HttpTools.SERVER_SETTING, server.baseUrl());
        return server;
    }

    /** Runs main-thread work, the looper's clock keeping pace with real time so background tasks can finish,
     *  until the condition holds or 10 s pass. */
    public static boolean idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return true;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return false;
    }
}
