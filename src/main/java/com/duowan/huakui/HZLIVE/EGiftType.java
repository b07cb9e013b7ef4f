/*
 * Defines two gift kinds, none (0) and general (1), as singleton constants carrying an int code
 * and a name; convert turns either form back into the instance through the shared array.
 */
package com.duowan.huakui.HZLIVE;

public final class EGiftType 
{ 
    /**
     * Length 2 matches the constant count; the array is initialised before the constants so that
     * their constructors can write into it.
     */
    private static EGiftType[] values = new EGiftType[2]; 

    private String name = new String(); 
    private int value; 

    private EGiftType(int index, int value, String name) 
    { 
        this.name = name; 
        this. value = value; 
        values[index] = this; 
    } 


    /** 
     * @param v 取值 
     * @return 对象 
     */ 
    public static EGiftType convert(int v) 
    { 
        // Linear scan comparing codes; the first match wins, and because the codes are distinct
        // only one entry can match.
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
    public static EGiftType convert(String n) 
    { 
        for (int i = 0; i < values.length; i++) 
        { 
            if (values[i].toString().equals(n)) 
            return values[i]; 
        } 
        assert(false); 
        return null; 
    } 

    public static final int _E_GIFT_TYPE_NONE = 0; 
    public static final EGiftType E_GIFT_TYPE_NONE = new EGiftType(0, _E_GIFT_TYPE_NONE, "E_GIFT_TYPE_NONE"); 
    public static final int _E_GIFT_TYPE_GENERAL = 1; 
    public static final EGiftType E_GIFT_TYPE_GENERAL = new EGiftType(1, _E_GIFT_TYPE_GENERAL, "E_GIFT_TYPE_GENERAL"); 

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
