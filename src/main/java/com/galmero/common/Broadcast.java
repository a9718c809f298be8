/*
 * Defines integer codes that name broadcasts passed between system components, grouped into
 * numbered bands: startup and power below 100, media 100 to 199, settings from 200, media hub from
 * 300, misc from 400, and so on up to app codes from 10000. It also keeps a reverse table from
 * code to field name. When the class initializes, a static block walks its own declared fields by
 * reflection and records the value and name of every int field in nameValues, and getName then
 * reads that table. Any int field added to this class is therefore picked up without separate
 * registration.
 */
package com.galmero.common;

import android.support.annotation.Keep;
import android.util.SparseArray;

import java.lang.reflect.Field;

/**
 * 组件广播
 * 
 * 系统组件间的广播应该写在这里
 */
@Keep
public class Broadcast {

	/**
	 * Kept far outside every numbered range below. The static block registers it like any other
	 * int field, so getName(Call) returns "Call".
	 */
	public static final int Call = Integer.MAX_VALUE;

	// 初始化相关
	public static final int Init_Base = 1;
	public static final int Init_AllCompleted = 2;

	/**
	 * Codes 3 to 51 are assigned by hand with no fixed step, and 22, 30, 40 and 45 to 50 are
	 * skipped. A new code must be checked against every value here, because a repeat would
	 * overwrite an earlier name in nameValues.
	 */
	public static final int MCU_ACC_StateChanged = 3;
	public static final int Work_ACC_StateChanged = 4;
	public static final int SystemWillShutdown = 5;
	public static final int Shutdown = 6;
	public static final int Reboot = 7;
	public static final int StopDroidService = 8;

	public static final int EnterStandby = 9;
	public static final int ExitStandby = 10;
	public static final int ToggleBackLight = 11;
	public static final int ToggleMute = 12;

	public static final int CameraVisible = 13;
	public static final int CameraInvisible = 14;
	// 倒车状态变化
	public static final int FrontCameraClose = 15;
	public static final int RearCameraClose = 16;
	public static final int FrontCameraClosed = 17;
	public static final int RearCameraClosed = 18;
	public static final int FrontCameraOpened = 19;
	public static final int RearCameraOpened = 20;

	public static final int Internal_Work_ACC_StateChanged = 21;

	public static final int DoWorkFirstWorkAcc = 23;

	public static final int QueryCameraSignal = 24;
	public static final int CameraSignalStateChanged = 25;
	public static final int CameraReady = 26;
	public static final int CameraPowerKeep = 27;

	public static final int Dump = 28;

	public static final int CommunicationAvailable = 29;

	public static final int CANSendEnabled = 31;
	public static final int CANSendDisabled = 32;
	public static final int CANSendWillDisabled = 33;
	public static final int ForceTurnOnDisplay = 34;

	public static final int BootCompleted = 35;
	public static final int NavBarVisible = 36;
	public static final int NavBarInvisible = 37;

	public static final int SystemSuspendRequire = 38;
	// 后视像头制式更换了
	public static final int CameraFormatChanged = 39;

	public static final int SavePreferences = 41;

	public static final int SysBootCompleted = 42;
	// 系统唤醒
	public static final int WakeupFromSuspend = 43;
	// 系统即将进入待机
	public static final int WillGotoSleep = 44;

	// 语言设置发生变化
	public static final int LocaleChanged = 51;

	// 100-199 MediaCenter
	public static final int MediaBase = 100;
	// 媒体源変更
	public static final int MediaVideoSourceChanged = MediaBase + 1;
	// 音频源変更
	public static final int MediaAudioSourceChanged = MediaBase + 2;
	// 开始播报导航声音
	public static final int MediaNaviSoundBegin = MediaBase + 4;
	// 播报导航声音结束
	public static final int MediaNaviSoundEnd = MediaBase + 5;
	// 音量发生变化
	public static final int MediaVolumeChangedFromUser = MediaBase + 6;
	// 音频焦点改变
	public static final int MediaAudioFocusChange = MediaBase + 7;
	// 系统声音播放
	public static final int MediaSystemSoundInd = MediaBase + 8;
	/**
	 * MediaBase + 3 (103) is skipped in this band, so the offsets run 101, 102, then 104 to 118.
	 */
	public static final int MediaAudioTrackInd = MediaBase + 9;
	// 关闭收音机
	public static final int MediaRadioShutdown = MediaBase + 10;
	// 媒体静音状态发生变化
	public static final int MediaMuteChanged = MediaBase + 11;
	public static final int MediaUserChangeVolume = MediaBase + 12;
	// 音量改变
	public static final int MediaVolumeChanged = MediaBase + 13;
	// 媒体源被语音控制改变
	public static final int MediaMediaSourceChangedByVR = MediaBase + 14;
	// 音量加
	public static final int MediaVolumeUp = MediaBase + 15;
	// 音量减
	public static final int MediaVolumeDown = MediaBase + 16;
	// 静音
	public static final int MediaVolumeMute = MediaBase + 17;
	// 取消静音
	public static final int MediaVolumeUnMute = MediaBase + 18;
	// 设置独立音源音量
	public static final int MediaSetSourceVolume = 120;
	// 获取独立音源音量
	public static final int MediaGetSourceVolume = 121;
	// 通知camera的视频源即将改动
	public static final int MediaCameraSourceWillChange = 122;

