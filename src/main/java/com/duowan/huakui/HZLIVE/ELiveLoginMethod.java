/*
 * Lists four login methods as singleton constants whose codes run from 1 to 4 while their registry
 * indices run from 0 to 3; convert maps a code or a name back to the instance, and value and
 * toString expose both.
 */
package com.duowan.huakui.HZLIVE;

public final class ELiveLoginMethod 
{ 
    /**
     * Four slots, one per constant; a slot left unset would make the convert loops throw
     * NullPointerException when they reach it.
     */
    private static ELiveLoginMethod[] values = new ELiveLoginMethod[4]; 

    private String name = new String(); 
    private int value; 

    private ELiveLoginMethod(int index, int value, String name) 
    { 
        this.name = name; 
        this. value = value; 
        values[index] = this; 
    } 


    /** 
     * @param v 取值 
     * @return 对象 
     */ 
    public static ELiveLoginMethod convert(int v) 
    { 
        // Because each code is one higher than its index, lookup must search by value: convert(3)
        // checks slots 0 and 1 before it returns ELOGIN_WEIXIN at slot 2.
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
    public static ELiveLoginMethod convert(String n) 
    { 
        for (int i = 0; i < values.length; i++) 
        { 
            if (values[i].toString().equals(n)) 
            return values[i]; 
        } 
        assert(false); 
        return null; 
    } 

    public static final int _ELOGIN_PHONE = 1; 
    public static final ELiveLoginMethod ELOGIN_PHONE = new ELiveLoginMethod(0, _ELOGIN_PHONE, "ELOGIN_PHONE"); 
    public static final int _ELOGIN_QQ = 2; 
    public static final ELiveLoginMethod ELOGIN_QQ = new ELiveLoginMethod(1, _ELOGIN_QQ, "ELOGIN_QQ"); 
    public static final int _ELOGIN_WEIXIN = 3; 
    public static final ELiveLoginMethod ELOGIN_WEIXIN = new ELiveLoginMethod(2, _ELOGIN_WEIXIN, "ELOGIN_WEIXIN"); 
    public static final int _ELOGIN_WEIBO = 4; 
    public static final ELiveLoginMethod ELOGIN_WEIBO = new ELiveLoginMethod(3, _ELOGIN_WEIBO, "ELOGIN_WEIBO"); 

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
