/*
 * Reads and writes single values in one private SharedPreferences file, choosing the typed
 * accessor from the runtime class of the default or the value. Only String, Integer, Boolean,
 * Float, Long and Set are handled. Anything else, including null, throws IllegalStateException.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PrefsUtil {
    // Getter
    public static Object getParam(Context context, String key, Object defaultValue) {
        // The type is chosen from defaultValue, so getParam(context, "k", 0) reads with getInt. A
        // null default matches no branch and throws. If the key holds a value of another type,
        // SharedPreferences throws ClassCastException.
        SharedPreferences sharedPreferences = context.getSharedPreferences("ad_share_accessKey", Context.MODE_PRIVATE);
        if(defaultValue instanceof String){
            return sharedPreferences.getString(key, (String) defaultValue);
        }
        else if(defaultValue instanceof Integer){
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        }
        else if(defaultValue instanceof Boolean){
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        }
        else if(defaultValue instanceof Float){
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        }
        else if(defaultValue instanceof Long){
            return sharedPreferences.getLong(key, (Long) defaultValue);
        }
        else if(defaultValue instanceof Set){
            // The cast is unchecked, so the set's elements are taken to be Strings.
            return sharedPreferences.getStringSet(key, (Set<String>) defaultValue);
        }
        else
            throw new IllegalStateException(PrefsUtil.class.getSimpleName() + "Illegal type in getParam");
    }
    // Setter
    public static void setParam(Context context, String key, Object value){
        SharedPreferences sharedPreferences = context.getSharedPreferences("ad_share_accessKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if(value instanceof String){
            editor.putString(key, (String) value);
        }
        else if(value instanceof Integer){
            editor.putInt(key, (Integer) value);
        }
        else if(value instanceof Boolean){
            editor.putBoolean(key, (Boolean) value);
        }
        else if(value instanceof Float){
            editor.putFloat(key, (Float) value);
        }
        else if(value instanceof Long){
            editor.putLong(key, (Long) value);
        }
        else if(value instanceof Set){
            editor.putStringSet(key, (Set<String>) value);
        }
        else
            throw new IllegalStateException(PrefsUtil.class.getSimpleName() + "Illegal type in setParam");

        // commit writes synchronously, so the call returns only after the write has finished.
        editor.commit();
    }
}
