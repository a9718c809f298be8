/*
 * Holds one tyre's reading: wheel position and original position, sensor id, pressure,
 * temperature, a bit-flag state word, a fresh-data flag, and the units the values are in. It
 * passes all of this across Android Parcel boundaries. writeToParcel and readFromParcel agree on a
 * fixed field order, storing positions by enum name and units as small byte codes. Static helpers
 * convert between bar, psi and kPa and between Celsius and Fahrenheit; changing a unit through its
 * setter leaves the stored numbers as they are.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.galmero.common.Format;

public class TireData implements Parcelable {
    /**
     * States are bit flags that can be combined. The low 16 bits, selected by State_ExceptionMask,
     * hold the fault conditions, while State_WaitUpdate lies above that mask.
     */
    public static final int State_Normal = 0;
    public static final int State_LowBattery = 0x0002;
    public static final int State_FastLeak = 0x0004;
    public static final int State_SlowLeak = 0x0008;
    public static final int State_Invalid = 0x0010;
    public static final int State_HighTemp = 0x0020;
    public static final int State_HighPressure = 0x0040;
    public static final int State_WaitUpdate = 0x10000;
    public static final int State_ExceptionMask = 0xFFFF;
    /**
     * Sentinels that a new instance starts with; pressure and temperature both use 255 as their
     * invalid marker.
     */
    public static final int InvalidId = -1;
    public static final int InvalidPressure = 255;
    public static final int InvalidTemp = 255;

    public enum Position {
        Invalid, LeftFront, RightFront, LeftRear, RightRear
    }

    public enum PressureUnit {
        Bar, Psi, KPa
    }

    public enum TemperatureUnit {
        F_degree, C_degree;
    }

    private Position position = Position.Invalid;
    private Position originalPosition = Position.Invalid;
    private int id = InvalidId;
    private float pressure = InvalidPressure;
    private float temp = InvalidTemp;
    /**
     * A new instance reports the invalid state until setState replaces it.
     */
    private int state = State_Invalid;
    private boolean newData = false;
    private PressureUnit pressureUnit = PressureUnit.Bar;
    private TemperatureUnit temperatureUnit = TemperatureUnit.C_degree;

    /**
     * Copies every field. Each is a primitive or an enum constant, so the copy shares nothing
     * mutable with the original.
     */
    public TireData clone() {
        TireData tireData = new TireData();
        tireData.position = position;
        tireData.originalPosition = originalPosition;
        tireData.id = id;
        tireData.pressure = pressure;
        tireData.temp = temp;
        tireData.state = state;
        tireData.newData = newData;
        tireData.pressureUnit = pressureUnit;
        tireData.temperatureUnit = temperatureUnit;
        return tireData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read in the same order that writeToParcel writes. Positions come back through
     * Position.valueOf on the written name, which throws IllegalArgumentException for an unknown
     * name. Unknown unit codes fall back to bar and Celsius, the same as the field defaults.
     */
    protected void readFromParcel(Parcel in) {
        setPosition(Position.valueOf(in.readString()));
        setId(in.readInt());
        setPressure(in.readFloat());
        setTemperature(in.readFloat());
        setState(in.readInt());
        // Pressure unit codes: 0 is bar, 1 is psi, 2 is kPa.
        switch (in.readByte()) {
            case 0:
                setPressureUnit(PressureUnit.Bar);
                break;
            case 1:
                setPressureUnit(PressureUnit.Psi);
                break;
            case 2:
                setPressureUnit(PressureUnit.KPa);
                break;
            default:
                setPressureUnit(PressureUnit.Bar);
                break;
        }
        // Temperature unit codes: 0 is Celsius, 1 is Fahrenheit.
        switch (in.readByte()) {
            case 0:
                setTemperatureUnit(TireData.TemperatureUnit.C_degree);
                break;
            case 1:
                setTemperatureUnit(TemperatureUnit.F_degree);
                break;
            default:
                setTemperatureUnit(TemperatureUnit.C_degree);
                break;
        }
        newData = in.readByte() != 0;
        originalPosition = Position.valueOf(in.readString());
    }

    private TireData(Parcel in) {
        readFromParcel(in);
    }

    public TireData() {
    }

    public TireData(Position position) {
        setPosition(position);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getPosition().name());
        dest.writeInt(getId());
        dest.writeFloat(getPressure());
        dest.writeFloat(getTemperature());
        dest.writeInt(getState());
        switch (getPressureUnit()) {
            case Bar:
                dest.writeByte((byte)0);
                break;
            case Psi:
                dest.writeByte((byte)1);
                break;
            case KPa:
                dest.writeByte((byte)2);
                break;
            default:
                dest.writeByte((byte)0);
                break;
        }
        switch (getTemperatureUnit()) {
            case C_degree:
                dest.writeByte((byte)0);
                break;
            case F_degree:
                dest.writeByte((byte)1);
                break;
            default:
                dest.writeByte((byte)0);
                break;
        }
        dest.writeByte((byte)(newData ? 1 : 0));
        // Written with toString(), which for this enum gives the same constant name as name(), so
        // readFromParcel can parse it with valueOf.
        dest.writeString(originalPosition.toString());
    }

    public static final Creator<TireData> CREATOR = new Creator<TireData>() {
        @Override
        public TireData createFromParcel(Parcel source) {
            return new TireData(source);
        }

        @Override
        public TireData[] newArray(int size) {
            return new TireData[size];
        }
    };

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public float getTemperature() {
        return temp;
    }

    public void setTemperature(float temp) {
        this.temp = temp;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public PressureUnit getPressureUnit() {
        return pressureUnit;
    }

    public void setPressureUnit(PressureUnit pressureUnit) {
        this.pressureUnit = pressureUnit;
    }

    public TemperatureUnit getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(TemperatureUnit temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    /**
     * Uses 1 psi = 0.0689 bar, so 2.5 bar gives about 36.28 psi. psi2bar multiplies by the same
     * factor, so the two functions invert each other up to float rounding.
     */
    public static float bar2psi(float bar) {
        return bar / 0.0689f;
    }

    public static float psi2bar(float psi) {
        return psi * 0.0689f;
    }

    public static float bar2kpa(float bar) {
        return bar * 100.0f;
    }

    public static float kpa2bar(float kpa) {
        return kpa / 100.0f;
    }

    /**
     * Converts through bar: 250 kPa becomes 2.5 bar, then about 36.28 psi.
     */
    public static float kpa2psi(float kpa) {
        return bar2psi(kpa2bar(kpa));
    }

    public static float psi2kpa(float psi) {
        return bar2kpa(psi2bar(psi));
    }

    /**
     * Computes in double, then narrows to float. 25 C gives 77 F, and F_Degree2C_Degree maps 77
     * back to 25.
     */
    public static float C_Degree2F_Degree(float temp) {
        return (float) (1.8 * temp + 32);
    }

    public static float F_Degree2C_Degree(float temp) {
        return (float) ((temp - 32) / 1.8);
    }

    public boolean isNewData() {
        return newData;
    }

    public void setNewData(boolean newData) {
        this.newData = newData;
    }

    public Position getOriginalPosition() {
        return originalPosition;
    }

    public void setOriginalPosition(Position originalPosition) {
        this.originalPosition = originalPosition;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder(64);
        stringBuilder.append("位置:").append(position.toString()).append(",original:").append(originalPosition.toString()).append(",id:").append(id).append(",压力:").append(Format.doubleToString1(pressure)).append("bar,").append(",温度:").append(Format.doubleToString1(temp)).append("C,").append(",状态:");
        // Fault bits take precedence: each set fault flag appends its own label, and the update
        // label appears only when no fault bit is set. For example, state 0x10008 shows only the
        // slow-leak label, 0x10000 shows only the update label, and 0 shows the normal label.
        if ((state & TireData.State_ExceptionMask) != 0) {
            if ((state & TireData.State_FastLeak) == TireData.State_FastLeak)
                stringBuilder.append("快漏气");
            if ((state & TireData.State_SlowLeak) == TireData.State_SlowLeak)
                stringBuilder.append("慢漏气");
            if ((state & TireData.State_LowBattery) == TireData.State_LowBattery)
                stringBuilder.append("电量低");
            if ((state & TireData.State_HighPressure) == TireData.State_HighPressure)
                stringBuilder.append("压力高");
            if ((state & TireData.State_HighTemp) == TireData.State_HighTemp)
                stringBuilder.append("温度高");
            if ((state & TireData.State_Invalid) == TireData.State_Invalid)
                stringBuilder.append("轮胎无效");
        } else {
            if (state == TireData.State_Normal)
                stringBuilder.append("正常");
            if ((state & TireData.State_WaitUpdate) == TireData.State_WaitUpdate)
                stringBuilder.append("更新中");
        }
        return stringBuilder.toString();
    }
}
