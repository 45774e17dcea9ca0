/*
 * Adapts the DYBSDK channel library to the PlatformCore contract: each overridden m-method calls
 * its super, logs, then forwards to a private detail method or a DYBSDK static. Init must succeed
 * before login goes ahead, and login polls every second until the init callback sets
 * isPlatformInitSuccess. Both login and account switch end in checkToken, which sends the channel
 * token to the game server and reports through the login or the switch handlers, chosen by
 * isPlatformSwitch. The last role map submitted is kept in roleData and reused to fill payment
 * fields and the exit report. Results reach the game through getPlatformCallBack().
 */
package com.torvato.channel.dyb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.dyb.integrate.DYBSDK;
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
import com.torvato.open.utils.OUtils;
import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.m.controller.PlatformCore;
import com.torvato.sdk.m.http.MReqPublic;
import com.torvato.sdk.m.interfaces.MLoginCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * DYB 联运 SDK 引导类
 */
public class DybSdk extends PlatformCore {

    /**
     * Prefix for most sendLog messages in this class, so channel entries can be told apart in the
     * log.
     */
    private static final String PlatformName = "SampleSdk-";
    /**
     * Set in mInit from the init context and passed to each DYBSDK call that takes an activity, so
     * mInit must run before any of them.
     */
    private Activity activity;
    /**
     * Last role map given to submitRoleData; it starts empty, so payment and exit reporting fall
     * back to defaults before any role report arrives.
     */
    private HashMap<String, String> roleData = new HashMap<>();

    /**
     * Set to true only in the init success callback and never reset; detailUserLogin waits on it.
     */
    private boolean isPlatformInitSuccess = false; // sdk 是否初始化完成
    /**
     * Reflects the outcome of the last server login check made in checkToken.
     */
    private boolean isLogin = false;
    /**
     * Decides whether a checkToken result is reported as a login or as an account switch;
     * mUserLogin clears it and mUserSwitch sets it before calling the channel.
     */
    private boolean isPlatformSwitch = false;

    /**********************************************************************/
    /******************************引导 必写*******************************/
    /**********************************************************************/

    @Override
    public void mInit(Context context) {
        super.mInit(context);
        // A context that is not an Activity throws ClassCastException here, before init starts.
        activity = (Activity) context;
        sendLog(PlatformName + "mInit");

        detailInit();
    }

    @Override
    public void mUserLogin(Context context) {
        super.mUserLogin(context);
        sendLog(PlatformName + "mUserLogin");
        isPlatformSwitch = false;
        detailUserLogin();
    }


    @Override
    public void mUserLogout(Context context) {
        super.mUserLogout(context);
        sendLog(PlatformName + "mUserLogout");

        detailUserLogout();
    }

    @Override
    public void mUserSwitch(Context context) {
        super.mUserSwitch(context);
        sendLog(PlatformName + "mUserSwitch");
        isPlatformSwitch = true;

        detailUserSwitch();
    }

    @Override
    public void mUserPay(Context context, HashMap<String, String> data) {
        super.mUserPay(context, data);

        sendLog(PlatformName + "mUserPay");
        detailUserPay(data);
    }

    @Override
    public void mExitGame(Context context) {
        super.mExitGame(context);
        sendLog(PlatformName + "mExitGame");

        detailExitGame();
    }

    @Override
    public void mRoleCreate(HashMap<String, String> data) {
        super.mRoleCreate(data);
        sendLog(PlatformName + "mRoleCreate");
        // Every role report goes through submitRoleData with a type label, which it maps to a
        // DYBSDK submit type.
        submitRoleData(data, "Create");
    }

    @Override
    public void mRoleEnterGame(HashMap<String, String> data) {
        super.mRoleEnterGame(data);
        sendLog(PlatformName + "mRoleEnterGame");
        submitRoleData(data, "EnterGame");
    }

    @Override
    public void mRoleUpgrade(HashMap<String, String> data) {
        super.mRoleUpgrade(data);
        sendLog(PlatformName + "mRoleUpgrade");
        submitRoleData(data, "Upgrade");
    }

    @Override
    public void mRoleUpdate(HashMap<String, String> data) {
        super.mRoleUpdate(data);
        sendLog(PlatformName + "mRoleUpdate");
        submitRoleData(data, "Update");
    }

    /**
     * The lifecycle overrides from here on each call super, log, then forward the same event to
     * the DYBSDK static of the same name.
     */
    @Override
    public void mOnRestart() {
        super.mOnRestart();
        sendLog(PlatformName + "mOnRestart");
        DYBSDK.onRestart();
    }

    @Override
    public void mOnStart() {
        super.mOnStart();
        sendLog(PlatformName + "mOnStart");
        DYBSDK.onStart();
    }

