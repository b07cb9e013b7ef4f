/*
 * Defines rank-list types, here a single constant, ERANK_HB_DONATE with code 1, kept as a
 * singleton in a one-slot registry that both convert methods scan.
 */
package com.duowan.huakui.HZLIVE;

/** 
 * 排行榜类型 
 **/ 
public final class ERankType 
{ 
    /**
     * Must be declared before the constant below, because that constant's constructor writes into
     * slot 0 during static initialisation.
     */
    private static ERankType[] values = new ERankType[1]; 

    private String name = new String(); 
    private int value; 

    private ERankType(int index, int value, String name) 
    { 
        this.name = name; 
        this. value = value; 
        values[index] = this; 
    } 


    /** 
     * @param v 取值 
     * @return 对象 
     */ 
    public static ERankType convert(int v) 
    { 
        for (int i = 0; i < values.length; i++) 
        { 
            if (values[i].value() == v) 
            return values[i]; 
        } 
        // convert(0), or any code other than 1, ends here: AssertionError when assertions are on,
        // null when they are off.
        assert(false); 
        return null; 
    } 

    /** 
     * @param n 名称 
     * @return 对象 
     */ 
    public static ERankType convert(String n) 
    { 
        for (int i = 0; i < values.length; i++) 
        { 
            if (values[i].toString().equals(n)) 
            return values[i]; 
        } 
        assert(false); 
        return null; 
    } 

    public static final int _ERANK_HB_DONATE = 1; 
    public static final ERankType ERANK_HB_DONATE = new ERankType(0, _ERANK_HB_DONATE, "ERANK_HB_DONATE"); 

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
