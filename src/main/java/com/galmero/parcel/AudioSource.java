/*
 * Describes one audio-source request as five ints: a platform source, a bit mask of mixed-in
 * sources, a model source, a bit mask of flags and an action code. It travels between processes as
 * an Android Parcelable. AudioSource keeps its setters private, so outside code fills one in
 * through Builder, the make… factories or the AudioSourceMutable subclass. That subclass exposes
 * chained public setters and returns a plain copy from immutable(). writeToParcel and
 * readFromParcel must keep the same five-int order. The static …Desc and …Name helpers turn the
 * masks and codes into the log text that toString assembles.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 音源管理相关的音源及配置
 * 一个新的音源加进来讲涉及到的类，修改一下类的变量说明
 * flag
 * action
 * MuteSource
 */
public class AudioSource implements Parcelable {

    /**
     * key:source flags
     * value: source priority
     */
    public static final Map<Integer,Integer> AudioSourcePriority=new HashMap<Integer,Integer>(){
        {
            // Double-brace initialisation builds an anonymous HashMap subclass, and final fixes
            // only the reference, so the entries can still be changed at run time. A source with
            // no entry, such as Radio, gives null from get, so a caller has to handle null before
            // unboxing the priority.
            put(AudioSource.Navigator,1);
            put(AudioSource.Warning,1);
            put(AudioSource.Phone,2);
        }
    };

    /**
     * @apiNote 冲洗操作中暂停相关属性在mute操作时的处理
     */
    public static final int MuteAction_Mute=0x0001;
    /**
     * @apiNote 冲洗操作中暂停相关属性在unmute操作时的处理
     */
    public static final int MuteAction_Unmute=0x0002;
    /**
     * @apiNote 冲洗操作中暂停相关属性在mute操作时的处理，强制删除它，强制的
     */
    public static final int MuteAction_ForceUnmute=0x0004;
    /**
     * @apiNote  冲洗操作中暂停相关属性在unmute操作时的处理，强制添加，强制的
     */
    public static final int MuteAction_RemoveForceUnmute=0x0008;

    /**
     * 静音与MuteSource相关,控制音源
     */
    /**
     * 屏蔽的音源，仅用来做声音控制的
     */
    public static final int MuteSource_SetVolume =0x01;

    /**
     * The MuteSource values are each a distinct single bit, so several can be ORed into one mask,
     * but muteSourceName only names a value that equals exactly one of them.
     */
    public static final int MuteSource_BandSwitch =0x02;

    public static final int MuteSource_MediaServer =0x04;

    public static final int MuteSource_Standby =0x08;

   public static final int MuteSource_Reverse=0x10;
    /**
     * @apiNote 电话事件
     */
    public static final int MuteSource_Phone=0x20;
    /**
     * @apiNote 关机静音
     */
    public static final int MuteSource_Shutdown=0x80;
    public static final int MuteSource_ArmAudioStandby=0x100;
    public static final int MuteSource_RadioPower=0x200;
    /**
     * @apiNote 其他非硬件暂停相关操作，比如rds等操作，强制阻止某些操作
     */
    public static final int MuteSource_Force=0x400;
    public static final int MuteSource_Suspend=0x800;
    public static final int MuteSource_Volume0=0x1000;


    /**
     * Actions are plain ordinals compared for equality rather than bits, so a source holds one
     * action at a time; 5 has no constant, and actionDesc prints it as [unknown:5].
     */
    public static final int Action_Switch=1;    //该操作会清空堆栈
    public static final int Action_Add=2;
    public static final int Action_Remove=3;
    /**
     * @apiNote 如果是同源的操作，那么就是设置主源，如果不同源，那么记录History，并立即切换源
     * 历史记录包含了MainSource
     */
    public static final int Action_Switch_And_Save=4;
    public static final int Action_Restore=6;
    /**
     * @apiNote 替换堆栈底部主源，堆栈其他模块的音源不变化。仅替换底部
     * 可以和Flag_IgnoreEmptyStack配合使用，当堆栈底部没有主源时，操作会被忽略，不执行添加操作
     */
    public static final int Action_ReplaceMainSource=7;
    /**
     * @apiNote 替换堆栈顶部的音源，主要是用于替换navi或phone发声类型，我这个新类型顶部，然后结束时恢复
     */
    public static final int Action_ReplaceStackTop=8;
    /**
     * @apiNote 仅仅做记录添加，不立即做其他处理
     */
    public static final int Action_Ignore=9;

