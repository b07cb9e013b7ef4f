/*
 * Fixed set of two IP list kinds, each pairing an int code with a name. The constructor records
 * each instance in a static table at its index, and both convert methods scan that table to find
 * an instance by code or by name, returning null when nothing matches.
 */
package com.duowan.huakui.HZLIVE;

public final class IpListType
{
    public static final int _IP_LIST_WUP = 1;

    public static final int _IP_LIST_RES = 2;

    /**
     * This is declared before the two constants so the array exists when their constructors store
     * themselves into it. If it were moved below them, those constructors would fail on a null
     * array.
     */
    private static IpListType[] __values = new IpListType[2];

    public static final IpListType IP_LIST_WUP = new IpListType(0, _IP_LIST_WUP, "IP_LIST_WUP");
    public static final IpListType IP_LIST_RES = new IpListType(1, _IP_LIST_RES, "IP_LIST_RES");

    public int value()
    {
        return __value;
    }

    public static IpListType convert(int value)
    {
        for(int i = 0; i < __values.length; i++)
        {
            if(__values[i].value() == value)
                return __values[i];
        }
        assert false;
        return null;
    }

    public static IpListType convert(String name)
    {
        for(int i = 0; i < __values.length; i++)
        {
            if(__values[i].toString().equals(name))
                return __values[i];
        }
        assert false;
        return null;
    }

    public String toString()
    {
        return __T;
    }

    private IpListType(int index, int value, String s)
    {
        __T = s;
        __value = value;
        __values[index] = this;
    }

    private String __T;
    private int __value;
}
