/*
 * Enumerates seven relation kinds as singleton constants, each pairing an int code with its name
 * and held in a static registry at indices 0 to 6; convert maps a code or a name back to the
 * instance.
 */
package com.duowan.huakui.HZLIVE;

/** 
 * 关系类型 
 **/ 
public final class ERelationType 
{ 
    /**
     * Seven slots for seven constants; the indices are consecutive even though the codes are not.
     */
    private static ERelationType[] values = new ERelationType[7]; 

    private String name = new String(); 
    private int value; 

    private ERelationType(int index, int value, String name) 
    { 
        this.name = name; 
        this. value = value; 
        values[index] = this; 
    } 


    /** 
     * @param v 取值 
     * @return 对象 
     */ 
    public static ERelationType convert(int v) 
    { 
        // Compares codes with ==, so only exact codes resolve: convert(16) returns
        // ERELATION_SHUTUP, while a combined value such as 5 (1|4) or 6 finds no entry.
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
    public static ERelationType convert(String n) 
    { 
        for (int i = 0; i < values.length; i++) 
        { 
            if (values[i].toString().equals(n)) 
            return values[i]; 
        } 
        assert(false); 
        return null; 
    } 

    /**
     * Codes 1, 2, 4, 8, 16 and 32 are distinct single bits, and 3 equals 1|2, the bits of the
     * first two codes; codes 5 to 7 and 9 to 15 have no constant.
     */
    public static final int _ERELATION_FOLLOW = 1; 
    public static final ERelationType ERELATION_FOLLOW = new ERelationType(0, _ERELATION_FOLLOW, "ERELATION_FOLLOW"); 
    public static final int _ERELATION_FANS = 2; 
    public static final ERelationType ERELATION_FANS = new ERelationType(1, _ERELATION_FANS, "ERELATION_FANS"); 
    public static final int _ERELATION_FRIENDS = 3; 
    public static final ERelationType ERELATION_FRIENDS = new ERelationType(2, _ERELATION_FRIENDS, "ERELATION_FRIENDS"); 
    public static final int _ERELATION_BLACK = 4; 
    public static final ERelationType ERELATION_BLACK = new ERelationType(3, _ERELATION_BLACK, "ERELATION_BLACK"); 
    public static final int _ERELATION_BLACKED = 8; 
    public static final ERelationType ERELATION_BLACKED = new ERelationType(4, _ERELATION_BLACKED, "ERELATION_BLACKED"); 
    public static final int _ERELATION_SHUTUP = 16; 
    public static final ERelationType ERELATION_SHUTUP = new ERelationType(5, _ERELATION_SHUTUP, "ERELATION_SHUTUP"); 
    public static final int _ERELATION_SHUTUPED = 32; 
    public static final ERelationType ERELATION_SHUTUPED = new ERelationType(6, _ERELATION_SHUTUPED, "ERELATION_SHUTUPED"); 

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