    /**
     * 音源添加属性
     */
    /**
     * Mixer相关操作
     */
    public static final int Flag_Mix=1;
    /**
     * Flags are single bits: addFlag ORs them into flag, clearFlag removes them and hasFlag tests
     * them, so several can be set together, e.g. Flag_Mix|Flag_Force = 5.
     */
    public static final int Flag_Duck=2;
    public static final int Flag_Force=4;
    /**
     * Flag为Action_Switch,force为false,如果已经是当前源,那么就不mute
     * 这个是用来做静音,或者延时静音啥的,不做静音,一般用于混音,快速设置主源,但扬声器是悬挂的时候
     */
    public static final int Flag_SwitchSourceNotMute=8;
    /**
     * @apiNote 不清空保存历史记录，强制不清空
     */
    public static final int Flag_NotClearHistory=16;
    /**
     * @apiNote 强制清空历史记录
     */
    public static final int Flag_ClearHistory=32;
    /**
     * @apiNote 使用这个info的源，在进行设置音量的时候，不需要平滑切换
     */
    public static final int Flag_NoSmoothVolume=64;
    /**
     * @apiNote 不需要申请Android的音频焦点
     */
    public static final int Flag_NoRequestAudioFocus=128;
    /**
     * @apiNote 配合Action_ReplaceMainSource
     */
    public static final int Flag_IgnoreEmptyStack=256;
    /**
     * 不用加到堆栈
     */
    public static final int Flag_DontPushStack=512;
    /**
     * android使用蓝牙通道音频传输
     */
    public static final int Flag_AndroidBluetooth=1024;

    /**
     * Source values are single bits, so mixSource can hold several at once, e.g. Navigator|Phone =
     * 0xA00. onPhone compares platformSource with == but tests mixSource bit by bit.
     */
    public static final int Android=1;
    public static final int Radio=0x02;
    public static final int DVD=0x04;
    public static final int BT=0x08;
    public static final int Aux=0x10;
    public static final int DTV=0x20;
    /**
     * 蓝牙Phone
     */
    public static final int Phone=0x200;
    public static final int Warning=0x400;
    public static final int Navigator=0x800;
    public static final int Transient=0x1000;
    /**
     * This has the same value, 0x10, as Aux, so sourceDesc prints a model value of 0x10 as "Aux".
     */
    public static final int ModelSourceBase=0x10;

    /**
     * A new instance is an Android platform and model source with no mix bits, no flags and action
     * 0, which is the same state clear() restores.
     */
    protected int platformSource=AudioSource.Android;
    protected int mixSource=0;
    protected int modelSource=AudioSource.Android;
    protected int flag=0;
    protected int action=0;

    /**
     * Each call returns a new Builder. The one-argument form works on a copy made by the copy
     * constructor, so the given source is never changed by the builder.
     */
    public static Builder getBuilder(){
        return new Builder();
    }
    public static Builder getBuilder(AudioSource audioSource){
        return new Builder(audioSource);
    }

    /**
     * Builder can call AudioSource's private setters because it is nested in the same top-level
     * class. build() returns the very instance it has been editing, not a copy, so setters called
     * after build() still change the object already handed out.
     */
    public static class Builder{
        AudioSource audioSource;
        public Builder(AudioSource audioSource){
            this.audioSource=new AudioSource(audioSource);
        }
        public Builder(){
            this.audioSource=new AudioSource();
        }

