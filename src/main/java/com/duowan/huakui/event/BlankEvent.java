package com.duowan.huakui.event;

/**
 * 空事件
 */
public class BlankEvent {

}
