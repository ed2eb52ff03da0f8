package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PrefsUtil {
    // Getter
    public static Object getParam(Context context, String key, Object obj) {
        // Same file as setParam, so a value reads back correctly only if it is read with the same
        // type it was stored as.
        SharedPreferences sharedPreferences = context.getSharedPreferences("ad_share_accessKey", Context.MODE_PRIVATE);
        if(obj instanceof String){
            return sharedPreferences.getString(key, (String) obj);
        }
        else if(obj instanceof Integer){
            return sharedPreferences.getInt(key, (Integer) obj);
        }
        else if(obj instanceof Boolean){
            return sharedPreferences.getBoolean(key, (Boolean) obj);
        }
        else if(obj instanceof Float){
            return sharedPreferences.getFloat(key, (Float) obj);
        }
        else if(obj instanceof Long){
            return sharedPreferences.getLong(key, (Long) obj);
        }
        else if(obj instanceof Set){
            return sharedPreferences.getStringSet(key, (Set<String>) obj);
        }
        else
            throw new IllegalStateException(PrefsUtil.class.getSimpleName() + "Illegal type in getParam");
    }
    // Setter
    public static void setParam(Context context, String key, Object obj){
        // As in getParam, the value's type selects the putter, and a null value throws before
        // anything is written.
        SharedPreferences sharedPreferences = context.getSharedPreferences("ad_share_accessKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if(obj instanceof String){
            editor.putString(key, (String) obj);
        }
        else if(obj instanceof Integer){
            editor.putInt(key, (Integer) obj);
        }
        else if(obj instanceof Boolean){
            editor.putBoolean(key, (Boolean) obj);
        }
        else if(obj instanceof Float){
            editor.putFloat(key, (Float) obj);
        }
        else if(obj instanceof Long){
            editor.putLong(key, (Long) obj);
        }
        else if(obj instanceof Set){
            editor.putStringSet(key, (Set<String>) obj);
        }
        else
            throw new IllegalStateException(PrefsUtil.class.getSimpleName() + "Illegal type in setParam");

        // commit writes synchronously and returns only after the write has finished.
        editor.commit();
    }
}
