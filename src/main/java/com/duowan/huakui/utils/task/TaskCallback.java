/*
 * Single-method hook through which a finished request task reports its final state and response.
 */
package com.duowan.huakui.utils.task;

public interface TaskCallback<Response> {
    /**
     * 请求结束回调
     */
    public void onComplete(TaskState state, Response response);
}
