/*
 * Groups the string and integer constants shared by the Ford parcel classes: service and
 * capability names, radio bands, per-source event names, commands, play and DSP modes, pull-data
 * keys, and integer channel and media-state codes. String values repeat across groups, so the same
 * text can mean different things depending on which group a caller compares it against. Channel
 * and MediaState each build a reverse map from their int values to field names by reflection, once
 * at class load, so that getName can label a numeric code.
 */
package com.galmero.parcel.ford;

import android.support.annotation.Keep;
import android.util.SparseArray;

import java.lang.reflect.Field;

@Keep
public class FordConst {

	public static final int KeyDownUp = 0;
	public static final int KeyDown = 1;
	public static final int KeyUp = 2;

    /**
     * Every service value starts with "ford_" and equals the matching Cap string, for example
     * Service.CD and Cap.CAP_CD are both "ford_cd".
     */
    public static class Service {
		public static final String Radio = "ford_radio";
		public static final String CD = "ford_cd";
		public static final String Media = "ford_media";
		public static final String Usb = "ford_usb";
		public static final String SYNC = "ford_sync";
		public static final String DSP = "ford_dsp";
		public static final String IPod = "ford_ipod";
	}

	/**
	 * Capability keys share their prefix with Service, but entries such as CAP_NoCD, CAP_KeepCD or
	 * CAP_NaviChannel have no service counterpart.
	 */
	public static class Cap {
		public static final String CAP_CD = "ford_cd";
		public static final String CAP_Radio = "ford_radio";
		public static final String CAP_USB = "ford_usb";
		public static final String CAP_SYNC = "ford_sync";
		public static final String CAP_IPod = "ford_ipod";
		public static final String CAP_NaviChannel = "ford_sync_navi";
		public static final String CAP_AUX = "ford_aux";
		public static final String CAP_NoCD = "ford_no_cd";
		public static final String CAP_KeepCD = "ford_keep_cd";
		public static final String CAP_OnlyKeepSync = "ford_only_keep_sync";
		public static final String CAP_12_SYNC = "ford_12_sync";
		public static final String CAP_SwitchScreen = "ford_switch_screen";
	}

	/**
	 * FordUtil.isAM and isFM sort these six values into an AM group (AM, AM_AST, AM2) and an FM
	 * group (FM, FM_AST, FM2). A band added here is formatted by FordUtil.formatHz only if those
	 * checks also list it.
	 */
	public static class Band {
		public static final String FM = "fm";
		public static final String FM_AST = "fm_ast";
		public static final String AM = "am";
		public static final String AM_AST = "am_ast";
		public static final String AM2 = "am2";
		public static final String FM2 = "fm2";
	}

	/**
	 * Event names are plain strings shared across groups: ListChanged here equals
	 * CDEvent.ListChanged, and PresetChanged equals DspEvent.DspPresetChanged. A receiver
	 * therefore has to know the source before it matches on one of them.
	 */
	public static class RadioEvent {
		public static final String BandChanged = "band_changed";
		public static final String FreqChanged = "freq_changed";
		public static final String PresetChanged = "preset_changed";
		public static final String ScanStateChanged = "scan_state_changed";
		public static final String TAStateChanged = "ta_state_changed";
		public static final String ListChanged = "list_changed";
	}

	public static class MediaEvent {
		public static final String MuteStateChanged = "mute_state_changed";
	}

	/**
	 * title_changed, current_play_changed, position_changed and play_state_changed appear again in
	 * UsbEvent and IpodEvent with identical values.
	 */
	public static class CDEvent {
		public static final String TrackCountChanged = "track_count_changed";
		public static final String CurrentPlayChanged = "current_play_changed";
		public static final String PositionChanged = "position_changed";
		public static final String TitleChanged = "title_changed";
		public static final String ListChanged = "list_changed";
		public static final String PlayModeChanged = "play_mode_changed";
		public static final String PlayStateChanged = "play_state_changed";
		public static final String DiscStateChanged = "disc_state_changed";
	}

	public static class UsbEvent {
		public static final String TitleChanged = "title_changed";
		public static final String CurrentPlayChanged = "current_play_changed";
		public static final String PositionChanged = "position_changed";
		public static final String PlayModeChanged = "play_mode_changed";
		public static final String DiskStateChanged = "disk_state_changed";
		public static final String PlayStateChanged = "play_state_changed";
	}

	public static class IpodEvent {
		public static final String TitleChanged = "title_changed";
		public static final String CurrentPlayChanged = "current_play_changed";
		public static final String PlayStateChanged = "play_state_changed";
		public static final String PositionChanged = "position_changed";
		public static final String AlbumChanged = "album_changed";
		public static final String ArtistChanged = "artist_changed";
		public static final String AvailableStateChanged = "available_state_changed";
	}

