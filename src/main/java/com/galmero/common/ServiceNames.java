/*
 * Holds the fixed string names of the platform's services, one public constant per service, with
 * no logic of its own.
 */
package com.galmero.common;

/**
 * Each value is a compile-time constant, so javac copies it into every class that uses it;
 * changing a value requires recompiling those callers. The values are ordinary strings and should
 * be compared with equals. Inside this class, a simple name Log would resolve to the Log field
 * rather than android.util.Log, so logging code here would need the fully qualified class name.
 */
public class ServiceNames {
    //Service_PlatForm_Name
    public final static String Platform = "Platform";
    //Service_Communication_Name
    public final static String Communication = "Communication";
    //Service_Message_Name
    public final static String Message = "Message";
    //Service_Preference_Name
    public final static String Preference = "Preference";
    //Service_ApplicationPreference_Name
    public final static String AppPreference = "AppPreference";
    //Service_Car_Name
    public final static String Car = "Car";
    //Service_MediaHub_Name
    public final static String MediaHub = "MediaHub";
    //Service_Key_Name
    public final static String Key = "Key";
    //Service_Hardware_Name
    public final static String Hardware = "Hardware";
    //Service_Media_Name
    public final static String Media = "Media";
    //Service_Bluetooth_Name
    public final static String Bluetooth = "Bluetooth";
    //Service_Radio_Name
    public final static String Radio = "Radio";
    //Service_Log_Name
    public final static String Log = "Log";
    //Service_Debug_Name
    public final static String Debug = "Debug";
    //Service_SystemInfo_Name
    public final static String SystemInfo = "SystemInfo";
    //Service_SharedVariable_Name
    public final static String SharedVariable = "SharedVariable";
    //Service_TPMS_Name
    public final static String TPMS = "TPMS";
    //Service_ProductTest_Name
    public final static String ProductTest = "ProductTest";
    //Service_Luxgen_Name
    public final static String Luxgen = "Luxgen";
    //Service_OBD_Name
    public final static String OBD = "OBD";
    //Service_OnStar_Name
    public final static String OnStar = "OnStar";
    //Service_Firewall_Name
    public final static String Firewall = "Firewall";
    //Service_CANBox_Name
    public final static String CANBox = "CANBox";
    //Service_WXOfficialAccount_Name
    public final static String WXOfficialAccount = "WXOfficialAccount";
    //Service_McuSerial_Name
    public final static String McuSerial = "McuSerial";
}
