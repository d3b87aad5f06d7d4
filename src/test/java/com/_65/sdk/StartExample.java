/*
 * One scripted run of the game's calls against _65Server and KyzhLib: init, login, role upload,
 * payment, logout, exit, the privacy dialog and destroy, printing each result code. Each step that
 * ends in a background request waits in runLooperUntil until its code or server record appears.
 */
package com._65.sdk;

import android.app.Activity;
import android.os.Process;

import com._65.server._65Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The start (see README): the game's part, run under Robolectric against the stand-ins. Left out of
 * the normal test run; prints every (code, message) that reaches the game.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /** Runs the main looper until done, as the app's main thread would, for at most ten seconds. */
    public static void runLooperUntil(BooleanSupplier done) throws InterruptedException {
        // Sleeping lets the request thread progress, and idling the main looper runs the
        // onPostExecute it posted; after 10 000 ms without done the run fails.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void run() throws Exception {
        // Sends Log output, including that of KyzhLib and ReqTask, to standard output.
        ShadowLog.stream = System.out;
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        List<Integer> codes = new ArrayList<>();
        // Set before anything can report, so no code is missed.
        _65SDK.getInstance().setSDKListener((code, msg) -> {
            System.out.println("game got: " + code + " " + msg);
            codes.add(code);
        });
        _65SDK.getInstance().init(activity);
        // Started with the same settings the adapter reads, so loginUrl and roleUrl point at it.
        _65Server.start(_65SDK.getInstance().getSDKParams());

        xuanfengwanUser user = new xuanfengwanUser(activity);
        user.login();
        // 4 is login success and 5 failure, as AsynTaskDelegateBase reports them.
        runLooperUntil(() -> codes.contains(4) || codes.contains(5));

        UserExtraData role = new UserExtraData();
        // Non-zero, so the upload sends serverid "7" rather than serverIDStr.
        role.setServerID(7);
        role.setServerName("一区");
        role.setRoleID("r1");
        role.setRoleName("张三");
        role.setRoleLevel("10");
        role.setVipLevel("2");
        user.submitExtraData(role);
        runLooperUntil(() -> !_65Server.roles.isEmpty());

        PayParams pay = new PayParams();
        pay.setOrderID("order-" + System.currentTimeMillis());
        pay.setProductId("p1");
        pay.setProductName("钻石礼包");
        pay.setPrice(6);
        pay.setExtension("ext");
        xuanfengwanSDK.getInstance().pay(activity, pay);
        // 10 is paid and 11 failed; KyzhLib answers unpaid unless setPaid(true) was called.
        runLooperUntil(() -> codes.contains(10) || codes.contains(11));

        user.logout();
        user.exit();
        System.out.println("exit: activity finishing " + activity.isFinishing() + ", process killed "
                + ShadowProcess.wasKilled(Process.myPid()));

        // Swaps "active.php" for "privacy.html" in the activeUrl setting; a missing key makes
        // getString return null, and this line then throws.
        xyPrivacyDetailDialog dialog = new xyPrivacyDetailDialog(activity,
                _65SDK.getInstance().getSDKParams().getString("activeUrl").replace("active.php", "privacy.html"));
        dialog.show();
        System.out.println("privacy dialog showing: " + dialog.isShowing());
        dialog.findViewById(activity.getResources().getIdentifier("xy_back_privacydetail_img", "id",
                activity.getPackageName())).performClick();
        System.out.println("privacy dialog showing after back: " + dialog.isShowing());

        // Destroying the Activity does not reach _65SDK, so onDestroy is called explicitly to
        // forward it to the activity callback.
        controller.pause().stop().destroy();
        _65SDK.getInstance().onDestroy();
    }
}
