/*
 * Wraps one request as a blocking call. execute sends the packed message through SignalManager,
 * then waits on this object's monitor until setResponse, called from another thread, or the
 * timeout runnable moves the state out of REQUEST_SUCCESS. All three run synchronized on the task,
 * and wait releases that monitor so that the other two can get in. A single background
 * HandlerThread runs the timeout runnables of every task. execute returns the result, and
 * notifyCallback later hands the final state and response to the callback.
 */
package com.duowan.huakui.utils.task;

import android.os.Handler;
import android.os.HandlerThread;

import com.duowan.huakui.HZLIVE.ClientMsgRequest;
import com.duowan.huakui.utils.SessionConfig;
import com.funbox.lang.utils.BoxLog;
import com.zalvinor.api.SignalManager;

/**
 * 
 * @param <Response>
 *            请求响应回包对象类型
 */
public class RequestTask<Response> {

    private long requestId;
    private int msgType;
    private byte[] data;

    private TaskState state;
    private Response response;

    /**
     * 请求超时时间，Response等待该时间后会超时
     */
    private long timeoutMillis;

    /**
     * 当前请求任务完成回调
     */
    private TaskCallback<Response> callback;

    private static Handler timeoutHandler = null;

    static {
        HandlerThread threads = new HandlerThread("timeoutThread");
        threads.start();
        timeoutHandler = new Handler(threads.getLooper());
    }

    /**
     * Fires after getTimeout. If the task is still REQUESTING, REQUEST_SUCCESS or REQUEST_FAIL, it
     * is forced to RESPONSE_FAIL with a null response, while a PENDING or finished task keeps its
     * state. Either way, waiters are woken so that execute re-checks the state.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (RequestTask.this) {
                if (state != TaskState.PENDING
                        && state != TaskState.RESPONSE_FAIL
                        && state != TaskState.RESPONSE_SUCCESS) {
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    state = TaskState.RESPONSE_FAIL;
                    response = null;
                    notifyAll();
                } else {
                    notifyAll();
                }
            }
        }
    };

    public RequestTask(long requestId, int msgType, byte[] content,
            TaskCallback<Response> callback) {
        this.state = TaskState.PENDING;
        this.requestId = requestId;
        this.msgType = msgType;
        this.data = content;
        // That is 15 s. getTimeout may override it for both the timer delay and the wait.
        this.timeoutMillis = 15000;
        this.callback = callback;
    }

    /**
     * 同步执行请求任务
     */
    final synchronized Response execute() {
        state = TaskState.REQUESTING;
        // 开启超时检测
        timeoutHandler.removeCallbacks(timeoutRunnable);
        timeoutHandler.postDelayed(timeoutRunnable, getTimeout());

        ClientMsgRequest msgRequest = new ClientMsgRequest();
        msgRequest.lRequestId = requestId;
        msgRequest.iMsgType = msgType;
        msgRequest.vData = data;
        int ret = SignalManager.getInstance().sendToService(
                SessionConfig.sessionKey, true, 1, msgRequest.toByteArray());
        state = ret == 0 ? TaskState.REQUEST_SUCCESS : TaskState.REQUEST_FAIL;
        if (state == TaskState.REQUEST_FAIL) {
            // A send that did not return 0 ends at once: the timer is cancelled and null is
            // returned without waiting.
            timeoutHandler.removeCallbacks(timeoutRunnable);

            state = TaskState.REQUEST_FAIL;
            response = null;
        } else {
            try {
                state = TaskState.REQUEST_SUCCESS;
                // Waits until a reply or the timer settles the state, or the timeout elapses.
                long remaining = getTimeout();
                long deadline = System.currentTimeMillis() + remaining;
                while (state == TaskState.REQUEST_SUCCESS && remaining > 0) {
                    wait(remaining);
                    remaining = deadline - System.currentTimeMillis();
                }
            } catch (InterruptedException e) {
                BoxLog.warn(this, "请求任务被中断 " + getRequestId());
            }
            // Still REQUEST_SUCCESS here means the wait ran out or was interrupted before any
            // reply or timer run, so the task closes itself as RESPONSE_FAIL.
            if (state == TaskState.REQUEST_SUCCESS) {
                timeoutHandler.removeCallbacks(timeoutRunnable);
                state = TaskState.RESPONSE_FAIL;
                response = null;
            }
        }
        return response;
    }

    /**
     * 设置请求的响应数据
     */
    final synchronized void setResponse(Object response) {
        // 请求超时或者已经回包
        if (state == TaskState.PENDING || state == TaskState.RESPONSE_FAIL
                || state == TaskState.RESPONSE_SUCCESS) {
            BoxLog.error(this, "执行响应中断" + state);
            notifyAll();
        } else {
            // Only a task still awaiting its reply takes the response, and cancelling the timer
            // keeps it from running for this finished task.
            timeoutHandler.removeCallbacks(timeoutRunnable);
            try {
                state = TaskState.RESPONSE_SUCCESS;
            } catch (Exception e) {
                state = TaskState.RESPONSE_FAIL;
                BoxLog.error(this, "响应的数据类型不符合");
            }
            this.response = (Response) response;
            notifyAll();
        }
    }

    protected long getTimeout() {
        return timeoutMillis;
    }

    public void notifyCallback() {
        if (callback != null) {
            callback.onComplete(state, response);
        }
    }

    public long getRequestId() {
        return requestId;
    }

}
