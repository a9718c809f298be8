/*
 * Static client for a key-value store exposed by a content provider at URI. Each setter packs its
 * value under KValueInBundle, and putValue tags it with a code under KValueType and sends it
 * through ContentResolver.call with method "set" and the key as the argument. Getters send a
 * Bundle holding only the code, with method "get", and read the value from the reply, falling back
 * to the caller's default. Overloads come in a ContentResolver form and a Context form. Most
 * getters are private, so outside code can read only ints, through the ContentResolver form of
 * getInt.
 */
package com.galmero.common;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class DeviceProfile {
    private final static String TAG = "DeviceProfile";
    public final static Uri URI = Uri.parse("content://com.galmero.data.provider.device_profile");

    /**
     * Bundle key under which the value travels in both directions, in set requests and in get
     * replies.
     */
    public final static String KValueInBundle = "value";
    /**
     * Bundle key for the code that putValue and getValue add to every request.
     */
    public final static String KValueType = "value_type";

    /**
     * Type codes sent with plain set and get requests; the JSON type still carries its payload as
     * a String.
     */
    public final static int ValueType_Int = 1;
    public final static int ValueType_String = 2;
    public final static int ValueType_Bool = 3;
    public final static int ValueType_Double = 4;
    public final static int ValueType_JSON = 5;



    /**
     * Command codes share the KValueType slot with the type codes, so a set request carries either
     * a type or one of these commands. They start at 10, apart from the type codes 1 to 5.
     */
    public final static int ValueCmd_Inc = 10;
    public final static int ValueCmd_Dec = 11;
    public final static int ValueCmd_Delete = 12;
    public final static int ValueCmd_Max = 13;
    public final static int ValueCmd_Min = 14;
    public final static int ValueCmd_AddToSet = 15;
    public final static int ValueCmd_Push = 16;


    public final static String CallSetCmd = "set";
    public final static String CallGetCmd = "get";

    /**
     * Writes the code into the caller's Bundle and sends the request. Any exception from the call
     * is logged and dropped, so no setter ever reports a failure to its caller.
     */
    private static void putValue(ContentResolver resolver,String key,Bundle b,int valueType)
    {
        b.putInt(KValueType,valueType);
        try {
            resolver.call(URI,CallSetCmd,key,b);
        }catch (Exception e)
        {
            Log.e(TAG,e.toString());
        }
    }

    /**
     * Returns the provider's reply, or null when the call throws. The request itself carries only
     * the type code; the key travels as the call's argument.
     */
    private static Bundle getValue(ContentResolver resolver,String key,int valueType)
    {
        Bundle b = new Bundle();
        b.putInt(KValueType,valueType);
        try {
            return resolver.call(URI,CallGetCmd,key,b);
        }catch (Exception e)
        {
           Log.e(TAG,e.toString());
        }
        return null;
    }

    public static  void setInt(ContentResolver resolver,String key,int value)
    {
        Bundle b = new Bundle();
        b.putInt(KValueInBundle,value);
        putValue(resolver,key,b,ValueType_Int);
    }

    public static  void setString(ContentResolver resolver,String key,String value)
    {
        Bundle b = new Bundle();
        b.putString(KValueInBundle,value);
        putValue(resolver,key,b,ValueType_String);
    }

    public static  void setBoolean(ContentResolver resolver,String key,boolean value)
    {
        Bundle b = new Bundle();
        b.putBoolean(KValueInBundle,value);
        putValue(resolver,key,b,ValueType_Bool);
    }
    public static  void setDouble(ContentResolver resolver,String key,double value)
    {
        Bundle b = new Bundle();
        b.putDouble(KValueInBundle,value);
        putValue(resolver,key,b,ValueType_Double);
    }
    public static  void setJSON(ContentResolver resolver,String key,String json)
    {
        Bundle b = new Bundle();
        b.putString(KValueInBundle,json);
        putValue(resolver,key,b,ValueType_JSON);
    }

    /**
     * Yields defValue when the call failed, when it returned null, and when the reply has no int
     * under KValueInBundle. A missing key and a stored value equal to defValue therefore look the
     * same.
     */
    public static  int getInt(ContentResolver resolver,String key,int defValue)
    {
        Bundle b = getValue(resolver,key,ValueType_Int);
        if(b==null)
            return defValue;
        return b.getInt(KValueInBundle,defValue);
    }


    private static String getString(ContentResolver resolver,String key,String defValue)
    {
        Bundle b = getValue(resolver,key,ValueType_String);
        if(b==null)
            return defValue;
        return b.getString(KValueInBundle,defValue);
    }



    private static   boolean getBoolean(ContentResolver resolver,String key,boolean defValue)
    {
        Bundle b = getValue(resolver,key,ValueType_Bool);
        if(b==null)
            return defValue;
        return b.getBoolean(KValueInBundle,defValue);
    }
    private static  double getDouble(ContentResolver resolver,String key,double defValue)
    {
        Bundle b = getValue(resolver,key,ValueType_Double);
        if(b==null)
            return defValue;
        return b.getDouble(KValueInBundle,defValue);
    }



    /**
     * Same as the ContentResolver overload, fetching the resolver from the context on each call.
     */
    public static void setInt(Context context,String key,int value)
    {
        Bundle b = new Bundle();
        b.putInt(KValueInBundle,value);
        putValue(context.getContentResolver(),key,b,ValueType_Int);
    }

    public static void setString(Context context,String key,String value)
    {
        Bundle b = new Bundle();
        b.putString(KValueInBundle,value);
        putValue(context.getContentResolver(),key,b,ValueType_String);
    }

    public static void setBoolean(Context context,String key,boolean value)
    {
        Bundle b = new Bundle();
        b.putBoolean(KValueInBundle,value);
        putValue(context.getContentResolver(),key,b,ValueType_Bool);
    }
    public static void setDouble(Context context,String key,double value)
    {
        Bundle b = new Bundle();
        b.putDouble(KValueInBundle,value);
        putValue(context.getContentResolver(),key,b,ValueType_Double);
    }

    public static void setJSON(Context context,String key,String json)
    {
        Bundle b = new Bundle();
        b.putString(KValueInBundle,json);
        putValue(context.getContentResolver(),key,b,ValueType_JSON);
    }

    private static int getInt(Context context,String key,int defValue)
    {
        Bundle b = getValue(context.getContentResolver(),key,ValueType_Int);
        if(b==null)
            return defValue;
        return b.getInt(KValueInBundle,defValue);
    }


    private static String getString(Context context,String key,String defValue)
    {
        Bundle b = getValue(context.getContentResolver(),key,ValueType_String);
        if(b==null)
            return defValue;
        return b.getString(KValueInBundle,defValue);
    }



    private static   boolean getBoolean(Context context,String key,boolean defValue)
    {
        Bundle b = getValue(context.getContentResolver(),key,ValueType_Bool);
        if(b==null)
            return defValue;
        return b.getBoolean(KValueInBundle,defValue);
    }
    private static  double getDouble(Context context,String key,double defValue)
    {
        Bundle b = getValue(context.getContentResolver(),key,ValueType_Double);
        if(b==null)
            return defValue;
        return b.getDouble(KValueInBundle,defValue);
    }


    /**
     * inc, dec and delete send only the key and the command code, with no value in the Bundle.
     */
    public static void inc(Context context,String key)
    {
        Bundle b = new Bundle();
        putValue(context.getContentResolver(),key,b,ValueCmd_Inc);
    }
    public static void dec(Context context,String key)
    {
        Bundle b = new Bundle();
        putValue(context.getContentResolver(),key,b,ValueCmd_Dec);
    }
    public static void delete(Context context,String key)
    {
        Bundle b = new Bundle();
        putValue(context.getContentResolver(),key,b,ValueCmd_Delete);
    }

    /**
     * max and min pass their operand as an int under KValueInBundle, with the command code in
     * place of a type.
     */
    public static void max(Context context,String key,int value)
    {
        Bundle b = new Bundle();
        b.putInt(KValueInBundle,value);
        putValue(context.getContentResolver(),key,b,ValueCmd_Max);
    }

    public static void min(Context context,String key,int value)
    {
        Bundle b = new Bundle();
        b.putInt(KValueInBundle,value);
        putValue(context.getContentResolver(),key,b,ValueCmd_Min);
    }

    /**
     * push and addToSet send their payload as a JSON String under KValueInBundle, tagged with the
     * command code.
     */
    public static void push(Context context,String key,String json)
    {
        Bundle b = new Bundle();
        b.putString(KValueInBundle,json);
        putValue(context.getContentResolver(),key,b,ValueCmd_Push);
    }

    public static void addToSet(Context context,String key,String json)
    {
        Bundle b = new Bundle();
        b.putString(KValueInBundle,json);
        putValue(context.getContentResolver(),key,b,ValueCmd_AddToSet);
    }




}
