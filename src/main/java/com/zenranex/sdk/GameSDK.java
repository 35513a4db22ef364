/*
 * Bridges Unity script calls to ZenranexConnector and sends the connector's results back to Unity.
 * Each static entry point posts a message code to one Handler; calls that carry data first build a
 * string map keyed by GameMap constants and wrap it in MapData. The handler then runs the matching
 * connector method on its looper thread. Results come back through SdkCallback, which sets the
 * shared isInit and isLogin flags and passes space-separated strings to the Unity object
 * SDKCallBack. Activity lifecycle calls bypass the handler and go straight to the connector, so
 * onCreate has to run first.
 */
package com.zenranex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenranex.connector.ZenranexConnector;
import com.zenranex.connector.base.ConnectorListener;
import com.zenranex.core.GameMap;
import com.zenranex.core.utils.UtilsKt;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class GameSDK {
    /**
     * Message codes, one per handler case; each value is unique, and ENTER_PLATFORM 9 is listed
     * after SHOW_AGREEMENT 10.
     */
    private static final int INIT = 0, LOGIN = 1, WX_LOGIN = 2, LOGOUT = 3, PAY = 4, EXIT = 5,
            CREATE_ROLE = 6, ENTER_GAME = 7, RECORD_ROLE = 8, SHOW_AGREEMENT = 10, ENTER_PLATFORM = 9;
    /**
     * Assigned only in onCreate; the handler cases and the lifecycle forwards all read it.
     */
    private static ZenranexConnector zenranexSDK;
    /**
     * First token of every callback payload sent to Unity.
     */
    private static final String SUCCESS = "1", FAILED = "0";
    /**
     * Unity game object that receives the callbacks through its initCb, loginCb, switchAccountCb,
     * logoutCb and payCb methods.
     */
    private static final String OBJECT = "SDKCallBack";

    public static void init() {
        gameSdkLog("init");
        // Only queues the INIT message; isInit turns true later, when the connector reports
        // onInitSuccess.
        handler.sendEmptyMessage(INIT);
    }

    /**
     * Turns each connector result into exactly one UnitySendMessage call.
     */
    static class SdkCallback implements ConnectorListener {
        @Override
        public void onInitSuccess(String info) {
            gameSdkLog("onInitSuccess " + info);
            // Nothing in this class sets it back to false.
            isInit = true;

            StringBuilder builder = new StringBuilder();
            builder.append(SUCCESS);
            UnityPlayer.UnitySendMessage(OBJECT, "initCb", builder.toString());
        }

        @Override
        public void onLoginSuccess(String username, String userId, String session, Map<String, String> map) {
            gameSdkLog("onLoginSuccess " + username + " userId " + userId);
            isLogin = true;

            StringBuilder builder = new StringBuilder();
            // Fields are joined by single spaces; user "alice", id "42" and session "s1" give "1
            // alice 42 s1".
            builder.append(SUCCESS + " ");
            builder.append(username + " ");
            builder.append(userId + " ");
            builder.append(session);
            UnityPlayer.UnitySendMessage(OBJECT, "loginCb", builder.toString());
        }

        @Override
        public void onLoginFailed(String msg, Map<String, String> map) {
            gameSdkLog("onLoginFailed " + msg);
            StringBuilder builder = new StringBuilder();
            // Four "0" tokens keep the same field count as the success payload, "0 0 0 0"; msg is
            // only logged and map is unused.
            builder.append(FAILED + " ");
            builder.append(FAILED + " ");
            builder.append(FAILED + " ");
            builder.append(FAILED);
            UnityPlayer.UnitySendMessage(OBJECT, "loginCb", builder.toString());
        }

        @Override
        public void onSwitchAccountSuccess(String username, String userId, String session, Map<String, String> map) {
            gameSdkLog("onSwitchAccountSuccess " + username + " userId " + userId);

            // Same four-field layout as login success; this callback leaves isLogin as it is.
            StringBuilder builder = new StringBuilder();
            builder.append(SUCCESS + " ");
            builder.append(username + " ");
            builder.append(userId + " ");
            builder.append(session);
            //账号切换成功回调
            UnityPlayer.UnitySendMessage(OBJECT, "switchAccountCb", builder.toString());
        }

        @Override
        public void onLogoutSuccess() {
            gameSdkLog("onLogoutSuccess");
            // The payload is the single token "1".
            UnityPlayer.UnitySendMessage(OBJECT, "logoutCb", SUCCESS);
        }

        @Override
        public void onPaySuccess(String orderId) {
            gameSdkLog("onPaySuccess " + orderId);
            StringBuilder builder = new StringBuilder();
            // For example, order "A1" gives "1 A1".
            builder.append(SUCCESS + " ");
            builder.append(orderId);
            UnityPlayer.UnitySendMessage(OBJECT, "payCb", builder.toString());
        }

        @Override
        public void onPayFailed(String msg) {
            gameSdkLog("onPayFailed " + msg);
            StringBuilder builder = new StringBuilder();
            // The payload is "0 " plus the message text, so payCb tells the outcome apart by the
            // first token.
            builder.append(FAILED + " ");
            builder.append(msg);
            UnityPlayer.UnitySendMessage(OBJECT, "payCb", builder.toString());
        }
    }

    /**
     * Built when the class is initialized and bound to the looper current on that thread; queued
     * calls run there in the order they were sent.
     */
    private static final Handler handler = new Handler(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every case uses zenranexSDK, so onCreate must run before any message is handled. The
            // map cases expect msg.obj to be a MapData.
            switch (msg.what) {
                case INIT:
                    zenranexSDK.init();
                    break;
                case LOGIN:
                    zenranexSDK.login();
                    break;
                case WX_LOGIN:
                    zenranexSDK.wxLogin();
                    break;
                case LOGOUT:
                    zenranexSDK.logout();
                    break;
                case PAY: {
                    // The cast relies on handlerWithData having posted this message, and the same
                    // holds for the other map cases.
                    MapData o = (MapData) msg.obj;
                    zenranexSDK.pay(o.getMap());
                    break;
                }
                case EXIT:
                    zenranexSDK.exit();
                    break;
                case CREATE_ROLE: {
                    MapData o = (MapData) msg.obj;
                    zenranexSDK.createRole(o.getMap());
                    break;
                }
                case ENTER_GAME: {
                    MapData o = (MapData) msg.obj;
                    zenranexSDK.enterGame(o.getMap());
                    break;
                }
                case RECORD_ROLE: {
                    MapData o = (MapData) msg.obj;
                    zenranexSDK.recordRoleInf(o.getMap());
                    break;
                }
                case SHOW_AGREEMENT:
                    zenranexSDK.showUserAgreement();
                    break;
                case ENTER_PLATFORM:
                    zenranexSDK.enterPlatform();
                    break;
            }
            // Returning false lets Handler also call its own handleMessage, which is not
            // overridden here.
            return false;
        }
    });

    /**
     * Only logs; nothing reaches the connector.
     */
    public static void onUserAgreed() {
        gameSdkLog("onUserAgreed");
    }

    public static void requestPermission() {
        gameSdkLog("requestPermission");
    }

    /**
     * Only logs; place is ignored.
     */
    public static void showToolBar(int place) {
        gameSdkLog("showToolBar");
    }

    public static void hideToolBar() {
        gameSdkLog("hideToolBar");

    }

    public static void replacementOrder() {
        gameSdkLog("replacementOrder");

    }

    /**
     * Only logs; account changes reach Unity only through onSwitchAccountSuccess.
     */
    public static void switchAccount() {
        gameSdkLog("switchAccount");

    }

    /**
     * Reports the flag that onInitSuccess sets, not whether init was called.
     */
    public static boolean IsInited() {
        gameSdkLog("IsInited");
        return isInit;
    }

    public static boolean SDKisLogin() {
        gameSdkLog("SDKisLogin");
        return isLogin;
    }

    /**
     * Returns 1 whatever the state.
     */
    public static int isEnterPlatform() {
        gameSdkLog("isEnterPlatform");
        return 1;
    }


    /**
     * False until the connector's onInitSuccess callback runs.
     */
    private static boolean isInit;

    /**
     * Set by onLoginSuccess and cleared by logout.
     */
    private static boolean isLogin;

    public static void login() {
        gameSdkLog("login");
        handler.sendEmptyMessage(LOGIN);
    }

    public static void wxLogin() {
        gameSdkLog("wxLogin");
        handler.sendEmptyMessage(WX_LOGIN);

    }

    public static void logout() {
        gameSdkLog("logout");
        // Cleared before the LOGOUT message is handled, so SDKisLogin reports false even before
        // the connector's logout runs.
        isLogin = false;
        handler.sendEmptyMessage(LOGOUT);

    }

    public static void showUserAgreement() {
        gameSdkLog("showUserAgreement");
        handler.sendEmptyMessage(SHOW_AGREEMENT);
    }

    public static void enterPlatform() {
        gameSdkLog("enterPlatform");
        handler.sendEmptyMessage(ENTER_PLATFORM);
    }

    public static void pay(String productId, String productName, String productDesc, int productPrice, int productCount, int productRate,
                           String roleId, String roleName, int roleGrade, int roleBalance, String serverId, String serverName, String callbackExt, String ext) {
        gameSdkLog("pay pid=" + productId + " pname=" + productName + " pdesc=" + productDesc + " pprice=" + productPrice + " pcount=" + productCount + " prate=" + productRate
                + " uid=" + roleId + " uname=" + roleName + " ulevel=" + roleGrade + " ubalance=" + roleBalance
                + " serverId=" + serverId + " serverName=" + serverName + " ext=" + callbackExt + " createTime=" + ext);
        Map<String, String> map = new HashMap<>();

        map.put(GameMap.PRODUCT_ID, productId);
        map.put(GameMap.PRODUCT_NAME, productName);
        map.put(GameMap.PRODUCT_DESC, productDesc);
        // Multiplied by 100 before being turned into text, so 6 becomes "600"; values above
        // 21474836 overflow int first.
        map.put(GameMap.PRODUCT_PRICE, productPrice * 100 + "");
        // Appending "" turns each int into its decimal string.
        map.put(GameMap.PRODUCT_COUNT, productCount + "");
        map.put(GameMap.PRODUCT_RATE, productRate + "");

        map.put(GameMap.ROLE_ID, roleId);
        map.put(GameMap.ROLE_NAME, roleName);
        map.put(GameMap.ROLE_GRADE, roleGrade + "");
        map.put(GameMap.ROLE_BALANCE, roleBalance + "");

        map.put(GameMap.SERVER_ID, serverId);
        map.put(GameMap.SERVER_NAME, serverName);

        // callbackExt goes under EXT and the last parameter, ext, under ROLE_TIME; the log line
        // labels that last parameter createTime.
        map.put(GameMap.EXT, callbackExt);
        map.put(GameMap.ROLE_TIME, ext);

        handlerWithData(PAY, map);
    }

    /**
     * Builds the same eight-key map as enterGameStat and recordRoleInf; only the message code
     * differs.
     */
    public static void createRoleStat(String roleId, String roleName, String roleLevel, String serverId, String serverName, String reserved,
                                      String ext, String createTime) {
        gameSdkLog("createRoleStat roleId=" + roleId + " roleName=" + roleName + " roleLevel=" + roleLevel + " serverId=" + serverId + " serverName=" + serverName
                + " roleTime=" + reserved + " roleBalance=" + ext + " roleUpTime=" + createTime);

        Map<String, String> map = new HashMap<>();

        map.put(GameMap.ROLE_ID, roleId);
        map.put(GameMap.ROLE_NAME, roleName);
        map.put(GameMap.ROLE_LEVEL, roleLevel);

        map.put(GameMap.SERVER_ID, serverId);
        map.put(GameMap.SERVER_NAME, serverName);

        // reserved goes under ROLE_TIME, ext under ROLE_BALANCE and createTime under ROLE_UP_TIME,
        // as the log labels show.
        map.put(GameMap.ROLE_TIME, reserved);
        map.put(GameMap.ROLE_BALANCE, ext);
        map.put(GameMap.ROLE_UP_TIME, createTime);

        handlerWithData(CREATE_ROLE, map);
    }

    public static void enterGameStat(String roleId, String roleName, String roleLevel, String serverId, String serverName, String reserved,
                                     String ext, String createTime) {
        gameSdkLog("enterGameStat roleId=" + roleId + " roleName=" + roleName + " roleLevel=" + roleLevel + " serverId=" + serverId + " serverName=" + serverName
                + " roleTime=" + reserved + " roleBalance=" + ext + " roleUpTime=" + createTime);

        Map<String, String> map = new HashMap<>();

        map.put(GameMap.ROLE_ID, roleId);
        map.put(GameMap.ROLE_NAME, roleName);
        map.put(GameMap.ROLE_LEVEL, roleLevel);

        map.put(GameMap.SERVER_ID, serverId);
        map.put(GameMap.SERVER_NAME, serverName);

        map.put(GameMap.ROLE_TIME, reserved);
        map.put(GameMap.ROLE_BALANCE, ext);
        map.put(GameMap.ROLE_UP_TIME, createTime);

        // Posted as ENTER_GAME, which the handler routes to enterGame.
        handlerWithData(ENTER_GAME, map);
    }

    public static void recordRoleInf(String roleId, String roleName, String roleLevel, String serverId, String serverName, String reserved,
                                     String ext, String createTime) {
        gameSdkLog("recordRoleInf roleId=" + roleId + " roleName=" + roleName + " roleLevel=" + roleLevel + " serverId=" + serverId + " serverName=" + serverName
                + " roleTime=" + reserved + " roleBalance=" + ext + " roleUpTime=" + createTime);

        Map<String, String> map = new HashMap<>();

        map.put(GameMap.ROLE_ID, roleId);
        map.put(GameMap.ROLE_NAME, roleName);
        map.put(GameMap.ROLE_LEVEL, roleLevel);

        map.put(GameMap.SERVER_ID, serverId);
        map.put(GameMap.SERVER_NAME, serverName);

        map.put(GameMap.ROLE_TIME, reserved);
        map.put(GameMap.ROLE_BALANCE, ext);
        map.put(GameMap.ROLE_UP_TIME, createTime);

        // Posted as RECORD_ROLE, which the handler routes to recordRoleInf.
        handlerWithData(RECORD_ROLE, map);
    }

    /**
     * Unlike the other entry points, exit posts its message without logging.
     */
    public static void exit() {
        handler.sendEmptyMessage(EXIT);
    }

    /**
     * The map is wrapped in MapData so that the handler's cast matches, and Message.obtain reuses
     * a pooled message instead of allocating a new one.
     */
    private static void handlerWithData(int what, Map<String, String> data) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = new MapData(data);
        handler.sendMessage(msg);
    }

    /**
     * Forwarded at once on the caller's thread, not through the handler, like every lifecycle
     * forward below.
     */
    public static void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        zenranexSDK.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Must run before any other GameSDK call, because every other method uses zenranexSDK. Calling
     * it again replaces the connector and its callback.
     */
    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        // The SdkCallback is created here, so results reach Unity only after this call.
        zenranexSDK = new ZenranexConnector(activity, new SdkCallback());
        zenranexSDK.onCreate(savedInstanceState);
    }

    public static void onRequestPermissionsResult(final int requestCode,
                                                  final String[] permissions,
                                                  final int[] grantResults) {
        zenranexSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onSaveInstanceState(Bundle outState) {
        zenranexSDK.onSaveInstanceState(outState);
    }

    public static void onNewIntent(Intent intent) {
        zenranexSDK.onNewIntent(intent);
    }

    public static void onResume() {
        zenranexSDK.onResume();
    }

    public static void onPause() {
        zenranexSDK.onPause();
    }

    public static void onStart() {
        zenranexSDK.onStart();
    }

    public static void onStop() {
        zenranexSDK.onStop();
    }

    public static void onRestart() {
        zenranexSDK.onRestart();
    }

    public static void onDestroy() {
        zenranexSDK.onDestroy();
    }

    public static void gameSdkLog(String msg) {
        // Adds the "GameSDK " prefix to every message before passing it to zenranexLog.
        UtilsKt.zenranexLog("GameSDK " + msg);
    }

    /**
     * Carries a map as Message.obj; it holds the same map reference the sender passed, not a copy.
     */
    static class MapData {
        private final Map<String, String> map;

        public MapData(Map<String, String> map) {
            this.map = map;
        }

        public Map<String, String> getMap() {
            return map;
        }
    }
}
