/*
 * Runs the adapter's jobs end to end through _65SDK, _65Server and KyzhLib, checking the ordered
 * result codes each call reports. _65SDK and KyzhLib keep static state between tests, so setUp
 * re-runs init, restarts the server, resets billing to unpaid and builds a fresh user each time.
 */
package com._65.sdk;

import static com._65.sdk.StartExample.runLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;

import com._65.sdk.utils.AsynTaskDelegateBase;
import com._65.sdk.utils.OtherUtil;
import com._65.sdk.utils.ParamsUtil;
import com._65.sdk.utils.ReqTask;
import com._65.sdk.utils.SharedPreferencesHelper;
import com._65.server._65Server;
import com.kyzh.sdk2.init.KyzhLib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/** The adapter's jobs as a game runs them, through the framework, KyzhLib and the _65 server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class xuanfengwanSDKTest {

    /**
     * Every code in arrival order; JUnit builds a new test object per test, so it starts empty.
     */
    private final List<Integer> codes = new ArrayList<>();
    private Activity activity;
    private xuanfengwanUser user;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        _65SDK.getInstance().init(activity);
        // Set after init, yet the first test still finds code 1, so the init success is reported
        // after this line.
        _65SDK.getInstance().setSDKListener((code, msg) -> codes.add(code));
        _65Server.start(_65SDK.getInstance().getSDKParams());
        // paid is static in KyzhLib, so an earlier test's setPaid(true) would otherwise carry
        // over.
        KyzhLib.setPaid(false);
        user = new xuanfengwanUser(activity);
    }

    /**
     * Fails unless code 4 came, then clears codes so callers see only later ones, and returns the
     * stored s_uid.
     */
    private String login() throws InterruptedException {
        user.login();
        runLooperUntil(() -> codes.contains(4) || codes.contains(5));
        assertTrue(codes.contains(4));
        codes.clear();
        return SharedPreferencesHelper.getInstance().getUserUId(activity);
    }

    @Test
    public void initReportsSuccessAndFailsOnEmptyKey() throws Exception {
        assertEquals(Arrays.asList(1), codes);
        Properties properties = new Properties();
        try (InputStream in = activity.getAssets().open("sdk_config.properties")) {
            properties.load(in);
        }
        // KyzhLib.init needs a non-empty appId, loginKey and payKey, so a blank PayKey calls its
        // error listener and code 2 follows the 1 from setUp.
        properties.setProperty("PayKey", "");
        xuanfengwanSDK.getInstance().initSDK(activity, new SDKParams(properties));
        assertEquals(Arrays.asList(1, 2), codes);
    }

    @Test
    public void loginStoresBothIdsAndFailsWhenServerRefuses() throws Exception {
        String sUid = login();
        String uid = SharedPreferencesHelper.getInstance().getUserChannelId(activity);
        // The server keeps s_uid by channel uid, so the stored pair must match its record.
        assertEquals(_65Server.sUids.get(uid), sUid);

        // Empty token and uid: the server refuses, and AsynTaskDelegateBase reports 5 without
        // storing ids.
        new ReqTask(new AsynTaskDelegateBase(), ParamsUtil.loginMap("{\"token\":\"\",\"uid\":\"\"}"),
                _65SDKAdapter2.loginUrl).execute();
        runLooperUntil(() -> !codes.isEmpty());
        assertEquals(Arrays.asList(5), codes);
    }

    @Test
    public void logoutReportsSuccessThenFailureWhenNobodySignedIn() throws Exception {
        login();
        user.logout();
        // The first logout is expected to give 8 then 35; the second, with nobody signed in, 9
        // then 36.
        assertEquals(Arrays.asList(8, 35), codes);
        codes.clear();
        user.logout();
        assertEquals(Arrays.asList(9, 36), codes);
    }

    @Test
    public void switchListenerReportsAccountChange() throws Exception {
        // The second login below starts while an account is signed in, which KyzhLib reports to a
        // registered change listener; the expected 8 and 35 come before that login's 4.
        user.switchLogin();
        login();
        user.login();
        runLooperUntil(() -> codes.contains(4));
        assertEquals(Arrays.asList(8, 35, 4), codes);
    }

    @Test
    public void exitFinishesActivityAndKillsProcess() {
        // Robolectric records both the Activity's finishing flag and the killed pid.
        user.exit();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void submitExtraDataReachesServerAndKyzhLib() throws Exception {
        String sUid = login();
        UserExtraData data = new UserExtraData();
        // Only serverIDStr is set and serverID stays 0, so "s7" is what the server records.
        data.setServerIDStr("s7");
        data.setServerName("一区");
        data.setRoleID("r1");
        data.setRoleName("张三");
        data.setRoleLevel("10");
        data.setVipLevel("2");
        user.submitExtraData(data);
        runLooperUntil(() -> _65Server.roles.containsKey(sUid));
        assertEquals("张三", _65Server.roles.get(sUid).get("rolename"));
        assertEquals("s7", _65Server.roles.get(sUid).get("serverid"));
        // KyzhLib joins roleName, roleId, roleLevel, extra, serverId and serverName with ','; the
        // 1 is the extra value the adapter passes.
        assertEquals("张三,r1,10,1,s7,一区", KyzhLib.role);
    }

    @Test
    public void payChecksCreatesOrderAndReportsBillingResult() throws Exception {
        PayParams params = new PayParams();
        // Before any login this order is expected to be refused with the payment-forbidden toast
        // and code 11.
        params.setOrderID("order-forbidden");
        params.setPrice(6);
        codes.clear();
        xuanfengwanSDK.getInstance().pay(activity, params);
        runLooperUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前已经禁止支付,请联系客服", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(11), codes);

        login();
        params.setOrderID("order-unpaid");
        params.setRoleName("张三");
        // Logged in but unpaid: the server records the order, rolename included, and the billing
        // error gives 11.
        xuanfengwanSDK.getInstance().pay(activity, params);
        runLooperUntil(() -> !codes.isEmpty());
        assertEquals(Arrays.asList(11), codes);
        assertEquals("张三", _65Server.orders.get("order-unpaid").get("rolename"));

        codes.clear();
        KyzhLib.setPaid(true);
        params.setOrderID("order-paid");
        xuanfengwanSDK.getInstance().pay(activity, params);
        runLooperUntil(() -> !codes.isEmpty());
        assertEquals(Arrays.asList(10), codes);

        // Reset so the wait below sees only the new toast; an empty order id is expected to be
        // refused with the parameter-error toast and 11.
        ShadowToast.reset();
        codes.clear();
        params.setOrderID("");
        xuanfengwanSDK.getInstance().pay(activity, params);
        runLooperUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付参数错误,请重新下单", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(11), codes);
    }

    @Test
    public void onDestroyClosesFloatingView() {
        // The counter is static and grows across tests, so only the increase of one is checked.
        int closes = KyzhLib.floatingViewCloses;
        _65SDK.getInstance().onDestroy();
        assertEquals(closes + 1, KyzhLib.floatingViewCloses);
    }

    @Test
    public void supportedMethodsAndChineseDetection() {
        // isChinese looks for any character from U+4E00 to U+9FA5 and gives false for null.
        assertTrue(user.isSupportMethod("logout"));
        assertFalse(user.isSupportMethod("pay"));
        assertTrue(OtherUtil.isChinese("一区"));
        assertFalse(OtherUtil.isChinese("s1"));
        assertFalse(OtherUtil.isChinese(null));
    }
}
