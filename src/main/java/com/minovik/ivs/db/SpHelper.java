/*
 * Static helpers over one private SharedPreferences file named by SP_NAME, with a setter and
 * getter pair per key and a fixed default for keys that were never written. Simple setters call
 * apply, which updates the in-memory values at once and writes to disk in the background, while
 * saveObject calls commit and blocks until the write finishes. Arbitrary objects are stored by
 * Java serialization turned into an uppercase hex string by bytesToHexString. readObject reverses
 * this through StringToBytes and toByte, returning null for a missing key, an empty value or any
 * read failure.
 */
package com.minovik.ivs.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SpHelper {

    /**
     * Every method opens this same file name; changing it would make all values saved under the
     * old name unreachable.
     */
    private static final String SP_NAME = "ivs100";

    public static void setUserName(Context mContext, String name) {
        mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("username", name).apply();
    }

    public static String getUserName(Context mContext) {
        // Returns "" when the key was never written, so callers cannot tell an unset name from an
        // empty one.
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("username", "");
    }


    public static void setBackPort(Context mContext, String name) {
        mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("backport", name).apply();
    }

    public static String getBackPort(Context mContext) {
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("backport", "");
    }

    public static void setdataport(Context mContext, String name) {
        mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("dataport", name).apply();
    }

    public static String getdataport(Context mContext) {
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("dataport", "");
    }

    public static void setcommandport(Context mContext, String name) {
        mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("commandport", name).apply();
    }

    public static String getcommandport(Context mContext) {
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("commandport", "");
    }


    /**
     * Stores the text exactly as given, with no transformation.
     */
    public static void setUserPsw(Context mContext, String psw) {
        mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("psw", psw).apply();
    }

    public static String getUserPsw(Context mContext) {
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("psw", "");
    }

    public static void setMapType(Context mContext, int maptype) {
        mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt("maptype", maptype).apply();
    }
    public static int getMapType(Context mContext) {
        // Defaults to 2 when no map type was ever saved.
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt("maptype", 2);
    }


    public static void setLanguageType(Context mContext, String languagetype) {
        mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("languagetype", languagetype).apply();
    }

    public static String getLanguagType(Context mContext) {
        // Defaults to "no" rather than "" when nothing was saved under "languagetype".
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("languagetype","no");
    }

    public static void setRemberPsw(Context mContext, boolean remberPsw) {
        mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean("remberpsw", remberPsw).apply();
    }

    public static boolean getRemberPsw(Context mContext) {
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean("remberpsw", false);
    }

    public static void setFaceAccept(Context mContext,boolean value)
    {
        mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean("faceAccept",value).apply();
    }

    public static boolean getFaceAccept(Context mContext)
    {
        // Unlike the other boolean here, this defaults to true when unset.
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean("faceAccept",true);
    }

    public static void setNetType(Context mContext,int type){
        mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt("nettype", type).apply();
    }

    public static int getNetType(Context mContext) {
        // Defaults to 1 when no type was ever saved.
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt("nettype", 1);
    }


    /**
     * obj must be Serializable with serializable fields; otherwise writeObject throws
     * NotSerializableException, an IOException, which is caught and printed, and nothing is saved.
     */
    public static void saveObject(Context ctx, String key, Object obj) {
        try {
            // 保存对象
            SharedPreferences.Editor sharedata = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
            //先将序列化结果写到byte缓存中，其实就分配一个内存空间
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(bos);
            //将对象序列化写入byte缓存
            os.writeObject(obj);
            //将序列化的数据转为16进制保存
            String bytesToHexString = bytesToHexString(bos.toByteArray());
            //保存该16进制数组
            //提交
            sharedata.putString(key, bytesToHexString);
            // commit writes synchronously on the calling thread; its success result is ignored.
            sharedata.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将字节数组转换为十六进制字符串
     *
     * @param bArray 待转换的字节数组
     * @return 转换成功的十六进制字符串
     */
    public static String bytesToHexString(byte[] bArray) {
        // Null input gives null output, and an empty array gives "", which readObject later treats
        // as no value.
        if (bArray == null) {
            return null;
        }
        if (bArray.length == 0) {
            return "";
        }
        // The initial capacity is one char per byte; the buffer grows to the two chars per byte
        // actually needed.
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF turns a negative byte into 0 to 255: byte -1 becomes 255 and then
            // "ff". Without the mask, toHexString(-1) would give "ffffffff".
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            // Pads single-digit values so every byte takes exactly two chars: byte 10 gives "a",
            // which is written as "0A".
            if (sTemp.length() < 2) {
                sb.append(0);
            }
            // Uppercase is required, because toByte only recognizes the digits 0-9 and A-F.
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    public static Object readObject(Context ctx, String key) {
        try {
            // 存在，读取
            SharedPreferences sharedata = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            // An absent key skips decoding and falls through to the final null.
            if (sharedata.contains(key)) {
                String string = sharedata.getString(key, "");
                // An empty stored string, such as one produced from an empty byte array, yields
                // null instead of an attempt to deserialize.
                if (TextUtils.isEmpty(string)) {
                    return null;
                } else {
                    //将16进制的数据转为数组，准备反序列化
                    byte[] stringToBytes = StringToBytes(string);
                    ByteArrayInputStream bis = new ByteArrayInputStream(stringToBytes);
                    // The ObjectInputStream constructor reads the stream header at once, so bad
                    // hex data usually fails here with StreamCorruptedException.
                    ObjectInputStream is = new ObjectInputStream(bis);
                    //返回反序列化得到的对象
                    Object readObject = is.readObject();
                    return readObject;
                }
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        //所有异常返回null
        return null;

    }

    /**
     * 16进制表示的字符串转换为字节数组
     *
     * @param s 16进制表示的字符串
     * @return byte[] 字节数组
     */
    public static byte[] StringToBytes(String s) {
        // Integer division drops a trailing odd character: "ABC" yields the single byte 0xAB.
        int length = s.length() / 2;
        byte[] baKeyword = new byte[length];
        char[] hexChars = s.toCharArray();
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // High digit shifted four bits, ORed with the low digit: "7F" gives 7 << 4 | 15 = 127.
            baKeyword[i] = (byte) (toByte(hexChars[pos]) << 4 | toByte(hexChars[pos + 1]));
        }
        return baKeyword;
    }

    private static byte toByte(char c) {
        // Returns the digit's index from 0 to 15. A character outside "0123456789ABCDEF",
        // including lowercase, gives -1 with all bits set, so StringToBytes throws no error: "5x"
        // becomes 0x50 | -1, which is 0xFF.
        byte b = (byte) "0123456789ABCDEF".indexOf(c);
        return b;
    }
}
