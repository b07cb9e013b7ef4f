/*
 * Represents gender as two fixed singleton constants, each pairing an int code with its name; the
 * two convert methods map a code or a name back to the shared instance.
 */
package com.duowan.huakui.HZLIVE;

/** 
 * 性别 
 **/ 
public final class EGender 
{ 
    /**
     * Filled by the constructors below; it is declared before the constants so that it already
     * exists when they store themselves into slots 0 and 1.
     */
    private static EGender[] values = new EGender[2]; 

    private String name = new String(); 
    private int value; 

    private EGender(int index, int value, String name) 
    { 
        this.name = name; 
        this. value = value; 
        values[index] = this; 
    } 


    /** 
     * @param v 取值 
     * @return 对象 
     */ 
    public static EGender convert(int v) 
    { 
        for (int i = 0; i < values.length; i++) 
        { 
            if (values[i].value() == v) 
            return values[i]; 
        } 
        // An unmatched code, such as 0, throws AssertionError only when assertions are enabled;
        // otherwise the method returns null.
        assert(false); 
        return null; 
    } 

    /** 
     * @param n 名称 
     * @return 对象 
     */ 
    public static EGender convert(String n) 
    { 
        for (int i = 0; i < values.length; i++) 
        { 
            if (values[i].toString().equals(n)) 
            return values[i]; 
        } 
        assert(false); 
        return null; 
    } 

    public static final int _EGENDER_MALE = 1; 
    public static final EGender EGENDER_MALE = new EGender(0, _EGENDER_MALE, "EGENDER_MALE"); 
    public static final int _EGENDER_FEMALE = 2; 
    public static final EGender EGENDER_FEMALE = new EGender(1, _EGENDER_FEMALE, "EGENDER_FEMALE"); 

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
