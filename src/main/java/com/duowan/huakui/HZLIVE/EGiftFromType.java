/*
 * Lists gift sources as two singleton constants, user (0) and system (1), each holding an int code
 * and a name; convert finds an instance by either one by scanning the shared registry array.
 */
package com.duowan.huakui.HZLIVE;

/** 
 * 礼物来源 
 **/ 
public final class EGiftFromType 
{ 
    private static EGiftFromType[] values = new EGiftFromType[2]; 

    private String name = new String(); 
    private int value; 

    /**
     * Stores the instance at the given index; indices 0 and 1 must each be used once so that no
     * registry slot stays null for the lookup loops.
     */
    private EGiftFromType(int index, int value, String name) 
    { 
        this.name = name; 
        this. value = value; 
        values[index] = this; 
    } 


    /** 
     * @param v 取值 
     * @return 对象 
     */ 
    public static EGiftFromType convert(int v) 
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
    public static EGiftFromType convert(String n) 
    { 
        for (int i = 0; i < values.length; i++) 
        { 
            if (values[i].toString().equals(n)) 
            return values[i]; 
        } 
        // A name with no match, including null because equals(null) is false, throws
        // AssertionError when assertions are enabled and otherwise yields null.
        assert(false); 
        return null; 
    } 

    public static final int _E_GIFT_FROM_USER = 0; 
    public static final EGiftFromType E_GIFT_FROM_USER = new EGiftFromType(0, _E_GIFT_FROM_USER, "E_GIFT_FROM_USER"); 
    public static final int _E_GIFT_FROM_SYSTEM = 1; 
    public static final EGiftFromType E_GIFT_FROM_SYSTEM = new EGiftFromType(1, _E_GIFT_FROM_SYSTEM, "E_GIFT_FROM_SYSTEM"); 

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