        public Builder setPlatformSource(int platformSource){
            this.audioSource.setPlatformSource(platformSource);
            return this;
        }

        public Builder setModelSource(int modelSource){
            this.audioSource.setModelSource(modelSource);
            return this;
        }

        public Builder setAction(int action){
            this.audioSource.setAction(action);
            return this;
        }

        public Builder addFlag(int flag){
            this.audioSource.addFlag(flag);
            return this;
        }

        public Builder clearFlag(int flag){
            this.audioSource.clearFlag(flag);
            return this;
        }

        public Builder setMixSource(int mixSource){
            this.audioSource.setMixSource(mixSource);
            return this;
        }

        public Builder clear(){
            this.audioSource.clear();
            return this;
        }
        public Builder removeMixSource(){
            this.audioSource.removeMixSource();
            return this;
        }

        public AudioSource build(){
            return this.audioSource;
        }
    }

    /**
     * Builds a new object field by field instead of calling Object.clone, so no Cloneable check is
     * involved. The result is always a plain AudioSource; AudioSourceMutable overrides this so
     * that its copies keep the mutable type.
     */
    @Override
    public AudioSource clone(){
        AudioSource audioSource=new AudioSource();
        audioSource. platformSource=this. platformSource;
        audioSource. mixSource=this. mixSource;
        audioSource. modelSource=this. modelSource;
        audioSource. flag=this. flag;
        audioSource. action=this. action;
        return audioSource;
    }

    /**
     * Copies all five fields through copyFrom; a null argument throws NullPointerException at the
     * first field read.
     */
    public AudioSource(AudioSource audioSource){
        copyFrom(audioSource);
    }

    public int action(){
        return action;
    }

    public int flag(){
        return flag;
    }

    /**
     * Returns true when any one of the requested bits is set: with flag = Flag_Mix (1),
     * hasFlag(Flag_Mix|Flag_Duck) is true. hasMixSource differs, because it needs every requested
     * bit.
     */
    public boolean hasFlag(int flag){
        return (flag()&flag)!=0;
    }

    public int platformSource(){
        return platformSource;
    }

    public int modelSource(){
        return modelSource;
    }

    public int mixSource(){
        return mixSource;
    }

    /**
     * The mutators are private, so a plain AudioSource cannot be changed from outside this class
     * except through copyFrom. Each returns this so that AudioSourceMutable and internal code can
     * chain calls.
     */
    private AudioSource setAction(int action){
        this.action=action;
        return this;
    }

    /**
     * Bits are ORed in, so setting an already-set flag changes nothing: flag 1 with addFlag(4)
     * becomes 5.
     */
    private AudioSource addFlag(int flag){
        this.flag|=flag;
        return this;
    }

    /**
     * Clears only the given bits with AND NOT: flag 5 with clearFlag(1) becomes 4, and bits that
     * were not set are left alone.
     */
    private AudioSource clearFlag(int flag){
        this.flag&=~flag;
        return this;
    }

    private AudioSource clearFlag(){
        this.flag=0;
        return this;
    }

    private AudioSource clearAction(){
        this.action=0;
        return this;
    }

    private AudioSource removeMixSource(){
        this.mixSource=0;
        return this;
    }

    private AudioSource setPlatformSource(int platformSource){
        this.platformSource=platformSource;
        return this;
    }

    private AudioSource setModelSource(int modelSource){
        this.modelSource=modelSource;
        return this;
    }

    private AudioSource setMixSource(int mixSource){
        this.mixSource=mixSource;
        return this;
    }

    /**
     * Adds sources to the mix without disturbing those already present: mix 0x800 with
     * addMixSource(0x200) becomes 0xA00, and removeMixSource(0x800) below brings it back to 0x200.
     */
    private AudioSource addMixSource(int mixSource){
        this.mixSource|=mixSource;
        return this;
    }

    private AudioSource removeMixSource(int mixSource){
        this.mixSource&=~mixSource;
        return this;
    }

