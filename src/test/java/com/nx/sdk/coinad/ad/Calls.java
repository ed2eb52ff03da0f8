package com.nx.sdk.coinad.ad;

import com.nx.sdk.coinad.manager.ADManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Test listener: records the name of each callback (onError with its code) in call order; and the tests' log check, config and stand-in switch. */
public final class Calls {
    final List<String> names = new ArrayList<>();

    /** Whether one line logged under the tag holds all the texts. */
    public static boolean logged(String tag, String... texts) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            boolean all = true;
            for (String text : texts) all &= item.msg.contains(text);
            if (all) return true;
        }
        return false;
    }

    /** Makes the loads of every channel's SDK stand-in fail, or answer again. */
    static void failLoads(boolean fail) {
        com.bytedance.sdk.openadsdk.StandIn.failLoads = fail;
        com.qq.e.StandIn.failLoads = fail;
        com.kwad.sdk.api.StandIn.failLoads = fail;
        com.baidu.mobads.StandIn.failLoads = fail;
    }

    /** A part of ADManager's loaded config ("mSites", "mChannels"), to change as a remote config change would. */
    static JSONObject config(String field) throws Exception {
        Field f = ADManager.class.getDeclaredField(field);
        f.setAccessible(true);
        return (JSONObject) f.get(ADManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "Calls";
                }
                names.add(method.getName().equals("onError") ? "onError " + args[0] : method.getName());
                return null;
            }
        }));
    }
}