    @Override
    public void mOnResume() {
        super.mOnResume();
        sendLog(PlatformName + "mOnResume");
        DYBSDK.onResume();
    }

    @Override
    public void mOnPause() {
        super.mOnPause();
        sendLog(PlatformName + "mOnPause");
        DYBSDK.onPause();
    }

    @Override
    public void mOnStop() {
        super.mOnStop();
        sendLog(PlatformName + "mOnStop");
        DYBSDK.onStop();
    }

    @Override
    public void mOnDestroy() {
        super.mOnDestroy();
        sendLog(PlatformName + "mOnDestroy");
        DYBSDK.onDestroy();
    }

    @Override
    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.mOnActivityResult(requestCode, resultCode, data);
        sendLog(PlatformName + "mOnActivityResult");
        DYBSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void mOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.mOnRequestPermissionsResult(requestCode, permissions, grantResults);
        sendLog(PlatformName + "mOnRequestPermissionsResult");
        DYBSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void mOnNewIntent(Intent intent) {
        super.mOnNewIntent(intent);
        sendLog(PlatformName + "mOnNewIntent");
        DYBSDK.onNewIntent(intent);
    }

    @Override
    public void mOnConfigurationChanged(Configuration newConfig) {
        super.mOnConfigurationChanged(newConfig);
        sendLog(PlatformName + "mOnConfigurationChanged");
    }


    /**
     * 引导 初始化完成时候，务必调一次自己联运平台使用到的生命周期
     */
    private void detailInit() {

        // Passes a null Bundle, so DYBSDK gets no saved instance state; this runs before initSDK.
        DYBSDK.onCreate(null);

        DYBSDK.initSDK(activity, new GameInitCallBack() {
            @Override
            public void initSuccess() {
                // The flag is set before the game is notified, so a login started from
                // onInitSuccess finds init done and proceeds at once instead of polling.
                isPlatformInitSuccess = true;
                getPlatformCallBack().onInitSuccess();

                /**
                 * 监听联运，登出、切换事件
                 */
                DYBSDK.switchListener(activity, new SDKSwitchCallBack() {
                    @Override
                    public void doSwitch() {
                        // An account switch started from the channel side is reported to the game
                        // as a logout; this listener is registered only after init succeeds.
                        getPlatformCallBack().onLogoutSuccess();
                    }
                });
            }


            @Override
            public void initFail() {
                // Reports failure with an empty message; isPlatformInitSuccess stays false, so any
                // pending login keeps retrying.
                getPlatformCallBack().onInitFail("");
            }
        });
    }


