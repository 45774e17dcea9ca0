/*
 * Tests each job of DybSdk, loaded the way the core loads it, against the DYB and core stubs.
 * Those stubs answer at once on the calling thread and log what they are handed, so each test
 * checks two things: the callbacks the game got, recorded in calls, and the log lines read back
 * through ShadowLog. Most tests call mInit first because the stubbed sign-in and the stored switch
 * listener depend on it. checkToken calls DybSdk's private method by reflection, so a test can
 * feed it any sign-in token.
 */
package com.torvato.channel.dyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.dyb.integrate.DYBSDK;
import com.dyb.integrate.bean.LoginResult;
import com.torvato.channel.demos.DemoGame;
import com.torvato.sdk.m.controller.PlatformCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Each job of the DYB channel, through DybSdk as the core loads it, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class DybSdkTest {
    /**
     * One entry per game callback, in order. When the first argument is a String, it is appended
     * after a colon, so an empty message gives "onInitFail:".
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The last Bundle any callback received. It is replaced only when a Bundle is passed, which
     * includes onPaySuccess's.
     */
    private Bundle bundle;
    private PlatformCore sdk;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        sdk = DemoGame.loadChannel((proxy, method, args) -> {
            // Only the first argument is looked at; it is null for callbacks with no parameters.
            Object arg = args == null ? null : args[0];
            if (arg instanceof Bundle) {
                bundle = (Bundle) arg;
            }
            calls.add(arg instanceof String ? method.getName() + ":" + arg : method.getName());
            return null;
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * ShadowLog keeps every line logged during the test, including the ones from app start, so
     * callers count from the end or from a saved size.
     */
    private List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Throws IndexOutOfBoundsException if nothing was logged under the tag.
     */
    private String lastLog(String tag) {
        List<String> messages = log(tag);
        return messages.get(messages.size() - 1);
    }

    /**
     * Reads the arguments as key, value pairs. An odd count throws ArrayIndexOutOfBoundsException,
     * and for a repeated key the later value wins.
     */
    private static HashMap<String, String> map(String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Runs DybSdk's private checkToken as if the channel's sign-in had returned this token. An
     * exception thrown inside arrives wrapped in InvocationTargetException.
     */
    private void checkToken(String token) throws Exception {
        Method checkToken = DybSdk.class.getDeclaredMethod("checkToken", LoginResult.class);
        checkToken.setAccessible(true);
        checkToken.invoke(sdk, new LoginResult(token));
    }

    @Test
    public void appStartSetsUpDybThenHandsItselfToTheCore() {
        // The application is built from the manifest. Its onCreate log names DybApplication as the
        // runtime class inside DYBApplication's onCreate, so DybApplication runs its superclass's
        // setup.
        assertTrue(RuntimeEnvironment.getApplication() instanceof DybApplication);
        List<String> start = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("DYBSDK") || item.tag.equals("IFoxMsdk")) {
                start.add(item.tag + ": " + item.msg);
            }
        }
        // The order matters: DYB's application setup runs before the application is passed to
        // IFoxMsdk.initApplication.
        assertEquals(Arrays.asList("DYBSDK: DYBApplication.onCreate com.torvato.channel.dyb.DybApplication",
                "IFoxMsdk: initApplication com.torvato.channel.dyb.DybApplication"), start);
    }

    @Test
    public void channelConfigNamesDybSdk() {
        // This holds only while ChannelConfig's platformClass names DybSdk.
        assertEquals(DybSdk.class, sdk.getClass());
    }

    @Test
    public void initCreatesThenInitsAndListensForSwitch() {
        sdk.mInit(activity);
        assertEquals(Arrays.asList("onInitSuccess"), calls);
        List<String> dyb = log("DYBSDK");
        // mInit makes three DYBSDK calls, checked from the end of the log: onCreate with a null
        // Bundle, then initSDK, then switchListener.
        assertEquals("onCreate [null]", dyb.get(dyb.size() - 3));
        assertEquals("initSDK [" + activity + "]", dyb.get(dyb.size() - 2));
        assertEquals("switchListener [" + activity + "]", dyb.get(dyb.size() - 1));
    }

    @Test
    public void initFailureGivesAnEmptyMessage() {
        // The DYB stub fails init for a null activity, and DybSdk passes an empty message to the
        // game.
        sdk.mInit(null);
        assertEquals(Arrays.asList("onInitFail:"), calls);
    }

    @Test
    public void switchFromTheChannelMenuLogsOut() {
        sdk.mInit(activity);
        // The listener that mInit registered turns a switch from the channel menu into
        // onLogoutSuccess for the game.
        DYBSDK.switchFromMenu();
        assertEquals(Arrays.asList("onInitSuccess", "onLogoutSuccess"), calls);
    }

    @Test
    public void loginChecksTheChannelTokenWithTheServer() {
        sdk.mInit(activity);
        sdk.mUserLogin(activity);
        assertEquals(Arrays.asList("onInitSuccess", "onLoginSuccess"), calls);
        // The stub signs in with a random UUID token, so the expected values are built from
        // whatever token the Bundle carries.
        String token = bundle.getString("token");
        assertEquals("checkToken:{token=" + token + "}", lastLog("PlatformCore"));
        // The user_id is the one MReqPublic derives from the token, which shows the Bundle came
        // from the server's answer through mLoginSuccess.
        assertEquals("dyb_" + Integer.toHexString(token.hashCode()), bundle.getString("user_id"));
    }

    @Test
    public void loginBeforeInitIsRetriedEachSecondUntilInitSucceeds() {
        sdk.mUserLogin(activity);
        // A login before init produces no callback, even after a full second has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Arrays.asList(), calls);
        sdk.mInit(activity);
        // Retries keep their own one-second ticks from the first attempt. Login was at 0 ms and
        // init at 1000 ms, so the next try is at 2000 ms; 999 ms later is still 1999 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(Arrays.asList("onInitSuccess"), calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("onInitSuccess", "onLoginSuccess"), calls);
    }

    @Test
    public void switchAccountChecksTheNewToken() {
        sdk.mInit(activity);
        sdk.mUserLogin(activity);
        String loginToken = bundle.getString("token");
        // switchAccount in the stub needs the earlier login, and it issues a fresh random token,
        // which is then checked like a login token.
        sdk.mUserSwitch(activity);
        assertEquals(Arrays.asList("onInitSuccess", "onLoginSuccess", "onUserSwitchSuccess"), calls);
        assertEquals("checkToken:{token=" + bundle.getString("token") + "}", lastLog("PlatformCore"));
        assertNotEquals(loginToken, bundle.getString("token"));
    }

    @Test
    public void failedSignInOrTokenCheckGoesToTheLastChosenPath() throws Exception {
        sdk.mInit(activity);
        // With no path chosen yet, a failed token check goes to the login path. The empty token is
        // refused, and "token is empty" is passed on as the message.
        checkToken("");
        sdk.mUserLogout(activity);
        // After logout, the stub's switchAccount fails its sign-in, and DybSdk reports
        // onUserSwitchFail with an empty message. The switch path stays chosen, so the next failed
        // check also goes to onUserSwitchFail.
        sdk.mUserSwitch(activity);
        checkToken("");
        assertEquals(Arrays.asList("onInitSuccess", "onLoginFail:token is empty", "onLogoutSuccess",
                "onUserSwitchFail:", "onUserSwitchFail:token is empty"), calls);
    }

    @Test
    public void logoutReachesTheGame() {
        sdk.mInit(activity);
        sdk.mUserLogout(activity);
        assertEquals(Arrays.asList("onInitSuccess", "onLogoutSuccess"), calls);
        assertEquals("logout [" + activity + "]", lastLog("DYBSDK"));
    }

    @Test
    public void payBuildsParamsFromTheOrder() {
        sdk.mInit(activity);
        // Without this call the stub answers payFail.
        DYBSDK.answerNextPay("paySuccess");
        sdk.mUserPay(activity, map("server_id", "s9", "server_name", "Nine", "role_id", "r1", "role_name", "Hero",
                "role_level", "7", "order_cch_data", "{\"orderId\":\"A1\",\"money\":\"6\"}"));
        assertEquals(Arrays.asList("onInitSuccess", "onPaySuccess"), calls);
        // onPaySuccess gets an empty Bundle.
        assertTrue(bundle.isEmpty());
        // orderId and money come from order_cch_data; server and role fields come from the order.
        // Missing fields use these defaults: exchangeRate 10, roleBalance 0, roleVIPLevel 0, a
        // fixed roleParty and empty product fields. coinType, count and rExInfo are left unset.
        assertEquals("startPay [" + activity + ", PayParams{orderId=A1, serverId=s9, serverName=Nine, "
                + "roleId=r1, roleLevel=7, roleName=Hero, exchangeRate=10, roleBalance=0, roleVIPLevel=0, roleParty=无, money=6, "
                + "productId=, productName=, productDesc=}]", lastLog("DYBSDK"));
    }

    @Test
    public void payFallsBackToTheOrderThenTheLastRoleAndSetsOptionalFieldsOnlyWhenGiven() {
        sdk.mInit(activity);
        // mRoleUpdate stores this role as the last role, which pay falls back to later.
        sdk.mRoleUpdate(map("role_balance", "50", "role_vip", "3", "role_partyname", "Lions", "role_level", "9"));
        sdk.mUserPay(activity, map("server_id", "s9", "server_name", "Nine", "role_id", "r1", "role_name", "Hero",
                "role_level", "7", "order_cch_data", "{\"serverName\":\"Cch\",\"roleVIPLevel\":\"5\","
                        + "\"exchangeRate\":\"100\",\"coinType\":\"gem\",\"count\":2,\"rExInfo\":\"x\"}"));
        // serverName Cch over Nine and roleVIPLevel 5 over 3 come from order_cch_data; roleLevel 7
        // comes from the order over the last role's 9. roleBalance 50 and roleParty Lions come
        // only from the last role. coinType, the int count 2 and rExInfo appear because they were
        // given.
        assertEquals("startPay [" + activity + ", PayParams{orderId=, serverId=s9, serverName=Cch, roleId=r1, "
                + "roleLevel=7, roleName=Hero, exchangeRate=100, roleBalance=50, roleVIPLevel=5, roleParty=Lions, "
                + "money=, productId=, productName=, productDesc=, coinType=gem, count=2, rExInfo=x}]",
                lastLog("DYBSDK"));
    }

    @Test
    public void payFailureCancelAndUnreadableOrderReachTheGame() {
        sdk.mInit(activity);
        HashMap<String, String> order = map("order_cch_data", "{}");
        // The first pay gets the stub's default payFail, and the second is cancelled.
        sdk.mUserPay(activity, order);
        DYBSDK.answerNextPay("payCancel");
        sdk.mUserPay(activity, order);
        sdk.mUserPay(activity, map("order_cch_data", "not json"));
        // A failed parse of order_cch_data gives exactly one callback carrying this message,
        // compared character for character.
        assertEquals(Arrays.asList("onInitSuccess", "onPayFail:pay_fail", "onPayFail:pay_cancel",
                "onPayFail:支付参数解析失败"), calls);
    }

    @Test
    public void roleCreateSendsTheRoleWithItsDefaults() {
        sdk.mInit(activity);
        sdk.mRoleCreate(map("role_id", "r1", "role_name", "Hero", "role_level", "1", "server_id", "s1",
                "server_name", "One", "role_createtime", "1785456000", "role_vip", ""));
        // An empty role_vip stays empty, while roleBalance and society take defaults.
        // role_createtime becomes rExInfo, and a create report is submitType 2.
        assertEquals("setData [" + activity + ", SubmitExtraDataParams{roleLevel=1, roleId=r1, roleName=Hero, "
                + "roleVIPLevel=, roleBalance=0, serverName=One, serverId=s1, society=无, rExInfo=1785456000, "
                + "submitType=2}]", lastLog("DYBSDK"));
        // The stub's setDataSuccess is logged through OUtils under the report's kind.
        assertEquals("Create setDataSuccess", lastLog("OUtils"));
    }

    @Test
    public void eachReportTypeSendsItsSubmitType() {
        sdk.mInit(activity);
        HashMap<String, String> role = map("role_id", "r1");
        sdk.mRoleEnterGame(role);
        // Entering the game is submitType 1. With no role_createtime, rExInfo is empty.
        assertTrue(lastLog("DYBSDK").endsWith("rExInfo=, submitType=1}]"));
        sdk.mRoleUpgrade(role);
        // An upgrade is submitType 3.
        assertTrue(lastLog("DYBSDK").endsWith("rExInfo=, submitType=3}]"));
        sdk.mRoleUpdate(role);
        // An update sets no submitType, so the params end at rExInfo.
        assertTrue(lastLog("DYBSDK").endsWith("rExInfo=}]"));
    }

    @Test
    public void exitReportsTheLastRoleOrIsCancelled() {
        sdk.mInit(activity);
        sdk.mRoleUpgrade(map("role_id", "r1", "role_level", "5"));
        sdk.mExitGame(activity);
        // Exit reports the role last sent, here the upgrade with level 5, as submitType 4.
        assertTrue(lastLog("DYBSDK").contains("roleLevel=5, roleId=r1,"));
        assertTrue(lastLog("DYBSDK").endsWith("submitType=4}]"));
        // The cancelled exit gives onExitGameFail to the game.
        DYBSDK.cancelNextExit();
        sdk.mExitGame(activity);
        assertEquals(Arrays.asList("onInitSuccess", "onExitGameSuccess", "onExitGameFail"), calls);
    }

    @Test
    public void lifecycleCallsReachTheChannelSdk() {
        Intent intent = new Intent("play");
        String[] permissions = {"android.permission.CAMERA"};
        int[] grants = {0};
        // Records the log size first, so only lines from the calls below are compared.
        int before = log("DYBSDK").size();
        sdk.mOnRestart();
        sdk.mOnStart();
        sdk.mOnResume();
        sdk.mOnPause();
        sdk.mOnStop();
        sdk.mOnDestroy();
        sdk.mOnActivityResult(1, 2, intent);
        sdk.mOnRequestPermissionsResult(3, permissions, grants);
        sdk.mOnNewIntent(intent);
        List<String> dyb = log("DYBSDK");
        // Each hook calls the matching DYBSDK method in order with its arguments unchanged, and
        // none of them needs mInit.
        assertEquals(Arrays.asList("onRestart []", "onStart []", "onResume []", "onPause []", "onStop []",
                "onDestroy []", "onActivityResult [1, 2, " + intent + "]",
                "onRequestPermissionsResult [3, [android.permission.CAMERA], [0]]", "onNewIntent [" + intent + "]"),
                dyb.subList(before, dyb.size()));
    }
}
