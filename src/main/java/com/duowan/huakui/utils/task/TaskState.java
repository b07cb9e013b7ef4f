package com.duowan.huakui.utils.task;

/**
 * The REQUEST_ states cover sending, and the RESPONSE_ states cover a reply or a timeout.
 */
public enum TaskState {
    PENDING, // 等待
    REQUESTING, // 正在请求资源
    REQUEST_FAIL, // 请求失败
    REQUEST_SUCCESS, // 请求成功
    RESPONSE_FAIL, // 响应失败
    RESPONSE_SUCCESS // 响应成功
}
