/*
 * Stores app settings and a Java-serialized login object in Android SharedPreferences. String
 * values, the last seen campaign id and a first-launch flag go to the "default_file" preferences
 * through a Context the caller passes in. The login object is serialized with ObjectOutputStream,
 * hex-encoded by bytesToHexString and kept under the login key in a separate "login_data_save"
 * file, which is reached through MyUtils.getTopActivity(). readObject reverses that path with
 * StringToBytes and ObjectInputStream, so it returns null until saveObject has stored something.
 * Every write calls commit, so the write finishes before the method returns.
 */
package com.ralsaza.umbrella.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.EmptyUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * sp保存工具类
 */
public class MyObjectSaveUtil {
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String PREF_NAME = "default_file";
    private static final String LATEST_COMPAIGN = "latest_campaign_id";

    /**
     * Name of the single entry in FILENAME that holds the hex-encoded login object; saveObject,
     * readObject and deleteObject all reach it through getLoginKey.
     */
    private static final String KEY = "loginResult";
    public static final String JPUSH_ALIAS = "jpush_alias";
    private static final String FILENAME = "login_data_save";

    /**
     * Caller keys share the default_file namespace with LATEST_COMPAIGN and IS_FIRST_TIME_LAUNCH,
     * so passing either of those names here replaces that entry.
     */
    public static void setByKeyAndValue(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedata = sp.edit();
        sharedata.putString(key, value);
        sharedata.commit();
    }

    public static void deleteByKey(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedata = sp.edit();
        sharedata.remove(key);
        sharedata.commit();
    }

    public static String getByKeyAndValue(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Returns "" both when the key is missing and when "" was stored, so callers cannot tell
        // these apart.
        return sp.getString(key, "");
    }

    public static boolean hasKey(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String s = sp.getString(key, "");
        // A key stored with an empty string counts as absent here, the same as a key that was
        // never written.
        return EmptyUtils.isNotEmpty(s);
    }

    public static void setLatestCampaign(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedata = sp.edit();
        sharedata.putString(LATEST_COMPAIGN, key);
        sharedata.commit();
    }

    public static boolean isEqualsLatestCampaign(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // When no campaign has been saved, s is "", so only key "" matches. With stored "12", key
        // "12" gives true. key must be non-null because equals is called on it.
        String s = sp.getString(LATEST_COMPAIGN, "");
        return key.equals(s);
    }

