// Stand-in for WeChat's sign-in service: an https proxy on loopback that answers CONNECT, then speaks TLS as the host with the build's test certificate and serves /sns/userinfo;
// the backend's own https hosts are relayed to BackendServer.
package backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class Tunnel {
    private static int port;

    /** Starts once on 127.0.0.1 and a free port with the key in keyStore (PKCS12); returns the port. */
    public static synchronized int start(String keyStore, String password) {
        if (port != 0) return port;
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore)) {
                ks.load(in, password.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread t = new Thread(() -> {
                while (true) {
                    try {
                        Socket s = server.accept();
                        new Thread(() -> serve(tls, s), "tunnel").start();
                    } catch (Exception e) {
                        return;
                    }
                }
            }, "tunnel");
            t.setDaemon(true);
            t.start();
            port = server.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return port;
    }

    private static void serve(SSLContext tls, Socket raw) {
        try (Socket s = raw) {
            String[] connect = head(s.getInputStream()).split(" ");
            s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            String host = connect[1].replaceFirst(":\\d+$", "");
            SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, host, s.getPort(), false);
            ssl.setUseClientMode(false);
            String head = head(ssl.getInputStream());
            if (!host.equals("api.weixin.qq.com")) {
                relay(ssl, head);
                return;
            }
            URI uri = new URI(head.split(" ")[1]);
            byte[] body = new byte[0];
            if (uri.getPath().equals("/sns/userinfo")) {
                String openId = param(uri, "openid");
                JsonObject info = new JsonObject();
                if (Store.weixinToken(openId).equals(param(uri, "access_token"))) {
                    info.addProperty("openid", openId);
                    info.addProperty("nickname", "微信用户" + openId.substring(0, Math.min(6, openId.length())));
                    info.addProperty("headimgurl", "http://wx.qlogo.example/" + openId + "/132");
                    info.addProperty("sex", 1 + (openId.hashCode() & 1));
                } else {
                    info.addProperty("errcode", 40001);
                    info.addProperty("errmsg", "invalid credential");
                }
                body = info.toString().getBytes(StandardCharsets.UTF_8);
            }
            OutputStream out = ssl.getOutputStream();
            out.write(((body.length > 0 ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                    + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(body);
            ssl.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Hands a request on to the backend over loopback and pipes both ways until one side closes. */
    private static void relay(SSLSocket ssl, String head) throws Exception {
        try (Socket backend = new Socket(InetAddress.getLoopbackAddress(), BackendServer.getPort())) {
            backend.getOutputStream().write(head.getBytes(StandardCharsets.ISO_8859_1));
            new Thread(() -> pipe(ssl, backend), "tunnel").start();
            pipe(backend, ssl);
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] b = new byte[8192];
        try {
            for (int n; (n = from.getInputStream().read(b)) >= 0; ) to.getOutputStream().write(b, 0, n);
        } catch (Exception e) {
            // either side closed
        }
    }

    private static String param(URI uri, String name) {
        return ("&" + uri.getQuery()).replaceAll(".*&" + name + "=([^&]*).*", "$1");
    }

    /** Reads a request head up to its blank line, byte by byte so nothing after it is consumed; returns it whole. */
    private static String head(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; !b.toString("ISO-8859-1").endsWith("\r\n\r\n") && (c = in.read()) >= 0; ) b.write(c);
        return b.toString("ISO-8859-1");
    }
}
