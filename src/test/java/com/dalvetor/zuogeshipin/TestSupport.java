package com.dalvetor.zuogeshipin;

import static org.junit.Assert.fail;

import com.dalvetor.zuogeshipin.backend.Backend;
import com.dalvetor.zuogeshipin.util.HttpUtil;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: a fresh backend stand-in that HttpUtil's setting points at, and a wait
 * that keeps the main looper running while answers arrive from other threads.
 */
public class TestSupport {

    public static Backend startBackend() throws Exception {
        Backend backend = new Backend().start();
        System.setProperty(HttpUtil.BACKEND, backend.base());
        return backend;
    }

    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }
}
