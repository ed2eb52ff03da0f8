/*
 * Returns one id per installation. The static uid caches it for the process, and the "fcm"
 * preferences file keeps it across restarts under "uid", so a new id is generated only when both
 * are empty.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Random;
import java.util.UUID;

import app.text.TextBuilder;

public class UidUtil {

    public static String getUid(Context context) {
        if (TextUtils.isEmpty(uid)) {
            SharedPreferences sp = context.getSharedPreferences("fcm", Context.MODE_PRIVATE);
            String id = sp.getString("uid", null);
            if (TextUtils.isEmpty(id)) {
                // The id is 32 hex digits of a random UUID without dashes, followed by the current
                // time in milliseconds and then five random characters.
                id = UUID.randomUUID().toString();
                id = id.replace("-", "");
                id += System.currentTimeMillis();
                // 取5个随机字符
                String dict = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
                Random random = new Random();
                StringBuffer buffer = new StringBuffer();
                for(int i = 0; i < 5; i++){
                    // nextInt(62) gives 0 to 61, each a valid index into the 62-character dict.
                    int number = random.nextInt(62);
                    buffer.append(dict.charAt(number));
                }
                id += buffer.toString();

                // commit writes before it returns, so the id is stored before it is handed out.
                sp.edit().putString("uid", id).commit();
            }
            uid = id;
        }

        AdLog.debug("a.b.a.a.p.d", TextBuilder.create("UID: ").append(uid).toString());

        return uid;
    }

    public static String uid;
}
