/*
 * Round-trips the library's parcel classes through a Robolectric Parcel and pins down their
 * printouts. Three tests build filled objects and pass each one to assertRoundTrip. It writes the
 * object, rewinds, reads it back through the CREATOR and requires the read to end exactly where
 * the write did. It then hands the original and the copy to assertSameFields, which walks both by
 * reflection into nested library objects, arrays and lists. The fourth test compares toString and
 * the other printing methods with exact or partial expected text, and each round trip obtains and
 * recycles its own Parcel.
 */
package com.galmero.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.galmero.common.Broadcast;
import com.galmero.parcel.ford.SyncUi;
import com.galmero.parcel.ford.UsbItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Each parcel class written to a Parcel and read back through its CREATOR, and the printouts.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {
    private static <T extends Parcelable> void assertRoundTrip(T original, Parcelable.Creator<T> creator)
            throws Exception {
        Parcel parcel = Parcel.obtain();
        original.writeToParcel(parcel, 0);
        // Rewinds to the start; without this, createFromParcel would begin reading at the end of
        // the written bytes.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // A reader that skips or repeats a field ends short of or past dataSize, so this catches
        // write and read code that disagree even when the fields that were read happen to match.
        assertEquals(original.getClass().getSimpleName() + " reads all it wrote", parcel.dataSize(),
                parcel.dataPosition());
        // Recycled before the field walk, which compares only the two objects and no longer needs
        // the parcel.
        parcel.recycle();
        assertSameFields(original.getClass().getSimpleName(), original, copy);
    }

    /**
     * Field for field, into the library's own objects, arrays and lists.
     */
    private static void assertSameFields(String path, Object expected, Object actual) throws Exception {
        // Bundle has no value equality of its own, so both sides are compared by printout. size()
        // makes the read-back Bundle unpack its parcelled data; until then its toString shows only
        // the parcelled size, not the entries.
        if (expected instanceof Bundle) {
            ((Bundle) actual).size();
            assertEquals(path, expected.toString(), actual.toString());
        } else if (expected instanceof Object[] || expected instanceof List) {
            // Object arrays and lists are handled alike, so an array on one side and a list on the
            // other still compare. Primitive arrays such as byte[] are not Object[] and fall
            // through to the last branch.
            List<?> e = expected instanceof List ? (List<?>) expected : Arrays.asList((Object[]) expected);
            List<?> a = actual instanceof List ? (List<?>) actual : Arrays.asList((Object[]) actual);
            assertEquals(path, e.size(), a.size());
            for (int i = 0; i < e.size(); i++) {
                // Each element adds its index to the path, so a failure names the entry that
                // differed.
                assertSameFields(path + "[" + i + "]", e.get(i), a.get(i));
            }
        } else if (expected != null && expected.getClass().getName().startsWith("com.galmero")
                && !expected.getClass().isEnum()) {
            // Only the library's own non-enum classes are walked, and enum constants go to the
            // equality branch. The copy must be of exactly the same class, not merely a compatible
            // one.
            assertEquals(path, expected.getClass(), actual.getClass());
            // Climbs the superclass chain up to Object so that inherited fields are compared too.
            for (Class<?> c = expected.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Static fields belong to the class, not to the parcelled state of one object.
                    if (!Modifier.isStatic(field.getModifiers())) {
                        // Opens private fields for reading.
                        field.setAccessible(true);
                        assertSameFields(path + "." + field.getName(), field.get(expected), field.get(actual));
                    }
                }
            }
        } else {
            // Covers nulls, strings, boxed numbers, Dates and enum constants, and compares
            // primitive arrays element by element.
            assertTrue(path + ": " + expected + " != " + actual, Objects.deepEquals(expected, actual));
        }
    }

    @Test
    public void audioCanAndMcuPacketsRoundTrip() throws Exception {
        assertRoundTrip(AudioSource.makeAudioSource(AudioSource.Action_Add, AudioSource.Radio,
                AudioSource.Flag_Duck), AudioSource.CREATOR);
        assertRoundTrip(new AudioSource.AudioSourceMutable().setMixSource(AudioSource.Navigator)
                .setModelSource(0x12), AudioSource.AudioSourceMutable.CREATOR);
        assertRoundTrip(CANPacket.buildWithBus((byte) 2, 0x18DAF110, 1, 2, 3), CANPacket.CREATOR);
        assertRoundTrip(CANBoxPacket.build(7, 0x10, 0x20), CANBoxPacket.CREATOR);
        // The length 2 is shorter than the three data bytes. The round trip still expects every
        // field to come back equal, while the printout test shows only two bytes printed.
        assertRoundTrip(McuProtocolPacket.Builder.build((byte) 0x42, 2, new byte[]{1, 0, 9}),
                McuProtocolPacket.CREATOR);
        // Covers address, signal strength, two advertising structures and raw bytes in one packet.
        assertRoundTrip(new GattPacket.Builder().setAddress(new byte[]{1, 2, 3, 4, 5, 6}).setRssi(-70)
                .addAdStruct(1, new byte[]{6}).addAdStruct(9, new byte[]{'a', 'b'})
                .setRawBytes(new byte[]{2, 1, 6}).build(), GattPacket.CREATOR);
        // A packet with empty raw bytes, followed by an int on the same parcel.
        Parcel parcel = Parcel.obtain();
        new GattPacket.Builder().setRawBytes(new byte[0]).build().writeToParcel(parcel, 0);
        parcel.writeInt(42);
        parcel.setDataPosition(0);
        // The empty array reads back as null, and 42 must still come next, so reading an empty
        // array consumes only its own bytes.
        assertNull(GattPacket.CREATOR.createFromParcel(parcel).getRawBytes());
        assertEquals(42, parcel.readInt());
        parcel.recycle();
    }

    @Test
    public void obdKeyTireAndMessageRoundTrip() throws Exception {
        // Each setter gets a non-default value, so a field left out of write or read shows up as a
        // mismatch.
        OBDRequest request = new OBDRequest();
        request.setMode((byte) 0x22);
        request.setPid((short) 0xF190);
        request.setExtendMode(true);
        request.setData(new byte[]{1});
        assertRoundTrip(request, OBDRequest.CREATOR);
        OBDResponse response = new OBDResponse();
        response.setErrorType(OBDResponse.ErrorNRC);
        response.setNrcError(0x31);
        response.setMode((byte) 0x62);
        response.setRespData(new byte[]{(byte) 0xF1, (byte) 0x90, 0x41});
        assertRoundTrip(response, OBDResponse.CREATOR);

        // A hold event from the panel, counted once through addHandleCount, with both the model
        // key and the string key set.
        KeyEvent key = KeyEvent.makeEvent(3, KeyEvent.ACTION_HOLD);
        key.setFrom(KeyEvent.FROM_PANEL);
        key.setHoldTime(800);
        key.addHandleCount();
        key.setModelKey(17);
        key.setStringKey("home");
        assertRoundTrip(key, KeyEvent.CREATOR);

        // Position and original position differ, so swapping them between write and read would
        // fail.
        TireData tire = new TireData(TireData.Position.RightRear);
        tire.setOriginalPosition(TireData.Position.LeftFront);
        tire.setId(9);
        tire.setPressure(2.4f);
        tire.setTemperature(31f);
        tire.setState(TireData.State_SlowLeak);
        tire.setNewData(true);
        tire.setPressureUnit(TireData.PressureUnit.KPa);
        tire.setTemperatureUnit(TireData.TemperatureUnit.F_degree);
        assertRoundTrip(tire, TireData.CREATOR);

        // The Bundle payload goes through the Bundle branch of assertSameFields. Sender pid and
        // time are set through mutable().
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        Message message = Message.obtain(Broadcast.ToggleMute, extras).setParamInt(4).setParamString("s");
        message.mutable().setSendPid(42).setWhen(1000L);
        assertRoundTrip(message, Message.CREATOR);
    }

    @Test
    public void infoStatusAndFordParcelsRoundTrip() throws Exception {
        // Every string gets a distinct value, so two fields swapped between write and read would
        // show up as a mismatch.
        PlatformInfo platform = new PlatformInfo();
        platform.setModel("x25");
        platform.setPlatform("rk3188");
        platform.setVersion("4.1");
        platform.setMcuVersion("mcu1");
        platform.setManufacturer("saic");
        platform.setConfiguration(PlatformInfo.HighConfiguration);
        platform.setModelPlatform("mp");
        platform.setProductCode("pc");
        platform.setProductName("pn");
        platform.setProductManufacturerCode("pmc");
        platform.setProductManufacturerName("pmn");
        platform.setReadableManufacturerName("rmn");
        platform.setReadableModelName("rmod");
        platform.setReadableConfigName("rcn");
        platform.setCanBoxType("box");
        assertRoundTrip(platform, PlatformInfo.CREATOR);

        ConfigurationInfo config = new ConfigurationInfo();
        config.setConfigName("H");
        config.setReadableName("High");
        config.setHidden(true);
        config.setCap(new ArrayList<>(Arrays.asList("tpms", "onstar")));
        ModelInfo model = new ModelInfo();
        model.setModel("x25");
        model.setReadableName("X25");
        model.setIconRes("icon");
        model.setPlatform("rk3188");
        // Each array mixes a filled element with a default one, so both set and unset fields
        // inside nested arrays are covered.
        model.setConfigurationInfos(new ConfigurationInfo[]{config, new ConfigurationInfo()});
        ManufacturerInfo manufacturer = new ManufacturerInfo();
        manufacturer.setManufacturer("saic");
        manufacturer.setReadableName("SAIC");
        manufacturer.setResourcePackage("com.galmero.res");
        manufacturer.setIconRes("logo");
        manufacturer.setHidden(true);
        // ManufacturerInfo nests the ModelInfo array, which nests the ConfigurationInfo array, so
        // one round trip covers all three levels.
        manufacturer.setModelInfo(new ModelInfo[]{model, new ModelInfo()});
        assertRoundTrip(manufacturer, ManufacturerInfo.CREATOR);

        ContractInfo contract = new ContractInfo();
        contract.name = "Li";
        contract.number = "10086";
        contract.pinyin = new ArrayList<>(Arrays.asList("li"));
        assertRoundTrip(contract, ContractInfo.CREATOR);
        RecentContract recent = new RecentContract();
        recent.name = "Li";
        recent.number = "10086";
        // Compared through Date.equals, that is, by its millisecond value.
        recent.lastTime = new Date(1700000000000L);
        recent.count = 2;
        recent.type = RecentContract.TypeMiss;
        assertRoundTrip(recent, RecentContract.CREATOR);

        DoorStatus doors = new DoorStatus();
        doors.leftRear = true;
        doors.trunk = true;
        assertRoundTrip(doors, DoorStatus.CREATOR);
        // Front count 4 with one reading set, rear count 2, and the front valid flag cleared.
        Radar radar = new Radar();
        radar.setFrontRadarCount(4);
        radar.setFrontRadar(1, 5);
        radar.setRearRadarCount(2);
        radar.frontRadarValid = false;
        assertRoundTrip(radar, Radar.CREATOR);
        assertRoundTrip(LogRecord.warn("Net", "down"), LogRecord.CREATOR);

        OTAInfo ota = new OTAInfo();
        ota.setVersion(3);
        ota.setVersionName("3.0");
        ota.setNewFeature("faster");
        ota.setBuildDate(20261201L);
        ota.setImportant(1);
        ota.setPublishTime(5L);
        ota.setFileSize(1024L);
        ota.setDownloadUrl("http://localhost/ota.zip");
        ota.setLocalAvailable(true);
        ota.setVerified(true);
        ota.setLocalPath("/mnt/sdcard/ota.zip");
        assertRoundTrip(ota, OTAInfo.CREATOR);

        UsbItem item = new UsbItem();
        item.setIndex(1);
        item.setTitle("song");
        item.setFolder(true);
        item.setFolderId(2);
        item.setSongId(3);
        assertRoundTrip(item, UsbItem.CREATOR);
        // Fixed-size arrays with one slot set in each; the other slots must come back at their
        // defaults.
        SyncUi ui = new SyncUi();
        ui.isValid = true;
        ui.listSelected = 2;
        ui.iconLeft[1] = 5;
        ui.title = "Sync";
        ui.buttonTitle[0] = "OK";
        ui.itemText[3] = "item";
        ui.itemFlag[3] = SyncUi.ITEM_FLAG_DISABLE;
        ui.hasProgressBar = true;
        ui.progressBarMax = 100;
        ui.progressBarProgress = 40;
        ui.d7 = true;
        ui.windowType = SyncUi.UiType_Dialog;
        ui.updateMode = SyncUi.Update_Items;
        assertRoundTrip(ui, SyncUi.CREATOR);
    }

    @Test
    public void packetsAndRecordsPrintTheirContents() {
        // The id prints as lowercase hex, and dlc counts the four data bytes.
        CANPacket can = CANPacket.build(0x7DF, 0x02, 0x01, 0x0C, 0xAA);
        assertEquals("id:0x7df,dlc:4,data:02 01 0c aa", can.toString());
        // The debug string shows channel 0x1 for a packet from build and leaves the id out.
        assertEquals("ch:0x1,dlc:4,data:02 01 0c aa", can.forDebugString());
        // A default-constructed packet prints only [invalid].
        assertEquals("[invalid]", new CANPacket().toString());
        assertEquals("type:0x7,data:10 20", CANBoxPacket.build(7, 0x10, 0x20).toString());
        // len 2 limits the printed data to the first two of the three bytes.
        assertEquals("0x42,len:2,data:01 00",
                McuProtocolPacket.Builder.build((byte) 0x42, 2, new byte[]{1, 0, 9}).toString());

        GattPacket gatt = new GattPacket.Builder()
                .setAddress(new byte[]{0x00, 0x1A, 0x7D, (byte) 0xDA, 0x71, 0x13})
                .setRssi(-60)
                .addAdStruct(0x0A, new byte[]{(byte) 0xF4})
                .addAdStruct(0x01, new byte[]{0x06})
                .build();
        // Address bytes print in the order given, in uppercase hex, separated by colons.
        assertEquals("00:1A:7D:DA:71:13", gatt.getAddressString());
        // Advertising structures print in the order they were added, each type as two lowercase
        // hex digits.
        assertEquals("address: 00:1A:7D:DA:71:13, rssi: -60, advertising: [type:0a,data:f4], "
                + "[type:01,data:06]", gatt.toString());

        OBDResponse response = new OBDResponse();
        response.setMode((byte) 0x41);
        response.setRespData(new byte[]{0x0C, 0x1A, (byte) 0xF8});
        // Without an error the data bytes print; once an error type is set they are left out.
        assertEquals("{mode:41,data:0c 1a f8}", response.toString());
        response.setErrorType(OBDResponse.ErrorNRC);
        response.setNrcError(0x12);
        // The NRC code prints in decimal: 0x12 gives 18.
        assertEquals("{error:NRC(18),mode:41}", response.toString());
        response.setErrorType(OBDResponse.ErrorTimeout);
        assertEquals("{error:Timeout,mode:41}", response.toString());

        // A what defined in Broadcast prints by name, and any other value, such as 22, prints as a
        // number.
        assertEquals("[what:ToggleMute,int:3]", Message.obtain(Broadcast.ToggleMute, 3).toString());
        assertEquals("[what:22,string:x]", Message.obtain(22, "x").toString());
        Bundle bundle = new Bundle();
        bundle.putInt("n", 1);
        assertEquals("[what:SettingsChanged,bundle:Bundle[{n=1}]]",
                Message.obtain(Broadcast.SettingsChanged, bundle).toString());

        KeyEvent key = KeyEvent.makeEvent(android.view.KeyEvent.KEYCODE_HOME, KeyEvent.ACTION_DOWN);
        key.setTimestamp(99);
        key.setStringKey("home");
        // The code prints as Android's keycode name; the unset handle count, hold time and model
        // key print 0.
        assertEquals("{code:KEYCODE_HOME,action:down,timestamp:99,handle_count:0,hold_time:0,modelKey:0,"
                + "strKey:home}", key.toString());

        TireData tire = new TireData(TireData.Position.LeftFront);
        tire.setId(1);
        tire.setPressure(2.25f);
        tire.setTemperature(25f);
        tire.setState(TireData.State_Normal);
        // Pressure prints with one decimal, so 2.25 shows as 2.3; the unset original position
        // prints Invalid.
        assertEquals("位置:LeftFront,original:Invalid,id:1,压力:2.3bar,,温度:25.0C,,状态:正常", tire.toString());
        tire.setState(TireData.State_WaitUpdate | TireData.State_FastLeak | TireData.State_LowBattery);
        // With wait-update combined with fast leak and low battery, only the texts of the last two
        // appear; wait-update alone prints its own text below.
        assertTrue(tire.toString().endsWith("状态:快漏气电量低"));
        tire.setState(TireData.State_WaitUpdate);
        assertTrue(tire.toString().endsWith("状态:更新中"));

        UsbItem item = new UsbItem();
        item.setIndex(1);
        item.setTitle("song");
        item.setFolderId(2);
        item.setSongId(3);
        assertEquals("index:1,folderId:2,title:song,songId:3", item.toString());
        item.setFolder(true);
        // Setting the folder flag replaces songId with isFolder in the printout.
        assertEquals("index:1,folderId:2,title:song,isFolder:true", item.toString());
        SyncUi ui = new SyncUi();
        ui.title = "Sync";
        ui.iconLeft[1] = 5;
        // Each of the four iconLeft slots prints followed by a comma.
        assertTrue(ui.toString().contains("title:Sync,") && ui.toString().contains("iconLeft:{0,5,0,0,},"));
        PlatformInfo info = new PlatformInfo();
        info.setModel("x25");
        info.setManufacturer(null);
        // The null manufacturer and all unset strings print as empty, and the configuration
        // defaults to M.
        assertEquals("Model:x25, Manufacturer:, Configuration:M, ModelPlatform:, CANBox:, "
                + "ReadableManufacturerName:, ReadableModelName:, ReadableConfigName:", info.toString());
        Radar radar = new Radar();
        radar.setFrontRadarCount(2);
        radar.setFrontRadar(1, 3);
        // Front count 2 prints two values, each followed by a comma; the rear side, never given a
        // count, prints null.
        assertEquals("{前雷达:0,3,,后雷达:null}", radar.toString());
        OTAInfo ota = new OTAInfo();
        ota.setSystemId("unit");
        ota.setVersionName("3.0");
        ota.setFileSize(10);
        // shortString prints the unset newFeature as null, unlike PlatformInfo, which prints unset
        // values as empty.
        assertEquals("{systemId:unit, versionName:3.0, newFeature: null, important: 0, fileSize: 10}",
                ota.shortString());

        LogRecord record = LogRecord.warn("Net", "down");
        assertEquals("{level:3,tag:Net,message:down}", record.toString());
        // The warn level is 3 and gives the prefix W/; the panic level gives the tag with no
        // prefix.
        assertEquals("W/Net", record.combineLevelAndTag());
        assertEquals("Net", new LogRecord(LogRecord.LEVEL_PANIC, "Net", "x").combineLevelAndTag());
    }
}
