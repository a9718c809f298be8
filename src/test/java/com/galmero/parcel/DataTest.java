/*
 * Pins the behaviour of the data holders. It covers how AudioSource values are built, copied and
 * described, unit conversions and cloning for tyres and keys, Radar and DoorStatus comparison and
 * copies, OBD PID reads, name lookups for broadcasts and OnStar states, and a deep clone of a
 * widget config. The tests share no state: each one builds its values, changes them and checks
 * that copies stay independent of their source.
 */
package com.galmero.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.galmero.common.Broadcast;
import com.galmero.common.OnStarState;
import com.galmero.widgets.BuiltinWidgetConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the data classes: audio sources, tyres, keys, radar, doors, OBD replies, names.
 */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
    @Test
    public void audioSourcesAreBuiltAndQueried() {
        AudioSource original = AudioSource.makeAudioSource(AudioSource.Action_Add, AudioSource.Radio,
                AudioSource.Flag_Duck);
        // The builder works on a copy, so original keeps only Flag_Duck. Flag_Mix is never added
        // directly, yet the built source reports it together with Force.
        AudioSource built = AudioSource.getBuilder(original).addFlag(AudioSource.Flag_Force)
                .clearFlag(AudioSource.Flag_Duck).setMixSource(AudioSource.Phone | AudioSource.Navigator)
                .setModelSource(0x12).build();
        assertEquals(AudioSource.Flag_Duck, original.flag());
        assertTrue(built.hasFlag(AudioSource.Flag_Force | AudioSource.Flag_Mix));
        assertFalse(built.hasFlag(AudioSource.Flag_Duck));
        // hasFlag and hasMixSource need every bit of the mask. Navigator alone is present, so
        // Navigator|Warning fails.
        assertTrue(built.hasMixSource(AudioSource.Navigator));
        assertFalse(built.hasMixSource(AudioSource.Navigator | AudioSource.Warning));
        assertTrue(built.onNavigator());
        assertTrue(built.onPhone());
        assertFalse(built.isMixSourceEmpty());
        // removeMixSource with no argument empties the whole mix set.
        assertTrue(AudioSource.getBuilder(built).removeMixSource().build().isMixSourceEmpty());
        assertTrue(AudioSource.makeAudioSource(AudioSource.Action_Switch, AudioSource.Phone).onPhone());
        // toString lists the platform source, the mix sources joined by +, the model in hex, the
        // action and the flags. Empty parts stay blank, as the Android source shows.
        assertEquals("[Platform:Radio,MixSource:Phone+Navigator,Model:0x12,Action:Add,Flag:Force]",
                built.toString());
        assertEquals("[Platform:Android,MixSource:,Model:0x1,Action:Switch,Flag:]",
                AudioSource.makeAndroidSource().toString());
        // The mutable and immutable factories must describe the same Android source.
        assertEquals(AudioSource.makeAndroidSource().toString(),
                AudioSource.AudioSourceMutable.makeAndroidSource().immutable().toString());
        assertEquals(AudioSource.Navigator | AudioSource.Phone, new AudioSource.AudioSourceMutable()
                .addMixSource(AudioSource.Navigator).addMixSource(AudioSource.Phone).mixSource());
        // setMixSource replaces the whole set, and removing Navigator afterwards leaves only
        // Phone.
        assertEquals(AudioSource.Phone, original.mutable().setMixSource(0xA00)
                .removeMixSource(AudioSource.Navigator).mixSource());
        // clearFlag with no argument drops every flag, including one just added.
        assertEquals(0, original.mutable().addFlag(AudioSource.Flag_Mix).clearFlag().flag());
        assertEquals(AudioSource.Radio, original.clone().platformSource());

        assertEquals("Warning+Phone", AudioSource.sourceDesc(0x600));
        // For a combined value, sourceName must match sourceDesc.
        assertEquals(AudioSource.sourceDesc(0x81F), AudioSource.sourceName(0x81F));
        // Action 0 gives empty text, and an action without a name is shown as [unknown:n].
        assertEquals("", AudioSource.actionDesc(0));
        assertEquals("[unknown:5]", AudioSource.actionDesc(5));
        assertEquals("ReplaceStackTop", AudioSource.actionDesc(AudioSource.Action_ReplaceStackTop));
        assertEquals("Mix+Duck+NoRequestAudioFocus", AudioSource.flagDesc(AudioSource.Flag_Mix
                | AudioSource.Flag_Duck | AudioSource.Flag_NoRequestAudioFocus | AudioSource.Flag_DontPushStack));
        assertEquals("Reverse", AudioSource.muteSourceName(AudioSource.MuteSource_Reverse));
        // A mute source without a name prints as its decimal value, so 0x21 prints as 33.
        assertEquals("33", AudioSource.muteSourceName(0x21));
        // Priority is a lookup table: Phone maps to 2, Warning and Navigator share one value, and
        // Radio has no entry.
        assertEquals(Integer.valueOf(2), AudioSource.AudioSourcePriority.get(AudioSource.Phone));
        assertEquals(AudioSource.AudioSourcePriority.get(AudioSource.Warning),
                AudioSource.AudioSourcePriority.get(AudioSource.Navigator));
        assertNull(AudioSource.AudioSourcePriority.get(AudioSource.Radio));
    }

    @Test
    public void tireUnitsAndClone() {
        // Pressure conversions round-trip: 2 bar is about 29.03 psi and also 200 kPa, since 1 bar
        // is 100 kPa. Celsius to Fahrenheit maps 25 to 77, and 212 converts back to 100.
        assertEquals(29.03, TireData.bar2psi(2f), 0.01);
        assertEquals(2f, TireData.psi2bar(TireData.bar2psi(2f)), 1e-5);
        assertEquals(250f, TireData.bar2kpa(2.5f), 1e-5);
        assertEquals(2.5f, TireData.kpa2bar(250f), 1e-5);
        assertEquals(29.03, TireData.kpa2psi(200f), 0.01);
        assertEquals(200f, TireData.psi2kpa(TireData.kpa2psi(200f)), 1e-3);
        assertEquals(77f, TireData.C_Degree2F_Degree(25f), 1e-5);
        assertEquals(100f, TireData.F_Degree2C_Degree(212f), 1e-4);

        TireData tire = new TireData(TireData.Position.RightFront);
        tire.setOriginalPosition(TireData.Position.LeftRear);
        tire.setId(5);
        tire.setPressure(2.5f);
        tire.setTemperature(40f);
        tire.setState(TireData.State_HighTemp);
        tire.setNewData(true);
        tire.setPressureUnit(TireData.PressureUnit.Psi);
        tire.setTemperatureUnit(TireData.TemperatureUnit.F_degree);
        // clone builds a new object that carries every field, including units and original
        // position, so toString matches.
        TireData copy = tire.clone();
        assertNotSame(tire, copy);
        assertEquals(tire.toString(), copy.toString());
        assertEquals(TireData.Position.LeftRear, copy.getOriginalPosition());
        assertTrue(copy.isNewData());
        assertEquals(TireData.PressureUnit.Psi, copy.getPressureUnit());
        assertEquals(TireData.TemperatureUnit.F_degree, copy.getTemperatureUnit());
    }

    @Test
    public void keyEventsHoldCountAndClone() {
        // makeEvent sets a timestamp. The handle count starts at zero and counts addHandleCount
        // calls.
        KeyEvent key = KeyEvent.makeEvent(24, KeyEvent.ACTION_DOWN);
        assertTrue(key.getTimestamp() >= 0);
        key.addHandleCount();
        key.addHandleCount();
        assertEquals(2, key.getHandleCount());
        // actionMasked strips the high bits, so 0x100|ACTION_HOLD reads as ACTION_HOLD.
        key.setAction(0x100 | KeyEvent.ACTION_HOLD);
        assertEquals(KeyEvent.ACTION_HOLD, key.actionMasked());
        // The hold time is the threshold plus the interval, which the copy shows to be 450 in
        // total.
        key.setHoldTime(KeyEvent.LongPressThreshold + KeyEvent.LongPressInterval);
        key.setFrom(KeyEvent.FROM_SW);
        key.setModelKey(7);
        key.setStringKey("vol_up");
        key.setRemap(true);
        KeyEvent copy = key.clone();
        assertEquals(key.toString(), copy.toString());
        assertEquals(450, copy.holdTime());
        assertEquals(7, copy.getModelKey());
        assertEquals("vol_up", copy.getStringKey());
        assertFalse(copy.isRemaped());
        // The handle count is copied by value, so resetting the original leaves the clone at 2.
        key.resetHandleCount();
        assertEquals(0, key.getHandleCount());
        assertEquals(2, copy.getHandleCount());
    }

    @Test
    public void radarAndDoorsCompareAndCopy() {
        Radar radar = new Radar();
        // A reading outside the configured count reads -1, and with no count set even index 0
        // does.
        assertEquals(-1, radar.getFrontRadar(0));
        radar.setFrontRadarCount(4);
        radar.setRearRadarCount(4);
        // Stored values are changed on the way in: 6 reads back as 4, 9 as 7 and -3 as 0. Index 4
        // is past the count of 4 and reads -1.
        radar.setFrontRadar(0, 6);
        radar.setFrontRadar(1, 9);
        radar.setRearRadar(3, -3);
        radar.setRearRadar(4, 2);
        assertEquals(4, radar.getFrontRadar(0));
        assertEquals(7, radar.getFrontRadar(1));
        assertEquals(0, radar.getRearRadar(3));
        assertEquals(-1, radar.getRearRadar(4));
        assertTrue(radar.frontRadarValid);
        assertFalse(radar.rearRadarValid);

        // equals compares readings and counts, so changing one reading or the rear count makes two
        // radars differ, and a non-Radar never equals one.
        Radar copy = radar.clone();
        assertEquals(radar, copy);
        copy.setFrontRadar(2, 1);
        assertNotEquals(radar, copy);
        Radar target = new Radar();
        // copyTo carries the validity flags as well as the readings.
        radar.copyTo(target);
        assertEquals(radar, target);
        assertTrue(target.frontRadarValid);
        radar.setRearRadarCount(2);
        assertNotEquals(radar, target);
        assertNotEquals(radar, "radar");

        DoorStatus doors = new DoorStatus();
        doors.hood = true;
        doors.rightRear = true;
        // copy and copyFrom take every door field, so changing one door breaks equality.
        DoorStatus same = doors.copy();
        assertEquals(doors, same);
        same.trunk = true;
        assertNotEquals(doors, same);
        DoorStatus other = new DoorStatus();
        other.copyFrom(same);
        assertEquals(same, other);
        assertEquals("左前门关,右前门关,左后门关,右后门开,引擎盖开,后备箱关", doors.toString());
    }

    @Test
    public void obdResponsePidFromOneOrTwoBytes() {
        OBDResponse response = new OBDResponse();
        // The PID is read from the start of the response: one byte gives 0xF1, and two bytes
        // big-endian give 0xF190.
        response.setRespData(new byte[]{(byte) 0xF1, (byte) 0x90, 0x41});
        assertEquals(0xF1, response.getPid(false));
        assertEquals(0xF190, response.getPid(true));
    }

    @Test
    public void namesOfBroadcastsAndOnStarStates() {
        // getName returns a name for known values and null for others; 200 is named SettingsBase.
        assertEquals("ToggleMute", Broadcast.getName(Broadcast.ToggleMute));
        assertEquals("Call", Broadcast.getName(Broadcast.Call));
        assertEquals("SettingsBase", Broadcast.getName(200));
        assertNull(Broadcast.getName(22));
        assertEquals("SOS_Connected", OnStarState.toString(OnStarState.SOS_Connected));
        assertNull(OnStarState.toString(99));
    }

    @Test
    public void widgetConfigCloneIsIndependent() {
        BuiltinWidgetConfig config = new BuiltinWidgetConfig();
        // thumb is a 4x4 bitmap with one marked pixel, so the copy can be checked pixel by pixel.
        config.thumb = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        config.thumb.setPixel(1, 1, 0xFF00FF00);
        config.spanX = 2;
        config.spanY = 1;
        config.label = "Clock";
        config.clazz = DataTest.class;
        config.providerName = "clock";
        config.preview = true;
        config.size = BuiltinWidgetConfig.Size_LARGE;
        config.type = BuiltinWidgetConfig.Type_Dock | BuiltinWidgetConfig.Type_FixedSize;
        config.fixedWidth = 300;
        config.fixedHeight = 200;

        // clone makes a new immutable bitmap holding the same pixels, so recycling the original
        // leaves the copy usable. The class reference is shared, and the type flags Dock and
        // FixedSize combine to 6.
        BuiltinWidgetConfig copy = config.clone();
        assertNotSame(config.thumb, copy.thumb);
        assertEquals(0xFF00FF00, copy.thumb.getPixel(1, 1));
        assertFalse(copy.thumb.isMutable());
        config.thumb.recycle();
        assertFalse(copy.thumb.isRecycled());
        assertEquals("Clock", copy.label);
        assertSame(DataTest.class, copy.clazz);
        assertEquals(2, copy.spanX);
        assertEquals(1, copy.spanY);
        assertEquals("clock", copy.providerName);
        assertTrue(copy.preview);
        assertEquals(BuiltinWidgetConfig.Size_LARGE, copy.size);
        assertEquals(6, copy.type);
        assertEquals(300, copy.fixedWidth);
        assertEquals(200, copy.fixedHeight);
    }
}
