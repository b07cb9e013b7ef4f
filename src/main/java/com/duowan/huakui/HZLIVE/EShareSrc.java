/*
 * Lists five share targets as singleton constants with codes 0 to 4, equal to their registry
 * indices; convert maps a code or a name back to the instance, and value and toString expose the
 * pair.
 */
package com.duowan.huakui.HZLIVE;

public final class EShareSrc 
{ 
    /**
     * Five slots, filled in declaration order by the constructors as the constants below
     * initialise; the lookups assume that no slot is left null.
     */
    private static EShareSrc[] values = new EShareSrc[5]; 

    private String name = new String(); 
    private int value; 

    private EShareSrc(int index, int value, String name) 
    { 
        this.name = name; 
        this. value = value; 
        values[index] = this; 
    } 


    /** 
     * @param v 取值 
     * @return 对象 
     */ 
    public static EShareSrc convert(int v) 
    { 
        // Scans up to five entries; convert(4) returns ESHARESRC_WEIBO from the last slot, and any
        // code above 4 or below 0 falls through.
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
    public static EShareSrc convert(String n) 
    { 
        for (int i = 0; i < values.length; i++) 
        { 
            if (values[i].toString().equals(n)) 
            return values[i]; 
        } 
        // No match gives AssertionError when assertions are enabled; otherwise null goes back to
        // the caller, who must handle it.
        assert(false); 
        return null; 
    } 

    public static final int _ESHARESRC_WEIXINHAOYOU = 0; 
    public static final EShareSrc ESHARESRC_WEIXINHAOYOU = new EShareSrc(0, _ESHARESRC_WEIXINHAOYOU, "ESHARESRC_WEIXINHAOYOU"); 
    public static final int _ESHARESRC_PENGYOUQUAN = 1; 
    public static final EShareSrc ESHARESRC_PENGYOUQUAN = new EShareSrc(1, _ESHARESRC_PENGYOUQUAN, "ESHARESRC_PENGYOUQUAN"); 
    public static final int _ESHARESRC_QQHAOYOU = 2; 
    public static final EShareSrc ESHARESRC_QQHAOYOU = new EShareSrc(2, _ESHARESRC_QQHAOYOU, "ESHARESRC_QQHAOYOU"); 
    public static final int _ESHARESRC_QQKONGJIAN = 3; 
    public static final EShareSrc ESHARESRC_QQKONGJIAN = new EShareSrc(3, _ESHARESRC_QQKONGJIAN, "ESHARESRC_QQKONGJIAN"); 
    public static final int _ESHARESRC_WEIBO = 4; 
    public static final EShareSrc ESHARESRC_WEIBO = new EShareSrc(4, _ESHARESRC_WEIBO, "ESHARESRC_WEIBO"); 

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