	/**
	 * Codes from 120 on are written as literals rather than as MediaBase offsets, so changing
	 * MediaBase would move 101 to 118 but not these.
	 */
	public static final int MediaMuteUtilSomeoneActive = 123;

	public static final int MediaXposedEvent = 150;

	// 系统设置相关
	public static final int SettingsBase = 200;

	/**
	 * Settings codes also use literals: 201 to 209, then 211 with 210 skipped, and 220 and 221
	 * below still sit in the 200 band.
	 */
	public static final int SettingsChanged = 201;
	public static final int SharedVarChanged = 202;
	public static final int SettingsResetDefault = 203;
	public static final int KeySettingsChanged = 204;
	public static final int ModelChanged = 205;
	public static final int ExportPreferences = 206;
	public static final int ImportPreferences = 207;
	public static final int DidImportPreferences = 208;
	public static final int WillExportPreferences = 209;
	public static final int ModelInfoUpdated = 211;

	public static final int PreferencesReady = 220;

	public static final int FocusWindowChanged = 221;

	// 媒体管理
	public static final int MediaHubBase = 300;

	/**
	 * Media hub codes are offsets from MediaHubBase, so MediaHubBase + 12 below is 312.
	 */
	public static final int MediaHubPlayStateChanged = MediaHubBase + 1;
	public static final int MediaHubActivatedChanged = MediaHubBase + 2;
	public static final int MediaHubMediaInfo = MediaHubBase + 3;
	public static final int MediaHubReActiveAudioSource = MediaHubBase + 4;
	public static final int MediaHubNext = MediaHubBase + 5;
	public static final int MediaHubPrev = MediaHubBase + 6;
	public static final int MediaHubPause = MediaHubBase + 7;
	public static final int MediaHubResume = MediaHubBase + 8;
	public static final int MediaHubClientWillUnregister = MediaHubBase + 9;

	public static final int MediaHubSYNCActive = MediaHubBase + 10;
	public static final int MediaAllMixSourceRemoved = MediaHubBase + 11;

	public static final int MediaHubSomeoneCallActive = MediaHubBase + 12;

	public static final int Misc = 400;
	/**
	 * Misc offsets run up to Misc + 11 (411), and the literals that follow start at 412, so the
	 * two styles do not overlap.
	 */
	public static final int KeyTouchKey = Misc + 1;
	// 设置开机LOGO
	public static final int SetBootLogo = Misc + 2;

	public static final int GetT132Params = Misc + 3;
	public static final int SetT132Params = Misc + 4;
	public static final int FMTransmitterStateChanged = Misc + 5;

	public static final int TouchCalibrateStart = Misc + 6;
	public static final int TouchCalibrateEnd = Misc + 7;
	public static final int TouchCalibrateConfig = Misc + 8;
	public static final int GPIOEvent = Misc + 9;

	public static final int AddForegroundPackage = Misc + 10;
	public static final int RemoveForegroundPackage = Misc + 11;

	public static final int RawKeyEvent = 412;
	public static final int MonitorTouchEvent = 413;
	public static final int ExitMonitorTouchEvent = 414;
	public static final int TouchEvent = 415;

	public static final int McuPortsGot = 416;

	public static final int ReglinkServerAvailable = 417;
	public static final int MqttConnected = 418;
	public static final int MqttDisconnected = 419;
	public static final int SdCardAvailable = 420;

	public static final int KeyEvent = 430;

	// 车辆状态
	public static final int VehicleState = 500;
	/**
	 * VehicleState (500) is a band base, but it is also an int field, so it gets its own
	 * nameValues entry like the codes after it; the same holds for every other base constant.
	 */
	public static final int VehicleStateReverse = 501;
	public static final int DoorStateChanged = 502;
	public static final int ACStateChanged = 503;
	public static final int FordCANACC = 504;
	public static final int ACDriverTempChanged = 505;
	public static final int ACPassengerTempChanged = 506;
	public static final int ACFanChanged = 507;