	/**
	 * UsbPlayPositionChanged carries "play_position_changed", not the "position_changed" text that
	 * the CD, USB and iPod groups use.
	 */
	public static class SyncEvent {
		public static final String UsbPlayPositionChanged = "play_position_changed";
		public static final String SyncMediaChanged = "sync_media_changed";
		public static final String PhoneStateChanged = "phone_state_changed";
		public static final String PhoneTalkTimeChanged = "talk_time_changed";
	}

	public static class SyncCommand {
		public static final String CmdClose  = "close";
		public static final String CmdReturn = "return";
		public static final String CmdCloseDialog = "close_dialog";
		public static final String CmdSwitchAux = "switch_aux";
		public static final String CmdCloseVrDialog = "close_vr_dialog";
	}

	public static class DspEvent {
		public static final String DspValueChanged = "dsp_value_changed";
		public static final String DspPresetChanged = "preset_changed";
	}

	public static class CDPlayMode {
		public static final String Normal = "normal";
		public static final String Repeat = "repeat";
		public static final String Shuffle = "shuffle";
	}

	public static class DspType {
		public static final String Bass = "bass";
		public static final String Treble = "treble";
		public static final String Alto = "alto";
		public static final String LRBalance = "lr_balance";
		public static final String FRBalance = "fr_balance";
	}

	public static class DspPresetMode {
		public static final String Rock = "rock";
		public static final String Pop = "pop";
		public static final String Classical = "classical";
		public static final String Voice = "voice";
		public static final String Custom = "custom";
	}

	public static class SyncMedia {
		public static final String Usb = "usb";
		public static final String Bt = "bt";
		public static final String LineIn = "linein";
	}

	public static class UsbPlayMode {
		public static final String Single_Repeat = "single_repeat";//单曲循环
		public static final String List_Repeat = "list_repeat";//目录连续循环
		public static final String ShuffleInFolder = "shuffle_in_folder";//目录内随机
		public static final String Shuffle_All = "shuffle_all";//随机
	}

    /**
     * Pull-data keys are lower-case and lack the "ford_" prefix, so none of them equals a Service
     * value.
     */
    public static class PullData {
		public static final String Radio = "radio";
		public static final String CD = "cd";
		public static final String USB = "usb";
		public static final String DSP = "dsp";
		public static final String SYNC = "sync";
		public static final String Media = "media";
		public static final String IPod = "ipod";
	}

	@Keep
	public static class Channel {
		public static final int Radio = 1;
		public static final int CD = 2;
		public static final int Usb = 3;
		public static final int Aux = 4;
		public static final int Navi_Mix = 5;
		public static final int Navi_Aux = 6;
		public static final int Sync = 7;
		public static final int SyncPhone = 8;
		public static final int SyncVoice = 9;
		public static final int Mute = 10;
		public static final int PowerOffState = 11;
		public static final int Ipod = 12;

		/**
		 * Must stay declared above the static block that fills it, because static initializers run
		 * in textual order.
		 */
		static final SparseArray<String> fieldsName = new SparseArray<String>();

		static {
			Class cl = Channel.class;
			// Only fields of primitive int type are mapped, so fieldsName itself, a SparseArray,
			// is skipped. For a static field getInt ignores its argument, so passing the Class
			// object works. Example: field Sync with value 7 stores 7 -> "Sync".
			for (Field f : cl.getDeclaredFields()) {
				if (f.getType() == Integer.TYPE) {
					try{
						fieldsName.put(f.getInt(cl), f.getName());
					}catch (IllegalAccessException e) {
						// A failed read only prints the trace and leaves that code unmapped, so
						// getName returns "unknown" for it.
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * Looks the value up in the reverse map. Any value without a constant, such as 0 or 13,
		 * yields "unknown".
		 */
		public static String getName(int channel) {
			return fieldsName.get(channel, "unknown");
		}
	}

    /**
     * Uses the same reflective reverse-map pattern as Channel for the three media-state codes, so
     * MediaState.getName(2) returns "Background".
     */
    @Keep
	public static class MediaState {
		public static final int Foreground = 1;
		public static final int Background = 2;
		public static final int NotExist = 3;

		static final SparseArray<String> fieldsName = new SparseArray<String>();

		static {
			Class cl = MediaState.class;
			for (Field f : cl.getDeclaredFields()) {
				if (f.getType() == Integer.TYPE) {
					try{
						fieldsName.put(f.getInt(cl), f.getName());
					}catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}

		public static String getName(int state) {
			return fieldsName.get(state, "unknown");
		}
	}

}
