/*
 * Typed constants for three trade record kinds, each pairing an int code with its own name. The
 * private constructor registers each constant in a shared table, and both convert lookups scan
 * that table linearly.
 */
package com.duowan.huakui.HZLIVE;

public final class ETradeRecdType
{
    public static final int _E_TRADETYPE_ALL = 1;
    public static final int _E_TRADETYPE_EXPEND = 2;
    public static final int _E_TRADETYPE_INCOME = 3;
    private String __T = new String();
    private int __value = 0;
    /**
     * This must stay declared above the constants. Static initializers run top to bottom, so
     * otherwise the constructor would write into a null array.
     */
    private static ETradeRecdType[] __values = new ETradeRecdType[3];
    public static final ETradeRecdType E_TRADETYPE_ALL = new ETradeRecdType(0, _E_TRADETYPE_ALL, "E_TRADETYPE_ALL");
    public static final ETradeRecdType E_TRADETYPE_EXPEND = new ETradeRecdType(1, _E_TRADETYPE_EXPEND, "E_TRADETYPE_EXPEND");
    public static final ETradeRecdType E_TRADETYPE_INCOME = new ETradeRecdType(2, _E_TRADETYPE_INCOME, "E_TRADETYPE_INCOME");

    /**
     * Example: convert(3) returns E_TRADETYPE_INCOME. An unknown code such as 0 returns null, or
     * raises AssertionError when assertions are enabled.
     */
    public static ETradeRecdType convert(int var_value)
    {
        for(int i = 0; i < __values.length; ++i) {
            if (__values[i].value() == var_value) {
                return __values[i];
            }
        }
        assert(false);
        return null;
    }

    public static ETradeRecdType convert(String var_name)
    {
        for(int i = 0; i < __values.length; ++i) {
            if (__values[i].toString().equals(var_name)) {
                return __values[i];
            }
        }
        assert(false);
        return null;
    }

    public int value()
    {
        return __value;
    }

    public String toString()
    {
        return __T;
    }

    private ETradeRecdType(int index, int value, String s)
    {
        __T = s;
        this.__value = value;
        __values[index] = this;
    }
}
