/*
 * Typed constants for five certification states whose int codes 0 to 4 equal their table slots.
 * Each constructor call stores the instance in the shared table, which both convert methods search
 * by code or by name.
 */
package com.duowan.huakui.HZLIVE;

public final class EUserCertStatus
{
    public static final int _ECERTSTATUS_NOCERT = 0;
    public static final int _ECERTSTATUS_COMMIT = 1;
    public static final int _ECERTSTATUS_AUDITING = 2;
    public static final int _ECERTSTATUS_PASS = 3;
    public static final int _ECERTSTATUS_FAIL = 4;
    private String __T = new String();
    private int __value = 0;
    /**
     * Sized to the number of constants. Adding a state means enlarging this array and giving the
     * new constant the next slot index, or the constructor throws ArrayIndexOutOfBoundsException.
     */
    private static EUserCertStatus[] __values = new EUserCertStatus[5];
    public static final EUserCertStatus ECERTSTATUS_NOCERT = new EUserCertStatus(0, _ECERTSTATUS_NOCERT, "ECERTSTATUS_NOCERT");
    public static final EUserCertStatus ECERTSTATUS_COMMIT = new EUserCertStatus(1, _ECERTSTATUS_COMMIT, "ECERTSTATUS_COMMIT");
    public static final EUserCertStatus ECERTSTATUS_AUDITING = new EUserCertStatus(2, _ECERTSTATUS_AUDITING, "ECERTSTATUS_AUDITING");
    public static final EUserCertStatus ECERTSTATUS_PASS = new EUserCertStatus(3, _ECERTSTATUS_PASS, "ECERTSTATUS_PASS");
    public static final EUserCertStatus ECERTSTATUS_FAIL = new EUserCertStatus(4, _ECERTSTATUS_FAIL, "ECERTSTATUS_FAIL");

    public static EUserCertStatus convert(int var_value)
    {
        for(int i = 0; i < __values.length; ++i) {
            if (__values[i].value() == var_value) {
                return __values[i];
            }
        }
        assert(false);
        return null;
    }

    /**
     * Matches the exact, case-sensitive constant name, so "ECERTSTATUS_PASS" gives the constant
     * with value 3. A null name matches nothing, since equals is called on the stored name.
     */
    public static EUserCertStatus convert(String var_name)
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

    private EUserCertStatus(int index, int value, String s)
    {
        __T = s;
        this.__value = value;
        __values[index] = this;
    }
}