    /**
     * This is public, so even a plain AudioSource can be overwritten in place through it. All five
     * fields are replaced, and a null argument throws NullPointerException.
     */
    public void copyFrom(AudioSource audioSource){
        this. platformSource=audioSource. platformSource;
        this. mixSource=audioSource. mixSource;
        this. modelSource=audioSource. modelSource;
        this. flag=audioSource. flag;
        this. action=audioSource. action;
    }

    /**
     * Resets to the field-initialiser defaults: Android platform and model, with mix, flags and
     * action all set to 0.
     */
    private AudioSource clear(){
        this. platformSource=AudioSource.Android;
        this. mixSource=0x00;
        this. modelSource=AudioSource.Android;
        this. flag=0;
        this. action=0;
        return this;
    }

    /**
     * Returns a separate mutable copy, so changes made through it never reach this object.
     */
    public AudioSourceMutable mutable(){
        return new AudioSourceMutable(this);
    }

    /**
     * Republishes each private mutator of AudioSource as a public method returning
     * AudioSourceMutable, so calls chain without casts. These methods are not overrides, because
     * private methods are not inherited. Each one reaches the parent's private method through
     * super, which Java allows inside the same top-level class.
     */
    public static class AudioSourceMutable extends AudioSource {

        public AudioSourceMutable(AudioSource audioSource){
            super(audioSource);
        }

        public AudioSourceMutable(Parcel p){
            super(p);
        }

        /**
         * Relies on the implicit super() call and the field initialisers, so the result is in the
         * same default state as new AudioSource().
         */
        public AudioSourceMutable(){


        }

        public AudioSourceMutable setAction(int action){
            super.setAction(action);
            return this;
        }

        public AudioSourceMutable addFlag(int flag){
            super.addFlag(flag);
            return this;
        }

        public AudioSourceMutable clearFlag(int flag){
            super.clearFlag(flag);
            return this;
        }

        public AudioSourceMutable clearFlag(){
            super.clearFlag();
            return this;
        }

        public AudioSourceMutable clearAction(){
            super.clearAction();
            return this;
        }

        public AudioSourceMutable removeMixSource(){
            super.removeMixSource();
            return this;
        }

        public AudioSourceMutable setPlatformSource(int platformSource){
            super.setPlatformSource(platformSource);
            return this;
        }

        public AudioSourceMutable setModelSource(int modelSource){
            super.setModelSource(modelSource);
            return this;
        }

        public AudioSourceMutable setMixSource(int mixSource){
            super.setMixSource(mixSource);
            return this;
        }

        public AudioSourceMutable addMixSource(int mixSource){
            super.addMixSource(mixSource);
            return this;
        }

        public AudioSourceMutable removeMixSource(int mixSource){
            super.removeMixSource(mixSource);
            return this;
        }

        /**
         * Copies into a new plain AudioSource whose setters are private, so later changes to this
         * mutable object do not show in the returned one.
         */
        public AudioSource immutable(){
            AudioSource audioSource=new AudioSource();
            audioSource.copyFrom(this);
            return audioSource;
        }

        /**
         * Keeps the mutable type, so the copy can still be edited through the public setters.
         */
        @Override
        public AudioSourceMutable clone(){
            return new AudioSourceMutable(this);
        }

        public AudioSourceMutable clear(){
            super.clear();
            return this;
        }
        /**
         * This static method hides AudioSource.makeAndroidSource and gives the same state
         * (Action_Switch, Android platform and model, no flags or mix) as a mutable object.
         */
        public static AudioSourceMutable makeAndroidSource() {
            AudioSourceMutable audioSource=new AudioSourceMutable();
            audioSource.setAction(AudioSource.Action_Switch)
                    .setPlatformSource(AudioSource.Android)
                    .setModelSource(AudioSource.Android);
            return audioSource;
        }


