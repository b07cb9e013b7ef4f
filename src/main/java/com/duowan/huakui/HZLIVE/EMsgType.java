/*
 * Holds a single message type, E_MSG_TYPE_LIVE with code 0, as a singleton constant; convert maps
 * a code or a name to it through a one-slot registry.
 */
package com.duowan.huakui.HZLIVE;

public final class EMsgType 
{ 
    /**
     * One slot, matching the single constant that is stored at index 0.
     */
    private static EMsgType[] values = new EMsgType[1]; 

    private String name = new String(); 
    private int value; 

    private EMsgType(int index, int value, String name) 
    { 
        this.name = name; 
        this. value = value; 
        values[index] = this; 
    } 


    /** 
     * @param v 取值 
     * @return 对象 
     */ 
    public static EMsgType convert(int v) 
    { 
        for (int i = 0; i < values.length; i++) 
        { 
            if (values[i].value() == v) 
            return values[i]; 
        } 
        // Any code other than 0 gets AssertionError when assertions are enabled and null
        // otherwise.
        assert(false); 
        return null; 
    } 

    /** 
     * @param n 名称 
     * @return 对象 
     */ 
    public static EMsgType convert(String n) 
    { 
        for (int i = 0; i < values.length; i++) 
        { 
            // Only the exact string "E_MSG_TYPE_LIVE" matches.
            if (values[i].toString().equals(n)) 
            return values[i]; 
        } 
        assert(false); 
        return null; 
    } 

    public static final int _E_MSG_TYPE_LIVE = 0; 
    public static final EMsgType E_MSG_TYPE_LIVE = new EMsgType(0, _E_MSG_TYPE_LIVE, "E_MSG_TYPE_LIVE"); 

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
