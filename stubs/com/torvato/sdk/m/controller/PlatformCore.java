/*
 * Stand-in for the game SDK core's channel base class (the maker's, not to be had here). The m*
 * hooks are empty: the core's own work is not rebuilt. The helpers do what a channel needs of them.
 */
package com.torvato.sdk.m.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.torvato.sdk.m.interfaces.MLoginCallback;
import com.torvato.sdk.m.interfaces.PlatformCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public abstract class PlatformCore {
    private PlatformCallBack platformCallBack;

    public void setPlatformCallBack(PlatformCallBack callBack) {
        platformCallBack = callBack;
    }

    public PlatformCallBack getPlatformCallBack() {
        return platformCallBack;
    }

    public void sendLog(String msg) {
        Log.d("PlatformCore", msg);
    }

    public String mapToJson(HashMap<String, String> map) {
        return new JSONObject(map).toString();
    }

    /** A login-check answer naming a user becomes the Bundle the game gets; anything else fails. */
    public void mLoginSuccess(String data, MLoginCallback callback) {
        try {
            JSONObject answer = new JSONObject(data);
            if (answer.optString("user_id").isEmpty()) {
                callback.onFail("login check names no user: " + data);
                return;
            }
            Bundle bundle = new Bundle();
            for (Iterator<String> keys = answer.keys(); keys.hasNext(); ) {
                String key = keys.next();
                bundle.putString(key, answer.getString(key));
            }
            callback.onSuccess(bundle);
        } catch (JSONException e) {
            callback.onFail("login check answer unreadable: " + e.getMessage());
        }
    }

    public void handleLoginAndSwitchCallbackBundle(boolean isSwitch, Bundle bundle) {
        if (isSwitch) {
            platformCallBack.onUserSwitchSuccess(bundle);
        } else {
            platformCallBack.onLoginSuccess(bundle);
        }
    }

    public void handleLoginAndSwitchCallbackFail(boolean isSwitch, String msg) {
        if (isSwitch) {
            platformCallBack.onUserSwitchFail(msg);
        } else {
            platformCallBack.onLoginFail(msg);
        }
    }

    public void mInit(Context context) {
    }

    public void mUserLogin(Context context) {
    }

    public void mUserLogout(Context context) {
    }

    public void mUserSwitch(Context context) {
    }

    public void mUserPay(Context context, HashMap<String, String> data) {
    }

    public void mExitGame(Context context) {
    }

    public void mRoleCreate(HashMap<String, String> data) {
    }

    public void mRoleEnterGame(HashMap<String, String> data) {
    }

    public void mRoleUpgrade(HashMap<String, String> data) {
    }

    public void mRoleUpdate(HashMap<String, String> data) {
    }

    public void mOnRestart() {
    }

    public void mOnStart() {
    }

    public void mOnResume() {
    }

    public void mOnPause() {
    }

    public void mOnStop() {
    }

    public void mOnDestroy() {
    }

    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void mOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void mOnNewIntent(Intent intent) {
    }

    public void mOnConfigurationChanged(Configuration newConfig) {
    }
}