	public static final int AudioBase = 600;
	public static final int AudioGetManagerSettings = 601;
	public static final int AudioSetManagerSettings = 602;

	public static final int PhoneBase = 700;
	// 通话状态发生改变
	public static final int CallStateChanged = 701;
	public static final int NewCallFromVoice = 702;

	public static final int CarCameraBase = 750;
	public static final int CarCameraHeartbeat = 751;
	public static final int CarCameraClose = 752;
	public static final int CarCameraClosed = 753;
	public static final int CarCameraClick = 754;


	public static final int Test = 800;
	/**
	 * A field named String does not clash with the String type used elsewhere in this class,
	 * because Java keeps field names and type names apart. getName(801) returns "String".
	 */
	public static final int String = 801;

	// 调试菜单相关消息
	public static final int DebugItemClick = 802;
	public static final int AddDebugItem = 803;
	public static final int GetDebugItem = 804;

	public static final int ServiceUIBase = 900;
	public static final int DisableDoorUI = 901;
	public static final int DisableACUI = 902;
	public static final int DisableVolumeUI = 903;
	// 空调控制
	public static final int ACControl = 904;

	public static final int SwipeBarCommand = 905;
	public static final int ReverseOverlayDidShow = 906;
	public static final int ReverseOverlayWillDismiss = 907;

	// 脚本相关
	public static final int ScriptBase = 1000;
	public static final int ScriptWillUnload = 1001;
	public static final int ScriptLoaded = 1002;
	public static final int ScriptDownloaded = 1003;
	public static final int ScriptDownloadFailed = 1004;
	public static final int ScriptCopyFailed = 1005;
	public static final int ScriptMessage = 1006;

	//Canbox接入相关
	public static final int CANBoxBase = 1100;
	/**
	 * CANBoxBase + 1 through + 6 give 1101 to 1106.
	 */
	public static final int CANBoxConnected = CANBoxBase+1;
	public static final int CANBoxDisconnected = CANBoxBase+2;
	public static final int CANBoxConnectHeartbeat = CANBoxBase+3;
	public static final int CANBoxQuerySWVersion = CANBoxBase+4;
	public static final int CANBoxForwardEnabled = CANBoxBase+5;
	public static final int CANBoxForwardDisabled = CANBoxBase+6;

	// reglink-app使用10000以上
	public static final int AppMessageBase = 10000;

	/**
	 * The music and voice codes form a chain in which each adds 1 to the one before: 10086, 10087,
	 * 10088, 10089, 10090, 10091, and VoiceCommand at 10092. Inserting a code mid-chain shifts
	 * every later value.
	 */
	public static final int MUSIC_STATE_CHANGE = 10086;
	public static final int RESET_CLIENT = MUSIC_STATE_CHANGE+1;
	public static final int STOP_BT_MUSIC = RESET_CLIENT+1;
	public static final int ChangeMusicMode = STOP_BT_MUSIC+1;
	public static final int KillThirdMusic = ChangeMusicMode + 1;
	public static final int PlayingBuleToothMusic = KillThirdMusic + 1;
	
	public static final int VoiceCommand = PlayingBuleToothMusic + 1;


	/**
	 * Maps each int field's value to its field name and is filled once by the static block below.
	 * It must stay declared above that block, because the block reads it and static initializers
	 * run in source order.
	 */
	public static final SparseArray<String> nameValues = new SparseArray<String>();

	static {
		// 获取Broadcast.class下的所有字段(Field)
		Class<?> cls = Broadcast.class;
		// getDeclaredFields returns only the fields declared in this class, including nameValues
		// itself, in no order the language guarantees. If two fields shared a value, the name kept
		// would depend on that order.
		Field[] fields = cls.getDeclaredFields();
		for(Field field : fields) {
			// 只处理int类型的字段
			if (field.getType() != int.class)
				continue;

			int value;
			String name;
			try {
				name = field.getName();
				// Every int field here is static, and Field.getInt ignores its object argument for
				// static fields, so passing the name string there has no effect on the value read.
				value = field.getInt(name);
				// SparseArray.put replaces any earlier entry for the same key, so only one name
				// survives per value.
				nameValues.put(value, name);
			} catch (IllegalAccessException e) {
				// A field that cannot be read is logged and left out, so getName returns null for
				// its value.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the field name registered for value, or null when no int field holds it, since
	 * SparseArray.get returns null for missing keys. For example, getName(701) returns
	 * "CallStateChanged" and getName(22) returns null.
	 */
	public static String getName(int value) {
		return nameValues.get(value);
	}

}