    /**
     * 引导 用户登录时候，务必调一次自己联运平台使用到的生命周期
     */
    private void detailUserLogin() {
        // The channel login runs only after init has succeeded; otherwise the method reschedules
        // itself.
        if (isPlatformInitSuccess) {
            DYBSDK.login(activity,"", new GameLoginCallBack() {
                @Override
                public void loginSuccess(LoginResult loginResult) {
                    // The token goes to checkToken, and the game hears of success only after the
                    // server accepts it.
                    checkToken(loginResult);
                }

                @Override
                public void loginFail() {
                    // A channel login failure is reported straight to the game, with no server
                    // call.
                    getPlatformCallBack().onLoginFail("");
                }
            });
        } else {
            // 延迟登录
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Retries every 1000 ms, with no retry limit, while init has not succeeded;
                    // each retry checks the flag again.
                    detailUserLogin();
                }
            }, 1000);
        }
    }


    /**
     * 引导 用户退出登录时候，务必调一次自己联运平台使用到的生命周期
     */
    private void detailUserLogout() {
        DYBSDK.logout(activity, new GameLogoutCallback() {
            @Override
            public void onLogout() {
                // The game is told of the logout only when DYBSDK invokes onLogout.
                getPlatformCallBack().onLogoutSuccess();
            }
        });
    }


    /**
     * 切换账号
     */
    private void detailUserSwitch() {
        // Shares the LoginResult path with login; isPlatformSwitch, set in mUserSwitch, makes
        // checkToken report through the switch handlers.
        DYBSDK.switchAccount(activity, new GameLoginCallBack() {
            @Override
            public void loginSuccess(LoginResult loginResult) {
                checkToken(loginResult);
            }

            @Override
            public void loginFail() {
                // A channel-side switch failure goes to onUserSwitchFail, not onLoginFail.
                getPlatformCallBack().onUserSwitchFail("");
            }
        });
    }


    /**
     * 订单支付
     */
    private void detailUserPay(HashMap<String, String> data) {
        try {

            String money = data.get("money");
            String order_no = data.get("order_no");
            String order_name = data.get("order_name");
            String order_ext = data.get("order_ext");
            String role_id = data.get("role_id");
            String role_name = data.get("role_name");
            String role_level = data.get("role_level");
            String server_id = data.get("server_id");
            String server_name = data.get("server_name");
            String order_no_m = data.get("order_no_m");
            // order_cch_data holds the JSON with the channel order fields; the role and server
            // values above only fill fields that JSON lacks.
            String order_cch_data = data.get("order_cch_data");


            // Throws if order_cch_data is not valid JSON; the catch below then reports a parse
            // failure, and startPay is never called.
            JSONObject cchObj = new JSONObject(order_cch_data);

            PayParams params = new PayParams();
            // optString without a fallback returns an empty string when the key is absent, so
            // orderId, money and the product fields become empty, not null.
            params.setOrderId(cchObj.optString("orderId"));
            // Each field prefers the JSON value and otherwise takes the game's pay data, e.g. cch
            // {"orderId":"A1"} with server_id "s9" gives server id "s9".
            params.setServerId(cchObj.optString("serverId", server_id));
            params.setServerName(cchObj.optString("serverName", server_name));
            params.setRoleId(cchObj.optString("roleId", role_id));
            params.setRoleLevel(cchObj.optString("roleLevel", role_level));
            params.setRoleName(cchObj.optString("roleName", role_name));
            // Defaults to "10" when the JSON lacks exchangeRate.
            params.setExchangeRate(cchObj.optString("exchangeRate", "10"));
            // Balance, VIP level and party fall back to the last submitted role map, then to "0",
            // "0" and "无" if they are absent or empty there.
            params.setRoleBalance(cchObj.optString("roleBalance", getValue(roleData, "role_balance", "0")));
            params.setRoleVIPLevel(cchObj.optString("roleVIPLevel", getValue(roleData, "role_vip", "0")));
            params.setRoleParty(cchObj.optString("roleParty", getValue(roleData, "role_partyname", "无"))); //角色所属帮派
            params.setMoney(cchObj.optString("money")); //充值金额
            params.setProductId(cchObj.optString("productId")); //商品ID
            params.setProductName(cchObj.optString("productName")); //商品名称
            params.setProductDesc(cchObj.optString("productDesc")); //商品的描述
            // These optional fields are set only when the key is present; count falls back to 1 if
            // its value is not a number.
            if (cchObj.has("coinType")) params.setCoinType(cchObj.optString("coinType")); //虚拟币名称
            if (cchObj.has("count")) params.setCount(cchObj.optInt("count", 1)); //购买次数
            if (cchObj.has("rExInfo")) params.setrExInfo(cchObj.optString("rExInfo")); //预留参数
            DYBSDK.startPay(activity, params, new GameNewPayCallBack() {
                @Override
                public void paySuccess() {
                    // Success carries an empty Bundle, so no order details go back to the game.
                    getPlatformCallBack().onPaySuccess(new Bundle());
                }

                @Override
                public void payFail() {
                    getPlatformCallBack().onPayFail("pay_fail");
                }

                @Override
                public void payCancel() {
                    // Cancel and failure both go to onPayFail and differ only in the message
                    // string.
                    getPlatformCallBack().onPayFail("pay_cancel");
                }

                @Override
                public void payTransactionId(String psId) {
                    //支付交易号，此处不处理
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while the parameters are built, including one from a null data map,
            // becomes a parse-failure report instead of propagating.
            getPlatformCallBack().onPayFail("支付参数解析失败");
        }

    }


    /**
     * 退出游戏的回调
     */
    private void detailExitGame() {
        DYBSDK.exit(activity, new GameExitCallBack() {
            @Override
            public void didExit() {
                // 退出时上报
                submitRoleData(roleData,"ExitGame");
                // Exit is reported after the ExitGame role report is sent with the last stored
                // role map; the report's result is not awaited.
                getPlatformCallBack().onExitGameSuccess();
            }


            @Override
            public void cancelExit() {
                // A cancelled exit reports failure and sends no role report.
                getPlatformCallBack().onExitGameFail();
            }
        });
    }


    /**
     * 角色数据上报
     *
     * @param data
     */
    private void submitRoleData(HashMap<String, String> data, final String type) {
        try {

            // Stores the map reference itself, not a copy, so later changes by the caller show up
            // in pay and exit data; a null map is stored too.
            roleData = data;
            // A null map throws here, after roleData has been replaced; the catch logs the failure
            // and nothing is sent.
            sendLog(PlatformName + " 提交角色：" + data.toString());

            // Missing or empty values become empty strings, except balance and party, which
            // default to "0" and "无".
            String roleid = getValue(data, "role_id");
            String rolelv = getValue(data, "role_level");
            String rolename = getValue(data, "role_name");
            String serverid = getValue(data, "server_id");
            String servername = getValue(data, "server_name");
            String rolejointime = getValue(data, "role_createtime");
            String rolevip = getValue(data, "role_vip");
            String role_balance = getValue(data, "role_balance", "0");
            String party = getValue(data, "role_partyname", "无");
            getValue(data, "role_extra");

            SubmitExtraDataParams params = new SubmitExtraDataParams();
            params.setRoleLevel(rolelv);
            params.setRoleId(roleid);
            params.setRoleName(rolename);
            params.setRoleVIPLevel(rolevip);
            params.setRoleBalance(role_balance);
            params.setServerName(servername);
            params.setServerId(serverid);
            params.setSociety(party); //角色所属帮派
            // The role creation time goes into the reserved extra-info field.
            params.setrExInfo(rolejointime); //预留参数，传角色的创建时间

            int setTypeValue = -1;

            // Maps the label to an index, then the index to a DYBSDK submit type: Create→2,
            // EnterGame→1, Upgrade→3, ExitGame→4; e.g. "Upgrade" gives index 2 and then submit
            // type 3.
            switch (type) {
                case "Create":
                    setTypeValue = 0;
                    break;
                case "EnterGame":
                    setTypeValue = 1;
                    break;
                case "Upgrade":
                    setTypeValue = 2;
                    break;
                case "Update":
                    setTypeValue = 3;
                    break;
                case "ExitGame":
                    setTypeValue = 4;
                    break;
                default:
                    break;
            }
            switch (setTypeValue) {
                case 0: // 创建角色的时候上传
                    params.setSubmitType(2);
                    break;
                case 1: // 选择服务器进入游戏的时候上传
                    params.setSubmitType(1);
                    break;
                case 2: // 升级的时候上传
                    params.setSubmitType(3);
                    break;
                // Update and any unknown label leave the submit type unset, and setData is still
                // called.
                case 3: //Update
                    break;
                case 4: //退出游戏的时候上传
                    params.setSubmitType(4);
                    break;
                default:
                    break;
            }

            // The outcome is only logged; callers are not told whether the report failed.
            DYBSDK.setData(activity, params, new GameSetDataBack() {
                @Override
                public void setDataSuccess() {
                    OUtils.log(type + " setDataSuccess");

                }

                @Override
                public void setDataFail() {
                    OUtils.log(type + " setDataFail");

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            sendLog(PlatformName + "提交角色失败");
        }
    }


    /**
     * send the platform token to the server for login verification
     */
    private void checkToken(LoginResult loginResult) {
        // The request body holds only the channel token under the key "token", turned into JSON by
        // the inherited mapToJson.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("token", loginResult.getToken());
        sendLog("checkToken:" + hashMap.toString());
        String jsonStr = mapToJson(hashMap);

        MReqPublic.mLogin(activity, jsonStr, new HttpCallBack() {
            @Override
            public void onSuccess(String data) {


                // Hands the server response to the inherited mLoginSuccess, which answers through
                // the callback below.
                mLoginSuccess(data, new MLoginCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        isLogin = true;
                        // isPlatformSwitch is read when the response arrives, not when the request
                        // was sent, so an mUserLogin or mUserSwitch call made in between changes
                        // how this result is reported.
                        handleLoginAndSwitchCallbackBundle(isPlatformSwitch, bundle);
                    }

                    @Override
                    public void onFail(String msg) {
                        isLogin = false;
                        handleLoginAndSwitchCallbackFail(isPlatformSwitch, msg);
                    }

                    @Override
                    public void onSwitch() {

                    }
                });
            }

            @Override
            public void onFail(int code,String msg) {
                // A failed server request reaches the game through the same fail handler as a
                // rejected login, and isLogin is left unchanged.
                handleLoginAndSwitchCallbackFail(isPlatformSwitch, msg);
            }
        }, false);
    }


    /**
     * get value from map, or "" if missing or empty
     *
     * @param map
     * @param key
     */
    private String getValue(Map<String, String> map, String key) {
        // Empty-string default, so the role fields built from it are never null.
        return getValue(map, key, "");
    }

    /**
     * get value from map, or defV if missing or empty
     *
     * @param map
     * @param key
     * @param defV
     */
    private String getValue(Map<String, String> map, String key, String defV) {
        // A missing key, an empty value or a null map all give the default; e.g. {role_vip=""}
        // with default "0" returns "0".
        if (map != null && map.containsKey(key)) {
            String value = map.get(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return defV;
    }

}
