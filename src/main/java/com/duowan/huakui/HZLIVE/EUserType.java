/*
 * Typed constants for two user types, with codes 1 and 2 stored in slots 0 and 1 of a shared
 * table, looked up by code or by name.
 */
package com.duowan.huakui.HZLIVE;

public final class EUserType
{
    public static final int _EUSERTYPE_GENERAL = 1;
    public static final int _EUSERTYPE_ANCHOR = 2;
    private String __T = new String();
    private int __value = 0;
    private static EUserType[] __values = new EUserType[2];
    public static final EUserType EUSERTYPE_GENERAL = new EUserType(0, _EUSERTYPE_GENERAL, "EUSERTYPE_GENERAL");
    public static final EUserType EUSERTYPE_ANCHOR = new EUserType(1, _EUSERTYPE_ANCHOR, "EUSERTYPE_ANCHOR");

    /**
     * Scans the table in slot order and returns the first match, so convert(2) yields
     * EUSERTYPE_ANCHOR. An unlisted code returns null, unless assertions turn it into an
     * AssertionError.
     */
    public static EUserType convert(int var_value)
    {
        for(int i = 0; i < __values.length; ++i) {
            if (__values[i].value() == var_value) {
                return __values[i];
            }
        }
        assert(false);
        return null;
    }

    public static EUserType convert(String var_name)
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

    private EUserType(int index, int value, String s)
    {
        __T = s;
        this.__value = value;
        __values[index] = this;
    }
}
