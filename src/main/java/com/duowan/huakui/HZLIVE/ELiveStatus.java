/*
 * Models live-stream status as two singleton constants, living (1) and over (2), each holding an
 * int code and its name; convert turns either back into the shared instance kept in a static
 * registry.
 */
package com.duowan.huakui.HZLIVE;

/** 
 * 直播状态 
 **/ 
public final class ELiveStatus 
{ 
    /**
     * Declared ahead of the constants because static fields initialise in textual order; if it
     * came after them it would still be null when the constructors index into it.
     */
    private static ELiveStatus[] values = new ELiveStatus[2]; 

    private String name = new String(); 
    private int value; 

    private ELiveStatus(int index, int value, String name) 
    { 
        this.name = name; 
        this. value = value; 
        values[index] = this; 
    } 


    /** 
     * @param v 取值 
     * @return 对象 
     */ 
    public static ELiveStatus convert(int v) 
    { 
        for (int i = 0; i < values.length; i++) 
        { 
            if (values[i].value() == v) 
            return values[i]; 
        } 
        // A code such as 0 reaches this line only after both slots fail to match; it then raises
        // AssertionError when assertions are enabled and otherwise returns null.
        assert(false); 
        return null; 
    } 

    /** 
     * @param n 名称 
     * @return 对象 
     */ 
    public static ELiveStatus convert(String n) 
    { 
        for (int i = 0; i < values.length; i++) 
        { 
            if (values[i].toString().equals(n)) 
            return values[i]; 
        } 
        assert(false); 
        return null; 
    } 

    public static final int _ELIVESTATUS_LIVING = 1; 
    public static final ELiveStatus ELIVESTATUS_LIVING = new ELiveStatus(0, _ELIVESTATUS_LIVING, "ELIVESTATUS_LIVING"); 
    public static final int _ELIVESTATUS_OVER = 2; 
    public static final ELiveStatus ELIVESTATUS_OVER = new ELiveStatus(1, _ELIVESTATUS_OVER, "ELIVESTATUS_OVER"); 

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