    public static void setFirstTimeLaunch(Context context, boolean isFirstTime) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedata = sp.edit();
        sharedata.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        sharedata.commit();
    }

    public static boolean isFirstTimeLaunch(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so launches count as first until setFirstTimeLaunch(context, false)
        // writes an entry.
        return sp.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public static String getLoginKey() {
        return KEY;
    }

    /**
     * 删除登录数据实体类
     */
    public static void deleteObject(String key) {
        // Needs a current top activity to supply the Context, and removes only the login entry
        // from login_data_save.
        SharedPreferences sp = MyUtils.getTopActivity().getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedata = sp.edit();
        sharedata.remove(getLoginKey());
        sharedata.commit();
    }
    /**
     * 保存登录数据实体类
     */
    public static void saveObject(Object obj) {
        try {
            // obj must implement Serializable; otherwise writeObject throws
            // NotSerializableException, which is an IOException, so the catch below logs it and
            // nothing is stored.
            SharedPreferences sp = MyUtils.getTopActivity().getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedata = sp.edit();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(bos);
            // 将对象放到OutputStream中
            // 将对象转换成byte数组，并将其转为hex字符串
            os.writeObject(obj);
            // Hex text is stored because SharedPreferences holds no byte arrays. It takes two
            // characters per serialized byte.
            // 将hex字符串保存到SharedPreferences
            sharedata.putString(getLoginKey(), bytesToHexString(bos.toByteArray()));
            // commit runs only when serialization succeeded, so an entry saved earlier survives a
            // failed save.
            sharedata.commit();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("", "保存obj失败");
        }
    }

    /**
     * @Title: bytesToHexString
     * @Description:byte[] 转hex
     */
    public static String bytesToHexString(byte[] bArray) {
        if (bArray == null) {
            // null input gives null and empty input gives "", so callers can tell the two cases
            // apart.
            return null;
        }
        if (bArray.length == 0) {
            return "";
        }
        // The capacity is only a starting size; the result is two characters per byte, so the
        // buffer grows.
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF turns a signed byte into 0..255; byte -1 gives "ff" instead of
            // "ffffffff".
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            // Values below 16 give one digit and get a leading 0: byte 10 gives "a" and becomes
            // "0A", so {0x0A, -1} encodes as "0AFF".
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * 读取登录数据实体类
     */
    public static Object readObject() {
        try {
            SharedPreferences sp = MyUtils.getTopActivity().getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
            // Returns null when the entry is missing, empty or cannot be decoded, so null alone
            // does not show which of these happened.
            if (sp.contains(getLoginKey())) {
                String string = sp.getString(getLoginKey(), "");
                if (TextUtils.isEmpty(string)) {
                    return null;
                } else {
                    //将hex字符串还原成byte数组
                    byte[] stringToBytes = StringToBytes(string);
                    // The string is expected to come from saveObject, so it is uppercase hex with
                    // even length.
                    ByteArrayInputStream bis = new ByteArrayInputStream(
                            stringToBytes);
                    // The constructor reads the serialization header first, so bad bytes can fail
                    // here before readObject runs.
                    ObjectInputStream is = new ObjectInputStream(bis);
                    //将byte数组转换成对象
                    return is.readObject();
                }
            }
        } catch (StreamCorruptedException e) {
            // Each failure only prints the stack trace and falls through to the final return null.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * @Title: StringToBytes
     * @Description:hex转byte数组
     */
    public static byte[] StringToBytes(String data) {
        // Uppercasing and trimming let lowercase hex and surrounding whitespace decode the same as
        // saveObject's output.
        String hexString = data.toUpperCase().trim();
        // An odd length cannot form whole byte pairs, so null is returned.
        if (hexString.length() % 2 != 0) {
            return null;
        }
        byte[] retData = new byte[hexString.length() / 2];
        // The loop reads two characters per pass: i++ at the middle step moves to the low digit
        // and the for-step moves to the next pair.
        for (int i = 0; i < hexString.length(); i++) {
            int int_ch; // 两位16进制数转化后的10进制数
            char hex_char1 = hexString.charAt(i); ////两位16进制数中的第一位(高位*16)
            int int_ch3;
            // '0'..'9' minus 48 gives 0..9, and 'A'..'F' minus 55 gives 10..15. The high digit is
            // multiplied by 16, and any other character aborts with null.
            if (hex_char1 >= '0' && hex_char1 <= '9')
                int_ch3 = (hex_char1 - 48) * 16; //// 0 的Ascll - 48
            else if (hex_char1 >= 'A' && hex_char1 <= 'F')
                int_ch3 = (hex_char1 - 55) * 16; //// A 的Ascll - 65
            else
                return null;
            i++;
            char hex_char2 = hexString.charAt(i); ///两位16进制数中的第二位(低位)
            int int_ch4;
            if (hex_char2 >= '0' && hex_char2 <= '9')
                int_ch4 = (hex_char2 - 48); //// 0 的Ascll - 48
            else if (hex_char2 >= 'A' && hex_char2 <= 'F')
                int_ch4 = hex_char2 - 55; //// A 的Ascll - 65
            else
                return null;
            int_ch = int_ch3 + int_ch4;
            // Here i is the index of the low digit, so i / 2 is the pair index: "0AFF" writes
            // index 0 at i=1 and index 1 at i=3. "FF" gives 15*16+15=255, which the byte cast
            // stores as -1.
            retData[i / 2] = (byte) int_ch;
        }
        return retData;
    }
}
