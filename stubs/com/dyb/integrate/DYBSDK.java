/*
 * Stand-in for the DYB channel SDK (sign-in, billing, role reports and the channel's server behind
 * them), which can't be had here. Each call logs what it was handed and answers at once, on the
 * calling thread. Billing answers unpaid unless a test's own call picks another answer.
 */
package com.dyb.integrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dyb.integrate.bean.LoginResult;
import com.dyb.integrate.bean.PayParams;
import com.dyb.integrate.bean.SubmitExtraDataParams;
import com.dyb.integrate.callback.GameExitCallBack;
import com.dyb.integrate.callback.GameInitCallBack;
import com.dyb.integrate.callback.GameLoginCallBack;
import com.dyb.integrate.callback.GameLogoutCallback;
import com.dyb.integrate.callback.GameNewPayCallBack;
import com.dyb.integrate.callback.GameSetDataBack;
import com.dyb.integrate.callback.SDKSwitchCallBack;

import java.util.Arrays;
import java.util.UUID;

public class DYBSDK {
    private static boolean initSuccess;
    private static boolean loggedIn;
    private static SDKSwitchCallBack switchCallBack;
    private static String nextPayAnswer;
    private static boolean cancelNextExit;

    private static void log(String call, Object... handed) {
        Log.d("DYBSDK", call + " " + Arrays.deepToString(handed));
    }

    public static void initSDK(Activity activity, GameInitCallBack callBack) {
        log("initSDK", activity);
        initSuccess = activity != null;
        if (initSuccess) {
            callBack.initSuccess();
        } else {
            callBack.initFail();
        }
    }

    public static void switchListener(Activity activity, SDKSwitchCallBack callBack) {
        log("switchListener", activity);
        switchCallBack = callBack;
    }

    /** Plays the player switching account from the channel's own menu. */
    public static void switchFromMenu() {
        log("switchFromMenu");
        switchCallBack.doSwitch();
    }

    public static void login(Activity activity, String extra, GameLoginCallBack callBack) {
        log("login", activity, extra);
        signIn(initSuccess, callBack);
    }

    public static void switchAccount(Activity activity, GameLoginCallBack callBack) {
        log("switchAccount", activity);
        signIn(loggedIn, callBack);
    }

    private static void signIn(boolean allowed, GameLoginCallBack callBack) {
        loggedIn = allowed;
        if (allowed) {
            callBack.loginSuccess(new LoginResult(UUID.randomUUID().toString()));
        } else {
            callBack.loginFail();
        }
    }

    public static void logout(Activity activity, GameLogoutCallback callBack) {
        log("logout", activity);
        loggedIn = false;
        callBack.onLogout();
    }

    /** A test's own call: the next exit is cancelled by the player. */
    public static void cancelNextExit() {
        cancelNextExit = true;
    }

    public static void exit(Activity activity, GameExitCallBack callBack) {
        log("exit", activity);
        boolean cancel = cancelNextExit;
        cancelNextExit = false;
        if (cancel) {
            callBack.cancelExit();
        } else {
            callBack.didExit();
        }
    }

    /** A test's own call: the next pay answers "paySuccess" or "payCancel" instead of payFail. */
    public static void answerNextPay(String answer) {
        nextPayAnswer = answer;
    }

    public static void startPay(Activity activity, PayParams params, GameNewPayCallBack callBack) {
        log("startPay", activity, params);
        String answer = nextPayAnswer;
        nextPayAnswer = null;
        if ("paySuccess".equals(answer)) {
            callBack.paySuccess();
        } else if ("payCancel".equals(answer)) {
            callBack.payCancel();
        } else {
            callBack.payFail();
        }
    }

    public static void setData(Activity activity, SubmitExtraDataParams params, GameSetDataBack callBack) {
        log("setData", activity, params);
        callBack.setDataSuccess();
    }

    public static void onCreate(Bundle savedInstanceState) {
        log("onCreate", savedInstanceState);
    }

    public static void onRestart() {
        log("onRestart");
    }

    public static void onStart() {
        log("onStart");
    }

    public static void onResume() {
        log("onResume");
    }

    public static void onPause() {
        log("onPause");
    }

    public static void onStop() {
        log("onStop");
    }

    public static void onDestroy() {
        log("onDestroy");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult", requestCode, permissions, grantResults);
    }

    public static void onNewIntent(Intent intent) {
        log("onNewIntent", intent);
    }
}
