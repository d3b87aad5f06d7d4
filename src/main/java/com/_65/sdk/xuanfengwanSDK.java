/*
 * Bridges the game's common SDK layer to the KyzhLib channel library. One shared instance reads
 * the channel keys and server root from the SDK params and initializes KyzhLib. It then forwards
 * login, account switch, logout, exit, role upload and payment to KyzhLib and reports each outcome
 * through _65SDK result callbacks. parseSDKParams must run before initSDK, because initSDK passes
 * the parsed keys to KyzhLib.init, and initSDK must run before exit, which finishes the stored
 * activity. submitExtraData caches server and role fields that pay falls back on when PayParams
 * leaves them empty, and pay chains two server requests before KyzhLib.startPay is called.
 */
package com._65.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com._65.sdk.utils.AsynTaskDelegate;
import com._65.sdk.utils.AsynTaskDelegateBase;
import com._65.sdk.utils.OtherUtil;
import com._65.sdk.utils.ParamsUtil;
import com._65.sdk.utils.ReqTask;
import com._65.sdk.utils.SharedPreferencesHelper;
import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.kyzh.sdk2.listener.PayListener;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class xuanfengwanSDK extends _65SDKAdapter2 {

    /**
     * Shared instance, created on the first getInstance call; xuanfengwanUser reaches the SDK only
     * through it, so the cached server and role state lives here.
     */
    private static xuanfengwanSDK instance;
    private final String TAG = this.getClass().getSimpleName();
    private Activity activity;
    private String mAppID;
    private String mLoginKey;
    private String mPayKey;
    /**
     * Directory part of activeUrl, ending in a slash; pay appends check_pay.php and the versioned
     * api path to it.
     */
    private String hostUrl;
    private String mUid;
    /**
     * Server and role values cached by submitExtraData; pay uses them when PayParams leaves the
     * matching field empty. Until submitExtraData runs they are null, and string concatenation
     * with "" turns a null into the text "null".
     */
    private String mServerID;
    private String mServerName;
    private String mRoleID;
    private String mRoleName;
    private String mRoleLevel;
    private String mVipLevel;

    public static xuanfengwanSDK getInstance() {
        if (instance == null) {
            instance = new xuanfengwanSDK();
        }
        return instance;
    }

    @Override
    protected void parseSDKParams(SDKParams params) {
        // Each key is optional; an absent key leaves its field unchanged, so without AppID the
        // field stays null when it reaches KyzhLib.init.
        if (params.contains("AppID")) {
            this.mAppID = params.getString("AppID");
        }
        if (params.contains("LoginKey")) {
            this.mLoginKey = params.getString("LoginKey");
        }
        if (params.contains("PayKey")) {
            this.mPayKey = params.getString("PayKey");
        }
        if (params.contains("activeUrl")) {
            this.hostUrl = params.getString("activeUrl");
            // Keeps everything up to and including the last slash, so a value such as
            // a/b/active.php becomes a/b/; with no slash, lastIndexOf gives -1 and the result is
            // an empty string.
            hostUrl = hostUrl.substring(0, hostUrl.lastIndexOf("/") + 1);
        }
    }

    @Override
    protected void initSDK(Activity activity) {
        // Stored for exit, which finishes this activity after KyzhLib reports a successful logout.
        this.activity = activity;
        // The two boolean flags are passed through unchanged; the success and error callbacks map
        // to init results 1 and 2 on _65SDK.
        KyzhLib.init(activity, mAppID, mLoginKey, mPayKey, true, true, new InitListener() {
            @Override
            public void success() {
                Log.e(TAG, "init suce");
                _65SDK.getInstance().onInitResult(1, "init success");
            }

            @Override
            public void error() {
                Log.e(TAG, "init failed");
                _65SDK.getInstance().onInitResult(2, "init failed");
            }
        });
        // Registers lifecycle hooks with _65SDK; only onDestroy does any work.
        _65SDK.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void onCreate(Bundle savedInstanceState, Activity activity) {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {

            }

            @Override
            public void onStart(Activity activity) {

            }

            @Override
            public void onPause(Activity activity) {

            }

            @Override
            public void onResume(Activity activity) {

            }

            @Override
            public void onNewIntent(Intent intent, Activity activity) {

            }

            @Override
            public void onStop(Activity activity) {

            }

            @Override
            public void onDestroy(Activity activity) {
                // Removes the KyzhLib floating view when the host activity is destroyed.
                KyzhLib.closeFloatingView(activity);
            }

            @Override
            public void onRestart(Activity activity) {

            }

            @Override
            public void onBackPressed(Activity activity) {

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig, Activity activity) {
            }
        });

    }


    @Override
    public void login(Activity activity) {
        // Only the failure path reports to _65SDK here; on success the token and uid are sent to
        // loginUrl by a ReqTask, and its default AsynTaskDelegateBase receives the response.
        KyzhLib.startLogin(new AccountListener() {
            @Override
            public void success(final String token, String uid) {
                Log.e(TAG, "success: " + uid);
                mUid = uid;
                JSONObject jsonObject = new JSONObject();
                try {
                    // Both values are URL-encoded before going into the JSON; if encoding throws,
                    // the exception is only printed, the object may lack that key, and the request
                    // is still sent.
                    jsonObject.put("token", URLEncoder.encode(token, "utf-8"));
                    jsonObject.put("uid", URLEncoder.encode(uid, "utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ReqTask loginTask = new ReqTask(new AsynTaskDelegateBase(), ParamsUtil.loginMap(jsonObject.toString()), loginUrl);
                loginTask.execute();


            }

            @Override
            public void error(String s) {
                Log.e(TAG, "login error: " + s);
                _65SDK.getInstance().onLoginResult(5, "login failed");
            }
        });
    }

    @Override
    public void switchLogin() {
        // Registers a listener rather than starting a switch itself: KyzhLib calls it later, and
        // each path reports a logout result (8 or 9) and a switch-account result (35 or 36).
        KyzhLib.setChangeAmountListener(new LogoutListener() {
            @Override
            public void success() {
                Log.e(TAG, "switchLogin success: ");
                _65SDK.getInstance().onLogoutResult(8, "logout success");
                _65SDK.getInstance().onSwitchAccount(35, "logout success");
            }

            @Override
            public void error(String s) {
                Log.e(TAG, "cancellationError success: ");
                _65SDK.getInstance().onLogoutResult(9, "logout failed");
                _65SDK.getInstance().onSwitchAccount(36, "logout success");

            }
        });
    }

    @Override
    public void pay(final Activity context, final PayParams params) {
        // serverId and roleId are resolved once here for startPay; infoMap derives the same values
        // again separately below.
        String serverId;
        String roleId;
        if (!TextUtils.isEmpty(params.getServerId())) {
            serverId = params.getServerId();
        } else {
            // Falls back to the server ID cached by submitExtraData.
            serverId = mServerID + "";
        }
        if (!TextUtils.isEmpty(params.getRoleId())) {
            roleId = params.getRoleId();
        } else {
            roleId = mRoleID;
        }
        //获取项目基础参数
        final Map<String, String> infoMap = new HashMap<>();
        infoMap.put("ctype", ctype);
        infoMap.put("gid", gid);
        infoMap.put("orderId", params.getOrderID());
        infoMap.put("other", params.getExtension());
        infoMap.put("productID", params.getProductId());
        infoMap.put("price", params.getPrice() + "");
        // s_uid and uid come from values that SharedPreferencesHelper stores for this context.
        infoMap.put("s_uid", SharedPreferencesHelper.getInstance().getUserUId(context));
        infoMap.put("uid", SharedPreferencesHelper.getInstance().getUserChannelId(context));
        // An encoding exception in this block is printed and skips every put after the failing
        // one, so the map can reach the server without serverid or servername.
        try {
            // Product name prefers getProductName, then getProductDesc, then a fixed default; the
            // chosen text is sent as both productName and productDesc.
            if (!TextUtils.isEmpty(params.getProductName())) {
                infoMap.put("productName", URLEncoder.encode(params.getProductName(), "utf-8"));
                infoMap.put("productDesc", URLEncoder.encode(params.getProductName(), "utf-8"));
            } else if (!TextUtils.isEmpty(params.getProductDesc())) {
                infoMap.put("productName", URLEncoder.encode(params.getProductDesc(), "utf-8"));
                infoMap.put("productDesc", URLEncoder.encode(params.getProductDesc(), "utf-8"));
            } else {
                infoMap.put("productName", URLEncoder.encode("钻石", "utf-8"));
                infoMap.put("productDesc", URLEncoder.encode("钻石", "utf-8"));
            }
            if (!TextUtils.isEmpty(params.getServerId())) {
                infoMap.put("serverid", params.getServerId());
            } else {
                infoMap.put("serverid", mServerID + "");
            }
            if (!TextUtils.isEmpty(params.getServerName())) {
                // Names are URL-encoded only when OtherUtil.isChinese accepts them; other names
                // are sent as they are.
                if (OtherUtil.isChinese(params.getServerName())) {
                    infoMap.put("servername", URLEncoder.encode(params.getServerName(), "utf-8"));
                } else {
                    infoMap.put("servername", params.getServerName());
                }
            } else {
                if (OtherUtil.isChinese(mServerName)) {
                    infoMap.put("servername", URLEncoder.encode(mServerName, "utf-8"));
                } else {
                    infoMap.put("servername", mServerName + "");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(params.getRoleId())) {
            infoMap.put("roleid", params.getRoleId());
        } else {
            infoMap.put("roleid", mRoleID + "");
        }
        try {
            if (!TextUtils.isEmpty(params.getRoleName())) {
                if (OtherUtil.isChinese(params.getRoleName())) {
                    infoMap.put("rolename", URLEncoder.encode(params.getRoleName(), "utf-8"));
                } else {
                    infoMap.put("rolename", params.getRoleName());
                }
            } else {
                if (OtherUtil.isChinese(mRoleName)) {
                    infoMap.put("rolename", URLEncoder.encode(mRoleName, "utf-8"));
                } else {
                    infoMap.put("rolename", mRoleName + "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // First request: check_pay.php must answer with code "0" before an order is created; any
        // other code shows a toast and reports pay error 11.
        ReqTask checkPayTask = new ReqTask(new AsynTaskDelegate() {
            @Override
            public void execute(String ret) {
                try {
                    // A response that is not valid JSON lands in the catch below and also reports
                    // pay error 11.
                    JSONObject result = new JSONObject(ret);
                    String code = result.optString("code");
                    if ("0".equals(code)) {
                        try {
                            // Second request: create_order.php under the api path with the
                            // parent's cver, sent with the same infoMap; KyzhLib.startPay runs
                            // only when it also returns code "0".
                            ReqTask createOrderTask = new ReqTask(new AsynTaskDelegate() {
                                @Override
                                public void execute(String result) {
                                    try {
                                        JSONObject orderResult = new JSONObject(result);
                                        String code = orderResult.optString("code");
                                        if (TextUtils.equals("0", code)) {
                                            //下单成功,调起支付
                                            KyzhLib.startPay(context, params.getOrderID(), serverId, params.getPrice() + "", roleId,
                                                    SharedPreferencesHelper.getInstance().getUserChannelId(context) + "__" + params.getExtension()
                                                    , new PayListener() {

                                                        @Override
                                                        public void success(String s) {

                                                            _65SDK.getInstance().onPayResult(10, "pay success");
                                                        }

                                                        @Override
                                                        public void error(String s) {
                                                            Log.e(TAG, "pay error " + s);
                                                            _65SDK.getInstance().onPayResult(11, "pay error");
                                                        }
                                                    });

                                        } else {
                                            Toast.makeText(context, "支付参数错误,请重新下单", Toast.LENGTH_LONG).show();
                                            _65SDK.getInstance().onPayResult(11, "pay error");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        _65SDK.getInstance().onPayResult(11, "pay error");
                                    }
                                }
                            }, infoMap, hostUrl + "api/xuanfengwan/" + _65SDKAdapter2.cver + "/create_order.php");
                            createOrderTask.execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(context, "当前已经禁止支付,请联系客服", Toast.LENGTH_LONG).show();
                        _65SDK.getInstance().onPayResult(11, "pay error");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    _65SDK.getInstance().onPayResult(11, "pay error");
                }
            }
        }, infoMap, hostUrl + "check_pay.php");
        checkPayTask.execute();
    }


    @Override
    public void logout(Activity context) {
        // Both outcomes report the same result codes as the switchLogin listener.
        KyzhLib.LogoffAmount(new GuestLoginListener() {
            @Override
            public void success() {
                Log.e(TAG, "logout success: ");
                _65SDK.getInstance().onLogoutResult(8, "logout success");
                _65SDK.getInstance().onSwitchAccount(35, "logout success");
            }

            @Override
            public void error(String s) {
                Log.e(TAG, "logout error: " + s);
                _65SDK.getInstance().onLogoutResult(9, "logout failed");
                _65SDK.getInstance().onSwitchAccount(36, "logout success");
            }
        });
    }


    @Override
    public void exit() {
        // Requires initSDK to have stored an activity first; on success that activity is finished
        // and the process is killed, so nothing after it runs.
        KyzhLib.logOut(new LogoutListener() {
            @Override
            public void success() {
                Log.e(TAG, "exit");
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void error(String s) {
                Log.e(TAG, "exit: " + s);
                _65SDK.getInstance().onLogoutResult(9, "logout failed");
                _65SDK.getInstance().onSwitchAccount(36, "logout success");
            }
        });
    }

    @Override
    public void onAntiAddiction() {

    }

    @Override
    public void submitExtraData(UserExtraData data) {
        //上传角色方法
        subRoleMsg(data);
        // A nonzero numeric server ID wins over the string form; if both are unset, the previous
        // mServerID is kept.
        if (data.getServerID() != 0) {
            mServerID = data.getServerID() + "";
        } else if (!TextUtils.isEmpty(data.getServerIDStr())) {
            mServerID = data.getServerIDStr();
        }
        // These fields are overwritten every time, so a null from data replaces an earlier cached
        // value.
        mServerName = data.getServerName();
        mRoleID = data.getRoleID();
        mRoleName = data.getRoleName();
        mRoleLevel = data.getRoleLevel();
        mVipLevel = data.getVipLevel();
        // Sends the cached role and server to KyzhLib with a fixed fourth argument of "1"; the
        // outcome is only logged.
        KyzhLib.pushRoleInfo(mRoleName, mRoleID, mRoleLevel, "1", mServerID + "",
                mServerName, new GuestLoginListener() {
                    @Override
                    public void success() {
                        Log.e(TAG, "submit role success");
                    }

                    @Override
                    public void error(String s) {
                        Log.e(TAG, "submit role failed" + s);
                    }
                });
    }

    @Override
    public void showSdkFloatWindow() {

    }

    @Override
    public void hideSdkFloatWindow() {

    }


}
