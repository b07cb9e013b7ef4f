// Stand-in for the app's backend servers: uploads, stored images, version check, APK, gift zips, HTTP-DNS and web pages.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Media {

    /** Stores the multipart field "upload"; answers ImageUploadResult (image) or FileUploadResult (log) JSON. */
    static byte[] upload(boolean image, String type, byte[] body) throws Exception {
        JsonObject out = new JsonObject();
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int b = type == null ? -1 : type.indexOf("boundary=");
        int part = b < 0 ? -1 : s.indexOf("name=\"upload\"");
        if (part < 0) {
            out.addProperty("ret", "1");
            out.addProperty("msg", "缺少上传文件");
            return out.toString().getBytes(StandardCharsets.UTF_8);
        }
        String boundary = "\r\n--" + type.substring(b + 9).replace("\"", "");
        int start = s.indexOf("\r\n\r\n", part) + 4;
        byte[] data = s.substring(start, s.indexOf(boundary, start)).getBytes(StandardCharsets.ISO_8859_1);
        String file = s.substring(part, start).replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
        String name;
        synchronized (Store.class) {
            name = Store.s.nextId++ + "_" + file.replaceAll("[^A-Za-z0-9._-]", "");
            Store.s.files.put(name, data);
        }
        String url = BackendServer.base() + "/img/" + name;
        out.addProperty("ret", "0");
        out.addProperty("msg", "ok");
        if (image) {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            out.addProperty("pic", url);
            out.addProperty("width", img == null ? 0 : img.getWidth());
            out.addProperty("height", img == null ? 0 : img.getHeight());
        } else {
            out.addProperty("url", url);
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    static void get(HttpExchange ex, String path, Map<String, String> q) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/img/")) {
            byte[] data;
            synchronized (Store.class) {
                data = Store.s.files.get(name.replaceFirst("^\\d+_\\d+_", ""));
            }
            String type = URLConnection.guessContentTypeFromName(name);
            BackendServer.send(ex, data == null ? 404 : 200, type == null ? "application/octet-stream" : type, data == null ? new byte[0] : data);
        } else if (path.matches("/gift/\\d+\\.(png|zip)") && Store.gift(Long.parseLong(name.replaceAll("\\D", ""))) != null) {
            int id = Integer.parseInt(name.replaceAll("\\D", ""));
            BackendServer.send(ex, 200, name.endsWith(".png") ? "image/png" : "application/zip",
                    name.endsWith(".png") ? png(Color.getHSBColor(id / 7f, 0.7f, 0.9f)) : giftZip(id));
        } else if (path.equals("/version.php")) {
            int code = parse(q.get("versionCode"));
            String ver = q.get("versionName");
            synchronized (Store.class) {
                if (Store.s.latestCode >= 0) {
                    code = Store.s.latestCode;
                    ver = Store.s.latestName;
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("versionName", ver);
            out.addProperty("downLoadUrl", BackendServer.base() + "/apk/" + ver + ".apk");
            out.addProperty("info", "版本 " + ver);
            out.addProperty("newVersion", String.valueOf(code));
            out.addProperty("size", String.format("%.1fKB", apk(ver).length / 1024d));
            BackendServer.send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/apk/") && name.endsWith(".apk")) {
            BackendServer.send(ex, 200, "application/vnd.android.package-archive", apk(name.substring(0, name.length() - 4)));
        } else if (path.equals("/dns")) {
            String host = q.get("dns");
            // the names this server answers for: IP literals, and the *.example hosts it serves
            boolean known = host != null && (host.matches("[0-9.]+") || host.endsWith(".example"));
            JsonObject out = new JsonObject();
            out.addProperty("status", known ? 1 : 0);
            JsonArray ips = new JsonArray();
            ips.add(host != null && host.matches("[0-9.]+") ? host : "127.0.0.1");
            JsonObject result = new JsonObject();
            result.addProperty("user_isp", "LOCAL");
            result.addProperty("user_ip", ex.getRemoteAddress().getAddress().getHostAddress());
            result.addProperty("dns_isp", "LOCAL");
            JsonObject results = new JsonObject();
            results.add("result", result);
            if (!known) out.addProperty("message", host == null || host.isEmpty() ? "no host" : "unknown host");
            else out.add("message", ips);
            out.add("results", results);
            BackendServer.send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } else {
            String title = ex.getRequestHeaders().getFirst("Host") + path;
            BackendServer.send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    static byte[] png(Color c) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** One folder gift<id>/ with cfg.json {duration, order} and four solid-colour frames. */
    private static byte[] giftZip(int id) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            String dir = "gift" + id + "/";
            zip.putNextEntry(new ZipEntry(dir));
            zip.putNextEntry(new ZipEntry(dir + "cfg.json"));
            zip.write("{\"duration\":1200,\"order\":[\"0.png\",\"1.png\",\"2.png\",\"3.png\"]}".getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < 4; i++) {
                zip.putNextEntry(new ZipEntry(dir + i + ".png"));
                zip.write(png(Color.getHSBColor(id / 7f + i / 4f, 0.8f, 0.9f)));
            }
        }
        return bytes.toByteArray();
    }

    /** A package file of the given version: a zip holding its version name. */
    private static byte[] apk(String version) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(String.valueOf(version).getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }
}
