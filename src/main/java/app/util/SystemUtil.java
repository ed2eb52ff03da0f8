/*
 * Groups small platform helpers: reading an asset as text, checking for any connected network,
 * formatting a time given in milliseconds, and setting the recents-screen description of an
 * activity. The helpers share no state. When the class loads, the static block fills a local map
 * from time-zone IDs and offsets to three-letter codes.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.res.drawable.DrawableIds;

public class SystemUtil {

    /**
     * Returns an empty string when the asset cannot be opened. readLine drops line terminators and
     * the lines are appended with no separator, so an asset with the lines "a" and "b" yields
     * "ab".
     */
    public static String readAssetFile(Context context, String fileName) {
        AssetManager am = context.getAssets();
        String result = "";

        try {
            InputStream is = am.open(fileName);
            BufferedReader br = null;
            StringBuilder sb = new StringBuilder();

            // A read error partway through is swallowed, so the text read up to that point is
            // returned.
            try {
                br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                String str;
                while ((str = br.readLine()) != null) {
                    sb.append(str);
                }
            } catch (IOException ignored) {
            } finally {
                try {
                    if (null != br) {
                        // Closing the reader also closes the asset stream it wraps.
                        br.close();
                    }
                } catch (IOException ignored) {
                }
            }

            result = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns true as soon as any network reports CONNECTED. A missing ConnectivityManager or a
     * null array gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        if (networkInfos != null) {
            for (int i = 0; i < networkInfos.length; i++) {
                if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }

        return false;
    }

    public static final String formatTime(long time){
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe.
        // The pattern uses 24-hour time in the default time zone and locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(time));
    }

    public static void setTaskDescription(Activity currentActivity) {
        // Below Lollipop nothing is set. The description has an empty label, the topicon drawable
        // as its icon and a transparent color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription("",
                    BitmapFactory.decodeResource(currentActivity.getResources(), DrawableIds.topicon),
                    Color.TRANSPARENT);
            currentActivity.setTaskDescription(taskDescription);
        }
    }

    static {
        // A capacity of 64 holds the 28 entries without resizing, because the default load factor
        // of 0.75 gives a threshold of 48.
        Map<String, String> timeZones = new HashMap<>(64);
        timeZones.put("Australia/Darwin","ACT");     //Australian Central Time
        timeZones.put("Australia/Sydney","AET");      //Australian Eastern Time
        timeZones.put("America/Argentina/Buenos_Aires", "AGT"); // (AGT/AR ST)	Argentina Standard Time
        timeZones.put("Africa/Cairo","ART");
        timeZones.put("America/Anchorage","AST");     //Alaska Standard Time
        timeZones.put("America/Sao_Paulo","BET");     //Brazil Eastern Time
        timeZones.put("Asia/Dhaka","BST");            //Bangladesh Standard Time
        timeZones.put("Africa/Harare","CAT");    //Central African Time
        timeZones.put("America/St_Johns","CNT");      //Canada (Newfoundland Time)
        timeZones.put("America/Chicago","CST");       //Central Standard Time
        timeZones.put("Asia/Shanghai","CTT");        //China Time
        timeZones.put("Africa/Addis_Ababa","EAT");    //Eastern African Time
        timeZones.put("Europe/Paris","ECT");              //European Central Time
        timeZones.put("America/Indiana/Indianapolis","IET");    //Eastern Indiana (US)
        timeZones.put("Asia/Kolkata","IST");      //Indian Standard Time
        timeZones.put("Asia/Tokyo","JST");        //Japan Standard Time
        timeZones.put("Pacific/Apia","MIT");          //Midway Islands Time
        timeZones.put("Asia/Yerevan","NET");          //Near East Time (NET/AM DT)
        timeZones.put("Pacific/Auckland","NST");      //New Zealand Standard Time
        timeZones.put("Asia/Karachi","PLT");      //Pakistan Lahore Time
        timeZones.put("America/Phoenix","PNT");       //Phoenix Standard Time
        timeZones.put("America/Puerto_Rico","PRT");   //Puerto Rico and US Virgin Islands Time
        timeZones.put("America/Los_Angeles","PST");   //Pacific Standard Time
        timeZones.put("Pacific/Guadalcanal","SST");   //Solomon Standard Time
        timeZones.put("Asia/Ho_Chi_Minh","VST");      //Vietnam Standard Time
        // The last three keys are fixed UTC offsets rather than region IDs.
        timeZones.put("-05:00","EST");            //Eastern Standard Time
        timeZones.put("-07:00","MST");            //Mountain Standard Time
        timeZones.put("-10:00","HST");            //Hawaii Standard Time
        Collections.unmodifiableMap(timeZones);
    }
}
