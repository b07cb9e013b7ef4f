// Stands in for the funbox lang library's WUP batch: each request goes as one UniPacket POST to
// http://<server>/wup on the shared OkHttp client; answers are parsed on a worker thread.
package com.funbox.lang.wup;

import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.utils.NetUtils;
import com.funbox.lang.utils.ThreadPool;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

public class WupBatch {

    public interface ServerProvider {
        /** "host:port" */
        String getServerUrl();

        void onServerError(String host, Throwable e);
    }

    public interface HeaderProvider {
        void addHeaders(Request.Builder b);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");
    private static final int MAX_TRIES = 3;
    private static final AtomicInteger REQUEST_ID = new AtomicInteger();
    // answer bytes by servant/func/cacheKey
    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();
    // batches whose callbacks may still come, for cancel(tag)
    private static final Set<WupBatch> PENDING = Collections.synchronizedSet(new HashSet<WupBatch>());
    private static volatile ServerProvider serverProvider;
    private static volatile HeaderProvider headerProvider;

    private final Integer tag;
    private final List<WupRequest> requests = new ArrayList<>();
    private volatile boolean cancelled;

    private WupBatch(Integer tag, WupRequest[] reqs) {
        this.tag = tag;
        for (WupRequest r : reqs) {
            if (r != null) {
                requests.add(r);
            }
        }
    }

    public static WupBatch create(WupRequest... reqs) {
        return new WupBatch(null, reqs);
    }

    public static WupBatch create(int tag, WupRequest... reqs) {
        return new WupBatch(tag, reqs);
    }

    public static OkHttpClient getInstance() {
        return CLIENT;
    }

    public static void setServerProvider(ServerProvider provider) {
        serverProvider = provider;
    }

    public static void setHeaderProvider(HeaderProvider provider) {
        headerProvider = provider;
    }

    public static void cancel(int tag) {
        synchronized (PENDING) {
            for (WupBatch b : PENDING) {
                if (b.tag != null && b.tag == tag) {
                    b.cancelled = true;
                }
            }
        }
    }

    /** Runs the batch over the net on a worker; the returned call blocks for the answer. */
    public static WupCall submit(WupRequest... reqs) {
        final WupBatch batch = new WupBatch(null, reqs);
        FutureTask<WupResponse> task = new FutureTask<>(() -> batch.fromNet(batch.encode()));
        ThreadPool.execute(task);
        return new WupCall(task);
    }

    public void execute(WupCallback cb) {
        execute(CachePolicy.ONLY_NET, cb);
    }

    public void execute(final CachePolicy policy, final WupCallback cb) {
        PENDING.add(this);
        ThreadPool.execute(() -> {
            List<WupParams> params = encode();
            if (policy != CachePolicy.ONLY_NET) {
                deliver(cb, fromCache(params), policy == CachePolicy.ONLY_CACHE);
            }
            if (policy != CachePolicy.ONLY_CACHE) {
                deliver(cb, fromNet(params), true);
            }
        });
    }

    private void deliver(final WupCallback cb, final WupResponse rsp, final boolean last) {
        ThreadPool.getMainHandler().post(() -> {
            if (last) {
                PENDING.remove(this);
            }
            if (!cancelled && cb != null) {
                cb.onResponse(rsp);
            }
        });
    }

    private List<WupParams> encode() {
        List<WupParams> params = new ArrayList<>();
        for (WupRequest r : requests) {
            WupParams p = new WupParams();
            r.encode(p);
            params.add(p);
        }
        return params;
    }

    private WupResponse fromCache(List<WupParams> params) {
        WupResponse rsp = new WupResponse(ResponseCode.SUCCESS);
        for (int i = 0; i < requests.size(); i++) {
            WupParams p = params.get(i);
            byte[] bytes = p.cacheKey == null ? null : CACHE.get(cacheKey(p));
            parse(rsp, requests.get(i), DataFrom.Cache, bytes);
        }
        return rsp;
    }

    private WupResponse fromNet(List<WupParams> params) {
        WupResponse rsp = new WupResponse(NetUtils.getNetType() == NetUtils.NetType.NULL
                ? ResponseCode.ERR_NET_NULL : ResponseCode.SUCCESS);
        for (int i = 0; i < requests.size(); i++) {
            WupParams p = params.get(i);
            byte[] bytes = rsp.code == ResponseCode.SUCCESS ? post(p) : null;
            if (bytes == null && rsp.code == ResponseCode.SUCCESS) {
                rsp.code = ResponseCode.ERR_SERVER;
            }
            if (parse(rsp, requests.get(i), DataFrom.Net, bytes) >= 0 && p.cacheKey != null) {
                CACHE.put(cacheKey(p), bytes);
            }
        }
        return rsp;
    }

    @SuppressWarnings("unchecked")
    private static int parse(WupResponse rsp, WupRequest req, DataFrom from, byte[] bytes) {
        UniPacket packet = null;
        int ret = -1;
        if (bytes != null) {
            packet = new UniPacket();
            packet.decode(bytes);
            Integer r = packet.getByClass("", 0);
            ret = r == null ? -1 : r;
        }
        rsp.put(req.getClass(), req.parseResponse(from, ret, packet), ret);
        return ret;
    }

    private static String cacheKey(WupParams p) {
        return p.servantName + "/" + p.funcName + "/" + p.cacheKey;
    }

    /** The answer bytes, or null when no server answered with 200. */
    private static byte[] post(WupParams p) {
        UniPacket packet = new UniPacket();
        packet.setRequestId(REQUEST_ID.incrementAndGet());
        packet.setServantName(p.servantName);
        packet.setFuncName(p.funcName);
        for (Map.Entry<String, Object> e : p.values.entrySet()) {
            packet.put(e.getKey(), e.getValue());
        }
        RequestBody body = RequestBody.create(OCTET, packet.encode());
        String host = serverProvider.getServerUrl();
        for (int tries = 1; ; tries++) {
            try {
                Request.Builder b = new Request.Builder().url("http://" + host + "/wup").post(body);
                if (headerProvider != null) {
                    headerProvider.addHeaders(b);
                }
                Response response = CLIENT.newCall(b.build()).execute();
                byte[] bytes = response.body().bytes();
                if (response.isSuccessful()) {
                    return bytes;
                }
                throw new IOException("HTTP " + response.code());
            } catch (IOException e) {
                serverProvider.onServerError(host, e);
                String next = serverProvider.getServerUrl();
                if (next.equals(host) || tries == MAX_TRIES) {
                    return null;
                }
                host = next;
            }
        }
    }
}
