/*
 * Shows how a host loads the channel that ChannelConfig names and plays one whole session on it,
 * under Robolectric. loadChannel reads the class name from ChannelConfig's private static field
 * platformClass and builds that class through its no-argument constructor. It then hands the new
 * core a dynamic proxy of PlatformCallBack, so every callback the channel makes to the game goes
 * to the given InvocationHandler. play logs each callback and drives the core in a game's order:
 * init, login, role reports, pay, switch, logout and exit. DybSdkTest reuses loadChannel.
 */
package com.torvato.channel.demos;

import android.app.Activity;
import android.util.Log;

import com.torvato.channel.ChannelConfig;
import com.torvato.sdk.m.controller.PlatformCore;
import com.torvato.sdk.m.interfaces.PlatformCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The host's part, one short example: loads the channel named in ChannelConfig as the SDK core
 * does, hands it the game's callback and plays a game on it. Run: mvn -q test -Dtest=DemoGame
 */
@RunWith(RobolectricTestRunner.class)
public class DemoGame {

    /** As the core does: the class named by ChannelConfig's private field, given the game's callback. */
    public static PlatformCore loadChannel(InvocationHandler game) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the field is renamed; the field is
        // static, so field.get takes null as its receiver.
        Field field = ChannelConfig.class.getDeclaredField("platformClass");
        field.setAccessible(true);
        // The cast throws ClassCastException if the named class is not a PlatformCore.
        PlatformCore core = (PlatformCore) Class.forName((String) field.get(null))
                .getDeclaredConstructor().newInstance();
        // The proxy answers every callback with the handler's return value; null is enough because
        // every PlatformCallBack method returns void.
        core.setPlatformCallBack((PlatformCallBack) Proxy.newProxyInstance(
                PlatformCallBack.class.getClassLoader(), new Class<?>[]{PlatformCallBack.class}, game));
        return core;
    }

    @Test
    public void play() throws Exception {
        // Sends android.util.Log output to the console, so the game's and the channel's log lines
        // show when the test runs.
        ShadowLog.stream = System.out;
        PlatformCore core = loadChannel((proxy, method, args) -> {
            // args is null for callbacks with no parameters, such as onInitSuccess, so only the
            // name is printed for them.
            Log.i("Game", method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
            return null;
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        core.mInit(activity);
        core.mUserLogin(activity);

        HashMap<String, String> role = new HashMap<>();
        role.put("role_id", "r1");
        role.put("role_name", "Hero");
        role.put("role_level", "1");
        role.put("server_id", "s1");
        role.put("server_name", "Server 1");
        role.put("role_createtime", "1785456000");
        role.put("role_vip", "2");
        core.mRoleCreate(role);
        core.mRoleEnterGame(role);
        // The same map is changed and sent again, so the upgrade report carries level 2 with the
        // other role fields unchanged.
        role.put("role_level", "2");
        core.mRoleUpgrade(role);

        // The order starts as a copy of the role, so pay has the server and role fields;
        // order_cch_data adds the JSON order details.
        HashMap<String, String> order = new HashMap<>(role);
        order.put("money", "6");
        order.put("order_no", "o1");
        order.put("order_cch_data", "{\"orderId\":\"o1\",\"money\":\"6\",\"productId\":\"gems60\","
                + "\"productName\":\"60 gems\",\"productDesc\":\"a pouch of gems\",\"coinType\":\"gem\"}");
        core.mUserPay(activity, order);

        core.mUserSwitch(activity);
        core.mUserLogout(activity);
        core.mExitGame(activity);
    }
}
