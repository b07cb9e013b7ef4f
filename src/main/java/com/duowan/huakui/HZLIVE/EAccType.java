/*
 * Enum-style class with two constants whose int codes 1 and 2 differ from their array slots 0 and
 * 1. Each private constructor call stores its instance at the given slot, and convert looks
 * constants up by code or by name.
 */
package com.duowan.huakui.HZLIVE;

public final class EAccType {

	// Must be initialised before the constants below, whose constructors register into it
	private static EAccType[] __values = new EAccType[2];

	static public final int _E_AccType_HB = 1;

	public static final EAccType E_AccType_HB = new EAccType(0, _E_AccType_HB, "E_AccType_HB");
	static public final int _E_AccType_HP = 2;

	public static final EAccType E_AccType_HP = new EAccType(1, _E_AccType_HP, "E_AccType_HP");

	public int value() {
		return __value;
	}
	/**
	 * Linear search by code, e.g. convert(2) returns E_AccType_HP; an unknown code trips the
	 * assert when assertions are on, else returns null.
	 */
	public static EAccType convert(int value) {
		for (int i = 0; i < __values.length; i++) {
			if (__values[i].value() == value) {
				return __values[i];
			}
		}
		assert false;
		return null;
	}
	public static EAccType convert(String name) {
		for (int i = 0; i < __values.length; i++) {
			if (__values[i].toString().equals(name)) {
				return __values[i];
			}
		}
		assert false;
		return null;
	}
	public String toString() {
		return __T;
	}
	private EAccType(int index, int value, String name) {
		__T = name;
		__value = value;
		__values[index] = this;
	}
	private String __T = new String();
	private int __value;
}
