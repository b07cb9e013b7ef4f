/*
 * Distinguishes two live types, E_LIVE (0) and E_PROMO (1), as singleton constants with an int
 * code and a name; lookup by either goes through one static array that fills during class
 * initialisation.
 */
package com.duowan.huakui.HZLIVE;

/** 
 * 直播类型 
 **/ 
public final class ELiveType 
{ 
    private static ELiveType[] values = new ELiveType[2]; 

    private String name = new String(); 
    private int value; 

    private ELiveType(int index, int value, String name) 
    { 
        this.name = name; 
        this. value = value; 
        // Each instance registers itself; the index equals the code here, but convert still
        // searches by value rather than indexing.
        values[index] = this; 
    } 


    /** 
     * @param v 取值 
     * @return 对象 
     */ 
    public static ELiveType convert(int v) 
    { 
        for (int i = 0; i < values.length; i++) 
        { 
            if (values[i].value() == v) 
            return values[i]; 
        } 
        assert(false); 
        return null; 
    } 

    /** 
     * @param n 名称 
     * @return 对象 
     */ 
    public static ELiveType convert(String n) 
    { 
        for (int i = 0; i < values.length; i++) 
        { 
            // Compares the stored name exactly and case-sensitively, so "e_live" finds nothing and
            // falls through to the assert-then-null path.
            if (values[i].toString().equals(n)) 
            return values[i]; 
        } 
        assert(false); 
        return null; 
    } 

    public static final int _E_LIVE = 0; 
    public static final ELiveType E_LIVE = new ELiveType(0, _E_LIVE, "E_LIVE"); 
    public static final int _E_PROMO = 1; 
    public static final ELiveType E_PROMO = new ELiveType(1, _E_PROMO, "E_PROMO"); 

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