        /**
         * Reads the same five-int layout through AudioSource(Parcel), so one parcel gives an
         * AudioSourceMutable through this creator and a plain AudioSource through the outer
         * CREATOR.
         */
        public static final Parcelable.Creator<AudioSourceMutable> CREATOR
                = new Parcelable.Creator<AudioSourceMutable>() {
            public AudioSourceMutable createFromParcel(Parcel p) {
                return new AudioSourceMutable(p);
            }

            public AudioSourceMutable[] newArray(int size) {
                return new AudioSourceMutable[size];
            }
        };
    }

    /**
     * Every requested bit must be set. With mixSource 0x800, a query for Navigator|Phone (0xA00)
     * gives 0x800 != 0xA00, so the result is false. A query for 0 is always true.
     */
    public boolean hasMixSource(int mixSource){
        return (this.mixSource&mixSource)==mixSource;
    }

    public boolean onNavigator(){
        return hasMixSource(AudioSource.Navigator);
    }

    public boolean isMixSourceEmpty(){
        return  this.mixSource==0;
    }

    /**
     * The platform check uses ==, so a platformSource of Phone|Navigator (0xA00) fails it. In that
     * case the result depends only on the Phone bit in mixSource.
     */
    public boolean onPhone(){
        return platformSource()==AudioSource.Phone
                ||hasMixSource(AudioSource.Phone);
    }


    /**
     * The model source is always set to Android and the mix is left at 0. flag is assigned
     * outright rather than ORed, so the given value becomes the whole mask; the two-argument form
     * below is the same with flag 0.
     */
    public static AudioSource makeAudioSource(int action,int source,int flag){
        AudioSource ret=new AudioSource();
        ret.setAction(action);
        ret.setPlatformSource(source);
        ret.setModelSource(AudioSource.Android);
        ret.flag=flag;
        return ret;
    }

    public static AudioSource makeAudioSource(int action,int source){
        AudioSource ret=new AudioSource();
        ret.setAction(action);
        ret.setPlatformSource(source);
        ret.setModelSource(AudioSource.Android);
        ret.flag=0;
        return ret;
    }

    /**
     * Same state as the mutable factory: Action_Switch, Android platform and model, no flags and
     * no mix.
     */
    public static AudioSource makeAndroidSource() {
        AudioSource audioSource=new AudioSource();
        audioSource.setAction(AudioSource.Action_Switch)
                .setPlatformSource(AudioSource.Android)
                .setModelSource(AudioSource.Android);
        return audioSource;
    }

    /**
     * Tests each source bit in the fixed array order and joins the names of the bits that are set
     * with "+". For example, 0x0A gives "Radio+BT", and 0xE00 gives "Warning+Phone+Navigator"
     * because Warning comes before Phone in the array. An input of 0, or one with only bits
     * outside the array such as 0x40, gives "".
     */
    public static String sourceDesc(int src) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for(int r : new int[]{AudioSource.Android, AudioSource.Radio, AudioSource.DVD, AudioSource.BT,
                AudioSource.Aux, AudioSource.DTV, AudioSource.Warning, AudioSource.Phone, AudioSource.Navigator,
                AudioSource.Transient}) {
            // first keeps a "+" from appearing before the first name, so a "+" is written only
            // between two names.
            if((src & r) != 0) {
                if(first)
                    first = false;
                else
                    sb.append("+");

                switch(r) {
                    case AudioSource.Android:
                        sb.append("Android");
                        break;

                    case AudioSource.Radio:
                        sb.append("Radio");
                        break;

                    case AudioSource.DVD:
                        sb.append("DVD");
                        break;

                    case AudioSource.BT:
                        sb.append("BT");
                        break;

                    case AudioSource.Aux:
                        sb.append("Aux");
                        break;

                    case AudioSource.DTV:
                        sb.append("DTV");
                        break;

                    case AudioSource.Warning:
                        sb.append("Warning");
                        break;

                    case AudioSource.Phone:
                        sb.append("Phone");
                        break;

                    case AudioSource.Navigator:
                        sb.append("Navigator");
                        break;

                    case AudioSource.Transient:
                        sb.append("Transient");
                        break;

                    default:
                        sb.append(r);
                        break;
                }
            }
        }

