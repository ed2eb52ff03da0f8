/*
 * Stores and reads values in one private preferences file named by FILE_NAME. Simple values go
 * through getParam and setParam, which pick the typed getter or putter from the runtime class of
 * the value passed. Arbitrary objects go through setObject and getObject as Base64 text of their
 * Java serialization. Every write is committed synchronously, and clear and clearKey remove
 * entries from the same file, including serialized objects. A key must be read with the same kind
 * of default it was written with.
 */
package com.zendeto.best.player.game.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Set;

public class SharedPreferencesUtil {
    private static final String FILE_NAME = "share_accessKey";

    /**
     * The default doubles as the type selector: passing 0L reads a long and returns a boxed Long,
     * so callers cast to match, as in (long) getParam(ctx, key, 0L). A null or unsupported default
     * reaches the IllegalStateException. A key stored under another type makes the
     * SharedPreferences getter throw ClassCastException.
     */
    public static Object getParam(Context context, String  key, Object defaultObject){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);

        if(defaultObject instanceof String){
            return sharedPreferences.getString(key,(String)defaultObject);
        }else if(defaultObject instanceof Integer){
            return sharedPreferences.getInt(key,(Integer)defaultObject);
        }else if(defaultObject instanceof Boolean){
            return sharedPreferences.getBoolean(key,(Boolean)defaultObject);
        }else if(defaultObject instanceof Float){
            return sharedPreferences.getFloat(key,(Float)defaultObject);
        }else if(defaultObject instanceof Long){
            return sharedPreferences.getLong(key,(Long)defaultObject);
        }else if(defaultObject instanceof Set){
            return sharedPreferences.getStringSet(key,(Set)defaultObject);
        }
        throw new IllegalStateException(SharedPreferencesUtil.class.getSimpleName() + "Illegal type in getParam");
    }

    /**
     * Here defaultObject is the value written, not a default. Its runtime class selects the put
     * method the same way getParam selects the getter, so an Integer stored here must be read back
     * with an Integer default.
     */
    public static void setParam(Context context,String  key,Object defaultObject){

        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if(defaultObject instanceof String){
            editor.putString(key,(String)defaultObject);
        }else if(defaultObject instanceof Integer){
            editor.putInt(key,(Integer) defaultObject);
        }else if(defaultObject instanceof Boolean){
            editor.putBoolean(key,(Boolean) defaultObject);
        }else if(defaultObject instanceof Float){
            editor.putFloat(key,(Float) defaultObject);
        }else if(defaultObject instanceof Long){
            editor.putLong(key,(Long) defaultObject);
        }else if(defaultObject instanceof Set){
            editor.putStringSet(key,(Set) defaultObject);
        }else {
            throw new IllegalStateException(SharedPreferencesUtil.class.getSimpleName() + "Illegal type in setParam");
        }
        // commit writes to disk on the calling thread before returning, so a read right after sees
        // the value.
        editor.commit();
    }

    /**
     * Removes every key in the file, including the ones written by setObject.
     */
    public static void clear(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    public static void clearKey(String key,Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove(key);
        edit.commit();
    }

    /**
     * The object is written with ObjectOutputStream and its bytes are kept as a Base64 string
     * under key. It must be Serializable, otherwise the write throws an IOException that is
     * printed and nothing is stored.
     */
    public static void setObject(Context context,String  key,Object defaultObject){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        String productBase;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(defaultObject);
            productBase =new String(Base64.encode(byteArrayOutputStream.toByteArray(),Base64.DEFAULT));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key,productBase);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                byteArrayOutputStream.close();
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the key is absent or when decoding or deserialization fails. The cast to T
     * is unchecked, so a stored object of another class only fails where the caller uses the
     * result.
     */
    public static <T> T getObject(Context context,String  key, Class<T> type){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(key)){
            String productBase = sharedPreferences.getString(key, null);
            // Base64.DEFAULT matches the flags used in setObject, so the line breaks that encoding
            // inserts are accepted here.
            byte[] bytes = Base64.decode(productBase,Base64.DEFAULT);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            ObjectInputStream objectInputStream = null;
            try {
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                Object o = objectInputStream.readObject();
                return (T)o;
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }finally{
                try {
                    byteArrayInputStream.close();
                    if (objectInputStream!=null){
                        objectInputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
