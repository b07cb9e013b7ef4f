/*
 * Defines channel group types, here a single constant E_SIGNAL_GROUP_TYPE_LIVEBROADCAST with code
 * 1, held as a singleton in a one-slot registry that both convert methods scan.
 */
package com.duowan.huakui.HZLIVE;

/** 
 * 频道类型 
 **/ 
public final class ESignalGroupType 
{ 
    /**
     * Declared before the constant so that the array exists when that constant's constructor
     * stores into slot 0.
     */
    private static ESignalGroupType[] values = new ESignalGroupType[1]; 

    private String name = new String(); 
    private int value; 

    private ESignalGroupType(int index, int value, String name) 
    { 
        this.name = name; 
        this. value = value; 
        values[index] = this; 
    } 


    /** 
     * @param v 取值 
     * @return 对象 
     */ 
    public static ESignalGroupType convert(int v) 
    { 
        for (int i = 0; i < values.length; i++) 
        { 
            if (values[i].value() == v) 
            return values[i]; 
        } 
        // Only code 1 matches; convert(0) reaches this line, which throws AssertionError when
        // assertions are enabled and otherwise returns null.
        assert(false); 
        return null; 
    } 

    /** 
     * @param n 名称 
     * @return 对象 
     */ 
    public static ESignalGroupType convert(String n) 
    { 
        for (int i = 0; i < values.length; i++) 
        { 
            // Name matching is exact, so only the full constant name resolves.
            if (values[i].toString().equals(n)) 
            return values[i]; 
        } 
        assert(false); 
        return null; 
    } 

    public static final int _E_SIGNAL_GROUP_TYPE_LIVEBROADCAST = 1; 
    public static final ESignalGroupType E_SIGNAL_GROUP_TYPE_LIVEBROADCAST = new ESignalGroupType(0, _E_SIGNAL_GROUP_TYPE_LIVEBROADCAST, "E_SIGNAL_GROUP_TYPE_LIVEBROADCAST"); 

    /** 
     * @return 枚举值 
     */ 
    public int value() 
    { 
        return value; 
    } 

    @Override
    public String toString() 
    { 
        return name; 
    } 
}
