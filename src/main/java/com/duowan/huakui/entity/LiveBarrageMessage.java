/*
 * Holds one chat-overlay message: channel, sender, text, rank and a BarrageType whose int codes
 * map to enum constants.
 */
package com.duowan.huakui.entity;

public class LiveBarrageMessage {
	public enum BarrageType {
		SYSTEM_NOTIFY(0), NORMAL(1), ENTRY(2), GIFT(3), GENERAL_NOTIFY(4);

		public int value;

		private BarrageType(int iValue) {
			value = iValue;
		}

		/**
		 * Linear search over all constants by code. An unknown code such as 5 returns null, so
		 * callers must handle null.
		 */
		public static BarrageType getType(int iVal) {
			BarrageType[] values = BarrageType.values();
			for (BarrageType facialType: values) {
				if (facialType.value == iVal) {
					return facialType;
				}
			}
			return null;

		}
	}

	public int channelId;

	public long senderId;

	public String senderName;

	public String baseMsg;

	public int rank;

	public BarrageType type;
}
