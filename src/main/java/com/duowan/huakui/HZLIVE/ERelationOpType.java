/*
 * Lists four relation operations as singleton constants with codes 1 to 4, stored at indices 0 to
 * 3 of a static registry; convert turns a code or a name back into the instance, and value and
 * toString expose the pair.
 */
package com.duowan.huakui.HZLIVE;

/** 
 * 操作类型 
 **/ 
public final class ERelationOpType 
{ 
    /**
     * Four slots, one per operation; each constant's constructor fills its own slot while the
     * class initialises.
     */
    private static ERelationOpType[] values = new ERelationOpType[4]; 

    private String name = new String(); 
    private int value; 

    private ERelationOpType(int index, int value, String name) 
    { 
        this.name = name; 
        this. value = value; 
        values[index] = this; 
    } 


    /** 
     * @param v 取值 
     * @return 对象 
     */ 
    public static ERelationOpType convert(int v) 
    { 
        // Searches by code because each code is one above its index: convert(4) returns
        // EOP_CANCEL_SHUTUP from slot 3 after three misses.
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
    public static ERelationOpType convert(String n) 
    { 
        for (int i = 0; i < values.length; i++) 
        { 
            if (values[i].toString().equals(n)) 
            return values[i]; 
        } 
        // A null or unknown name, for example "FOLLOW" without the prefix, ends in AssertionError
        // when assertions are enabled and in null otherwise.
        assert(false); 
        return null; 
    } 

    public static final int _EOP_FOLLOW = 1; 
    public static final ERelationOpType EOP_FOLLOW = new ERelationOpType(0, _EOP_FOLLOW, "EOP_FOLLOW"); 
    public static final int _EOP_CANCEL_FOLLOW = 2; 
    public static final ERelationOpType EOP_CANCEL_FOLLOW = new ERelationOpType(1, _EOP_CANCEL_FOLLOW, "EOP_CANCEL_FOLLOW"); 
    public static final int _EOP_SHUTUP = 3; 
    public static final ERelationOpType EOP_SHUTUP = new ERelationOpType(2, _EOP_SHUTUP, "EOP_SHUTUP"); 
    public static final int _EOP_CANCEL_SHUTUP = 4; 
    public static final ERelationOpType EOP_CANCEL_SHUTUP = new ERelationOpType(3, _EOP_CANCEL_SHUTUP, "EOP_CANCEL_SHUTUP"); 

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
