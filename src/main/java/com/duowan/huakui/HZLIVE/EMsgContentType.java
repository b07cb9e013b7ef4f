/*
 * Enumerates 21 message content types as singleton constants with codes 0 to 20, each carrying an
 * int code and its name; convert turns a code or a name back into the shared instance, and value
 * and toString read the pair. All instances live in one static array, which the constructors fill
 * in declaration order as the constants below initialise.
 */
package com.duowan.huakui.HZLIVE;

/** 
 * 消息类型 
 **/ 
public final class EMsgContentType 
{ 
    /**
     * Sized 21 for the constants 0 through 20; adding a constant means raising this length and
     * giving the constant the next free index, or the constructor throws
     * ArrayIndexOutOfBoundsException.
     */
    private static EMsgContentType[] values = new EMsgContentType[21]; 

    private String name = new String(); 
    private int value; 

    /**
     * The index argument selects the registry slot; every constant in this class passes the same
     * number as its code, so values[k] holds the constant whose code is k.
     */
    private EMsgContentType(int index, int value, String name) 
    { 
        this.name = name; 
        this. value = value; 
        values[index] = this; 
    } 


    /** 
     * @param v 取值 
     * @return 对象 
     */ 
    public static EMsgContentType convert(int v) 
    { 
        // Scans from slot 0 upward, so convert(20) compares all 21 entries before it returns
        // ELIVE_USER_INIT_COMPLETE; a code outside 0 to 20 falls through.
        for (int i = 0; i < values.length; i++) 
        { 
            if (values[i].value() == v) 
            return values[i]; 
        } 
        // An unknown code raises AssertionError only when the JVM runs with assertions enabled;
        // without them the caller receives null and has to check for it.
        assert(false); 
        return null; 
    } 

    /** 
     * @param n 名称 
     * @return 对象 
     */ 
    public static EMsgContentType convert(String n) 
    { 
        for (int i = 0; i < values.length; i++) 
        { 
            // Matching uses the exact constant name, so "ELIVE_GIFT" returns the instance with
            // code 8; a null or unknown name reaches the same assert-then-null path.
            if (values[i].toString().equals(n)) 
            return values[i]; 
        } 
        assert(false); 
        return null; 
    } 

    /**
     * As compile-time constants, the int codes can serve as switch case labels, which the object
     * constants cannot; each object constant wraps the int declared on the line before it.
     */
    public static final int _ENULL = 0; 
    public static final EMsgContentType ENULL = new EMsgContentType(0, _ENULL, "ENULL"); 
    public static final int _ELIVE_TEXT = 1; 
    public static final EMsgContentType ELIVE_TEXT = new EMsgContentType(1, _ELIVE_TEXT, "ELIVE_TEXT"); 
    public static final int _ELIVE_FAVOR = 2; 
    public static final EMsgContentType ELIVE_FAVOR = new EMsgContentType(2, _ELIVE_FAVOR, "ELIVE_FAVOR"); 
    public static final int _ELIVE_HEARTBEAT = 3; 
    public static final EMsgContentType ELIVE_HEARTBEAT = new EMsgContentType(3, _ELIVE_HEARTBEAT, "ELIVE_HEARTBEAT"); 
    public static final int _ELIVE_HEARTBEAT_ANCHOR = 4; 
    public static final EMsgContentType ELIVE_HEARTBEAT_ANCHOR = new EMsgContentType(4, _ELIVE_HEARTBEAT_ANCHOR, "ELIVE_HEARTBEAT_ANCHOR"); 
    public static final int _ELIVE_ENTRY = 5; 
    public static final EMsgContentType ELIVE_ENTRY = new EMsgContentType(5, _ELIVE_ENTRY, "ELIVE_ENTRY"); 
    public static final int _ELIVE_INFO = 6; 
    public static final EMsgContentType ELIVE_INFO = new EMsgContentType(6, _ELIVE_INFO, "ELIVE_INFO"); 
    public static final int _ELIVE_OVER = 7; 
    public static final EMsgContentType ELIVE_OVER = new EMsgContentType(7, _ELIVE_OVER, "ELIVE_OVER"); 
    public static final int _ELIVE_GIFT = 8; 
    public static final EMsgContentType ELIVE_GIFT = new EMsgContentType(8, _ELIVE_GIFT, "ELIVE_GIFT"); 
    public static final int _ELIVE_GIFTTEXT = 9; 
    public static final EMsgContentType ELIVE_GIFTTEXT = new EMsgContentType(9, _ELIVE_GIFTTEXT, "ELIVE_GIFTTEXT"); 
    public static final int _ELIVE_GIFTRSP = 10; 
    public static final EMsgContentType ELIVE_GIFTRSP = new EMsgContentType(10, _ELIVE_GIFTRSP, "ELIVE_GIFTRSP"); 
    public static final int _ELIVE_JOIN = 11; 
    public static final EMsgContentType ELIVE_JOIN = new EMsgContentType(11, _ELIVE_JOIN, "ELIVE_JOIN"); 
    public static final int _ELIVE_QUIT = 12; 
    public static final EMsgContentType ELIVE_QUIT = new EMsgContentType(12, _ELIVE_QUIT, "ELIVE_QUIT"); 
    public static final int _ELIVE_ANCHOR_OUT = 13; 
    public static final EMsgContentType ELIVE_ANCHOR_OUT = new EMsgContentType(13, _ELIVE_ANCHOR_OUT, "ELIVE_ANCHOR_OUT"); 
    public static final int _ELIVE_ANCHOR_COME = 14; 
    public static final EMsgContentType ELIVE_ANCHOR_COME = new EMsgContentType(14, _ELIVE_ANCHOR_COME, "ELIVE_ANCHOR_COME"); 
    public static final int _ELIVE_ANCHOR_NET_BAD = 15; 
    public static final EMsgContentType ELIVE_ANCHOR_NET_BAD = new EMsgContentType(15, _ELIVE_ANCHOR_NET_BAD, "ELIVE_ANCHOR_NET_BAD"); 
    public static final int _ELIVE_ANCHOR_NET_GOOD = 16; 
    public static final EMsgContentType ELIVE_ANCHOR_NET_GOOD = new EMsgContentType(16, _ELIVE_ANCHOR_NET_GOOD, "ELIVE_ANCHOR_NET_GOOD"); 
    public static final int _ELIVE_SYSTEM_NOTIFY = 17; 
    public static final EMsgContentType ELIVE_SYSTEM_NOTIFY = new EMsgContentType(17, _ELIVE_SYSTEM_NOTIFY, "ELIVE_SYSTEM_NOTIFY"); 
    public static final int _ELIVE_GENERAL_NOTIFY = 18; 
    public static final EMsgContentType ELIVE_GENERAL_NOTIFY = new EMsgContentType(18, _ELIVE_GENERAL_NOTIFY, "ELIVE_GENERAL_NOTIFY"); 
    public static final int _ELIVE_SPECIALAREA = 19; 
    public static final EMsgContentType ELIVE_SPECIALAREA = new EMsgContentType(19, _ELIVE_SPECIALAREA, "ELIVE_SPECIALAREA"); 
    public static final int _ELIVE_USER_INIT_COMPLETE = 20; 
    public static final EMsgContentType ELIVE_USER_INIT_COMPLETE = new EMsgContentType(20, _ELIVE_USER_INIT_COMPLETE, "ELIVE_USER_INIT_COMPLETE"); 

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
