/*
 * Enum-style class with two constants whose codes 0 and 1 equal their array slots. The private
 * constructor registers each instance in __values, and the two convert methods search that array
 * by code or by name.
 */
package com.duowan.huakui.HZLIVE;

public final class EFilterCond {

	// Must be initialised before the constants below, whose constructors register into it
	private static EFilterCond[] __values = new EFilterCond[2];

	// 对所有人生效
	static public final int _EFILTER_ALL = 0;

	public static final EFilterCond EFILTER_ALL = new EFilterCond(0, _EFILTER_ALL, "EFILTER_ALL");
	static public final int _EFILTER_SOMEONE = 1;

	public static final EFilterCond EFILTER_SOMEONE = new EFilterCond(1, _EFILTER_SOMEONE, "EFILTER_SOMEONE");

	public int value() {
		return __value;
	}
	public static EFilterCond convert(int value) {
		for (int i = 0; i < __values.length; i++) {
			if (__values[i].value() == value) {
				return __values[i];
			}
		}
		assert false;
		return null;
	}
	/**
	 * Matches the constant's name exactly, e.g. "EFILTER_SOMEONE" gives EFILTER_SOMEONE; other
	 * strings hit the assert, or return null with assertions off.
	 */
	public static EFilterCond convert(String name) {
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
	private EFilterCond(int index, int value, String name) {
		__T = name;
		__value = value;
		__values[index] = this;
	}
	private String __T = new String();
	private int __value;
}
