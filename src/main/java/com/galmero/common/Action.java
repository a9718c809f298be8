/*
 * Shared table of intent action strings; launchNoAnimation and sendBroadcast(String) in
 * AbstractFloatWindow build intents from strings like these. Action matching compares whole
 * strings, case included, so a field may be renamed freely, but changing a value breaks every
 * sender or receiver still using the old one. The class holds only constants.
 */
package com.galmero.common;

public class Action {
	/**
	 * Values do not always repeat the field name: this one ends in TextViewAction, while
	 * RearCameraAction ends in RearCamera, so check the value when matching an action seen at run
	 * time.
	 */
	public final static String TextViewAction = "com.galmero.action.TextViewAction";
	public final static String RearCameraAction = "com.galmero.action.RearCamera";
	public final static String FrontCameraAction = "com.galmero.action.FrontCamera";
	public final static String FrontViewAction = "com.galmero.action.FrontView";
	public final static String CarCameraAction = "com.galmero.action.CarCamera";
	public final static String DroidCarServiceAction = "com.galmero.action.DroidCarService";
	/**
	 * Distinct from DroidCarServiceStarted further down; a receiver registered for one never gets
	 * the other.
	 */
	public final static String DroidCarServiceInitCompleted = "com.galmero.action.DroidCarServiceInitCompleted";
	/**
	 * From here on most values switch to lower case with underscores, and since matching is
	 * case-sensitive the exact spelling must be copied.
	 */
	public final static String AppCrashAction = "com.galmero.action.app_crash";
	public final static String MusicAction = "com.galmero.action.music";
	public final static String RadioAction = "com.galmero.action.radio";
	public final static String MovieAction = "com.galmero.action.movie";
	public final static String BlueMusicAction = "com.galmero.action.bluemusic";
	public final static String LauncherAction = "com.galmero.action.launcher";
	public final static String SettingsAction = "com.galmero.action.settings";
	public final static String SettingsMainAction = "com.galmero.action.settings_main";
	public final static String AllAppsAction = "com.galmero.action.all_apps";
	public final static String HidedPackagesChanged = "com.galmero.action.hided_packages_changed";
	public final static String BluetoothAction = "com.galmero.action.bluetooth";
	/**
	 * CallAction, IncomingAction, OutgoingAction and TalkingAction are four separate strings;
	 * listening for all of them needs each one registered.
	 */
	public final static String CallAction = "com.galmero.action.call";
	public final static String IncomingAction = "com.galmero.action.incoming";
	public final static String OutgoingAction = "com.galmero.action.outgoing";
	public final static String TalkingAction = "com.galmero.action.talking";
	public final static String MCUProgramAction = "com.galmero.action.MCUProgram";
	public final static String ServiceUIAction = "com.galmero.action.ServiceUI";
	public final static String VehicleSettingsServiceAction = "com.galmero.action.VehicleSettingsService";
	public final static String VehicleInfoAction = "com.galmero.action.vehicle_info";
	public final static String VoiceServiceAction = "com.galmero.action.VoiceService";
	public final static String VoiceAction = "com.galmero.action.Voice";
	public final static String ShutdownCommunication = "com.galmero.action.ShutdownCommunication";
	public final static String DroidCarServiceStarted = "com.galmero.action.DroidCarServiceStarted";
	public final static String SetBootLogoAction = "com.galmero.action.set_boot_logo";
	public final static String PickBootLogoAction = "com.galmero.action.pick_boot_logo";
	public final static String ChangeModelAction = "com.galmero.action.change_model_action";
	public final static String SetModelAction = "com.galmero.action.set_model_action";
	public final static String ShellAction = "com.galmero.action.shell";
	public final static String UtilAction = "com.galmero.action.util";
	public final static String PassCodeAction = "com.galmero.action.passcode";
	public final static String UpdateAction = "com.galmero.action.update";
	/**
	 * These five values carry an extra path segment between the common prefix and the last part,
	 * so a test on the common prefix alone also takes them in.
	 */
	public final static String SYNCAction = "com.galmero.action.ford.sync";
	public final static String FordRadioAction = "com.galmero.action.ford.radio";
	public final static String FordCDAction = "com.galmero.action.ford.cd";
	public final static String FordDSPAction = "com.galmero.action.ford.dsp";
	public final static String FordUsbAction = "com.galmero.action.ford.usb";
	public final static String TPMSAction = "com.galmero.action.tpms";
	public final static String ACControlAction = "com.galmero.action.ford_ac";
	public final static String AudioFocusAction = "com.galmero.action.audio_focus";
	public final static String StopWatchDogAction = "com.galmero.action.stop_watch_dog";
	/**
	 * Require and release come as separate strings for full and large screen; nothing in this
	 * class ties a release to its require.
	 */
	public final static String RequireFullScreen = "com.galmero.action.require_fullscreen";
	public final static String ReleaseFullScreen = "com.galmero.action.release_fullscreen";
	public final static String RequireLargeScreen = "com.galmero.action.require_largescreen";
	public final static String ReleaseLargeScreen = "com.galmero.action.release_largescreen";
	public final static String GPIOIntrAction = "com.galmero.action.gpio_intr";
	public final static String TTSAction = "com.galmero.action.tts_speak";
	/**
	 * Field names from here on use the ACTION_ prefix style, but the values keep the same common
	 * prefix as above.
	 */
	public final static String ACTION_ACC_STATE_CHANGED = "com.galmero.action.acc_state_changed";
	public final static String ACTION_GEAR_CHANGED ="com.galmero.action.gear_changed";
	public final static String ACTION_REVERSE_STATE_CHANGED = "com.galmero.action.reverse_state_changed";
	public final static String ACTION_BT_CONNECTION_STATE_CHANGED = "com.galmero.action.bt_connection_state_changed";
	public final static String ACTION_SPECIAL_CODE = "com.galmero.action.special_code";
	public final static String ACTION_WAKEUP_ALARM = "com.galmero.action.wakeup_alarm";
	public final static String ACTION_CHECK_UPDATE = "com.galmero.action.check_update";
	public final static String ACTION_UPDATE_WEATHER = "com.galmero.action.update_weather";
	/**
	 * This value is ACTION_UPDATE_WEATHER plus a .success suffix; because matching is exact, a
	 * filter on either one does not receive the other.
	 */
	public final static String ACTION_UPDATE_WEATHER_SUCCESS = "com.galmero.action.update_weather.success";
	/**
	 * The three voice actions share a .voice segment; ACTION_VOICE_COMMAND is a different string
	 * from VoiceAction and VoiceServiceAction above.
	 */
	public final static String ACTION_VOICE_READY = "com.galmero.action.voice.ready";
	public final static String ACTION_VOICE_ADD_CUSTOM_COMMAND = "com.galmero.action.voice.add_command";
	public final static String ACTION_VOICE_COMMAND = "com.galmero.action.voice.command";
	public final static String ACTION_MQTT = "com.galmero.action.MQTT";
    /**
     * The last two values are upper case after the prefix, unlike most of the lower-case values
     * above.
     */
    public final static String ACTION_WILL_GOTO_SLEEP = "com.galmero.action.WILL_GOTO_SLEEP";
    public final static String ACTION_WAKEUP = "com.galmero.action.WAKEUP";
}