        return sb.toString();
    }

    /**
     * Needs an exact match because actions are ordinals, not bits. 0 gives an empty string, so
     * toString shows "Action:" with nothing after it, and any other unlisted value such as 5 gives
     * "[unknown:5]".
     */
    public static String actionDesc(int action) {
        StringBuilder sb = new StringBuilder();
        switch(action) {
            case AudioSource.Action_Switch:
                sb.append("Switch");
                break;
            case AudioSource.Action_Add:
                sb.append("Add");
                break;
            case AudioSource.Action_Remove:
                sb.append("Remove");
                break;
            case AudioSource.Action_Switch_And_Save:
                sb.append("SwitchAndSave");
                break;
            case AudioSource.Action_Restore:
                sb.append("Restore");
                break;
            case AudioSource.Action_ReplaceMainSource:
                sb.append("ReplaceMainSource");
                break;
            case AudioSource.Action_Ignore:
                sb.append("Ignore");
                break;
            case AudioSource.Action_ReplaceStackTop:
                sb.append("ReplaceStackTop");
                break;
            case 0:
                sb.append("");
                break;
            default:
                sb.append("[unknown:");
                sb.append(action);
                sb.append("]");
                break;
        }

        return sb.toString();
    }

    /**
     * Tests only the eight flags in the array, in that order, and joins their names with "+". For
     * example, flag 0x05 gives "Mix+Force". Bits outside the array, such as Flag_IgnoreEmptyStack
     * (256), add no text.
     */
    public static String flagDesc(int flag) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for(int r : new int[]{AudioSource.Flag_Mix, AudioSource.Flag_Duck, AudioSource.Flag_Force,
                AudioSource.Flag_SwitchSourceNotMute, AudioSource.Flag_ClearHistory, AudioSource.Flag_NotClearHistory,
                AudioSource.Flag_NoSmoothVolume,AudioSource.Flag_NoRequestAudioFocus}) {

            if((flag & r) != 0) {
                if(first)
                    first = false;
                else
                    sb.append("+");

                switch(r) {
                    case AudioSource.Flag_Mix:
                        sb.append("Mix");
                        break;

                    case AudioSource.Flag_Duck:
                        sb.append("Duck");
                        break;

                    case AudioSource.Flag_Force:
                        sb.append("Force");
                        break;

                    case AudioSource.Flag_SwitchSourceNotMute:
                        sb.append("SwitchSourceNotMute");
                        break;
                    case AudioSource.Flag_ClearHistory:
                        sb.append("ClearHistory");
                        break;
                    case AudioSource.Flag_NotClearHistory:
                        sb.append("NotClearHistory");
                        break;
                    case AudioSource.Flag_NoSmoothVolume:
                        sb.append("NoSmoothVolume");
                        break;
                    case AudioSource.Flag_NoRequestAudioFocus:
                        sb.append("NoRequestAudioFocus");
                        break;
                    case AudioSource.Flag_IgnoreEmptyStack:
                        sb.append("IgnoreEmptyStack");
                        break;
                    default:
                        sb.append("[:");
                        sb.append(r);
                        sb.append("]");
                        break;
                }
            }
        }

        return sb.toString();
    }

    /**
     * A Radio platform with a Navigator mix, model 1, Action_Switch and Flag_Mix prints as
     * "[Platform:Radio,MixSource:Navigator,Model:0x1,Action:Switch,Flag:Mix]". The model is shown
     * as uppercase hex rather than by name.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[Platform:");
        sb.append(sourceDesc(this. platformSource));
        sb.append(",MixSource:");
        sb.append(sourceDesc(this. mixSource));
        sb.append(",Model:");
        sb.append(String.format("0x%X",this. modelSource));
        sb.append(",Action:");
        sb.append(actionDesc(this.action()));
        sb.append(",Flag:");
        sb.append(flagDesc(this.flag()));
        sb.append("]");
        return sb.toString();
    }


    /**
     * Leaves the field-initialiser defaults in place, so the result is an Android platform and
     * model source with everything else 0.
     */
    public AudioSource(){}
    public AudioSource(Parcel p) {
        readFromParcel(p);
    }

    /**
     * The order (platform, model, mix, flag, action) must match writeToParcel. It differs from the
     * order the fields are declared in, and a mismatch would quietly swap the model and mix values
     * with no error.
     */
    public void readFromParcel(Parcel p) {
        this.platformSource=p.readInt();
        this.modelSource=p.readInt();
        this.mixSource=p.readInt();
        this.flag=p.readInt();
        this.action=p.readInt();
    }

    /**
     * Matches a single value exactly, so a combined mask such as 0x03, or a value with no constant
     * such as 0x40, falls through to its decimal text ("3", "64").
     */
    public static String muteSourceName(int muteSource) {
        switch (muteSource) {
            case MuteSource_SetVolume:
                return "SetVolume";
            case MuteSource_BandSwitch:
                return "BandSwitch";
            case MuteSource_MediaServer:
                return "MediaServer";
            case MuteSource_Standby:
                return "Standby";
            case MuteSource_Reverse:
                return "Reverse";
            case MuteSource_Phone:
                return "Phone";
            case MuteSource_Shutdown:
                return "Shutdown";
            case MuteSource_ArmAudioStandby:
                return "ArmAudioStandby";
            case MuteSource_RadioPower:
                return "RadioPower";
            case MuteSource_Suspend:
                return "Suspend";
            case MuteSource_Volume0:
                return "Volume0";
            case MuteSource_Force:
                return "MuteSource_Force";
            default:
                return String.valueOf(muteSource);
        }
    }

    /**
     * Walks the same array in the same order and uses the same names as sourceDesc, so for any
     * input both methods return the same text.
     */
    public static String sourceName(int source) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for(int s : new int[]{AudioSource.Android, AudioSource.Radio, AudioSource.DVD, AudioSource.BT, AudioSource.Aux,
                AudioSource.DTV, AudioSource.Warning, AudioSource.Phone, AudioSource.Navigator,
                AudioSource.Transient}) {

            if((source & s )!= 0) {
                if(first)
                    first=false;
                else
                    sb.append("+");

                switch(s) {
                    case AudioSource.Android:
                        sb.append("Android");
                        break;
                    case AudioSource.Radio:
                        sb.append("Radio");
                        break;
                    case AudioSource.DVD:
                        sb.append("DVD");
                        break;
                    case AudioSource.BT:
                        sb.append("BT");
                        break;
                    case AudioSource.Aux:
                        sb.append("Aux");
                        break;
                    case AudioSource.DTV:
                        sb.append("DTV");
                        break;
                    case AudioSource.Warning:
                        sb.append("Warning");
                        break;
                    case AudioSource.Phone:
                        sb.append("Phone");
                        break;
                    case AudioSource.Navigator:
                        sb.append("Navigator");
                        break;
                    case AudioSource.Transient:
                        sb.append("Transient");
                        break;
                    default:
                        sb.append(s);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors, which is true because only
     * ints are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes five ints in the order that readFromParcel expects. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this. platformSource);
        dest.writeInt(this. modelSource);
        dest.writeInt(this. mixSource);
        dest.writeInt(this. flag);
        dest.writeInt(this. action);
    }

    /**
     * Rebuilds through the Parcel constructor, so the resulting object is always a plain
     * AudioSource even if an AudioSourceMutable was written.
     */
    public static final Creator<AudioSource> CREATOR
            = new Creator<AudioSource>() {
        public AudioSource createFromParcel(Parcel p) {
            return new AudioSource(p);
        }

        public AudioSource[] newArray(int size) {
            return new AudioSource[size];
        }
    };


}
