/*
 * Drives the app screen by screen. After each start it sleeps and idles the main looper in 50 ms
 * steps so that replies from the backend's threads get delivered, prints any new toast or dialog,
 * and follows the next started activity. It ends once five screens have started, after 8 s without
 * a new one, or at an intent with no component.
 */
package com.dalvetor.zuogeshipin.backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.zuogeshipin.util.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts the app as a host would, under Robolectric: the backend stand-in, HttpUtil's setting
 * pointed at it, the launcher activity, then each activity it starts; prints what each screen shows.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = new Backend().start();
        System.setProperty(HttpUtil.BACKEND, backend.base());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        int toasts = 0;
        Dialog dialog = null;
        long end = Long.MAX_VALUE;
        for (int screens = 0; screens < 5 && System.currentTimeMillis() < end; ) {
            if (intent != null) {
                if (activity != null) {
                    print(activity);
                }
                if (intent.getComponent() == null) {
                    System.out.println("== sends " + intent);
                    break;
                }
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("== starts " + type.getSimpleName() + " " + intent.getExtras());
                activity = Robolectric.buildActivity(type, intent).setup().get();
                screens++;
                end = System.currentTimeMillis() + 8000; // each screen gets 8 s

            }
            Thread.sleep(50); // answers come from other threads in real time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (toasts < ShadowToast.shownToastCount()) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            if (ShadowDialog.getLatestDialog() != dialog && (dialog = ShadowDialog.getLatestDialog()).isShowing()) {
                System.out.println("  dialog:");
                walk(dialog.getWindow().getDecorView());
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        print(activity);
        backend.stop();
    }

    private static void print(Activity activity) {
        System.out.println("  screen " + activity.getClass().getSimpleName() + ":");
        walk(activity.getWindow().getDecorView());
    }

    private static void walk(View view) {
        if (!view.isShown()) {
            return;
        }
        String name = view.getResources() != null && view.getId() > 0 ? idName(view) : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("    text" + name + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            Object drawable = ((ImageView) view).getDrawable();
            System.out.println("    image" + name + ": " + (drawable instanceof BitmapDrawable
                    ? ((BitmapDrawable) drawable).getBitmap().getWidth() + "x" + ((BitmapDrawable) drawable).getBitmap().getHeight()
                    : drawable.getClass().getSimpleName()));
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            System.out.println("    list" + name + ": " + ((AdapterView<?>) view).getAdapter().getCount() + " rows");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String idName(View view) {
        try {
            return " " + view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
