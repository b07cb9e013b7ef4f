/*
 * Packs files and directory trees into one zip archive. zipFiles opens the output chain and hands
 * each top-level item to addToZip, which recurses into directories and names entries by their path
 * from that item. zipFiles reports any failure as false instead of throwing.
 */
package com.duowan.huakui.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    public static boolean zipFiles(Collection<File> resFileList, File zipFile) throws IOException {
        boolean addResult = true;
        FileOutputStream fos1 = null;
        ZipOutputStream zipOut = null;

        try {
            fos1 = new FileOutputStream(zipFile);
            BufferedOutputStream fos = new BufferedOutputStream(fos1, 1024 * 1024);

            zipOut = new ZipOutputStream(fos);

            for (File resFile : resFileList) {
                // An empty prefix places each top-level item at the archive root.
                String comment = "";
                addToZip(resFile, zipOut, comment);
            }

            // These closes finish the archive on success. The finally block covers the failure
            // path, and closing an already closed stream there does nothing.
            zipOut.close();

            fos.close();

            fos1.close();

        } catch (Exception e) {
            e.printStackTrace();
            addResult = false;
        } finally {
            if (zipOut != null) {
                try {
                    zipOut.close();
                } catch (IOException ignored) {
                }
            }
            if (fos1 != null) {
                try {
                    fos1.close();
                } catch (IOException ignored) {
                }
            }
        }

        return addResult;
    }

    private static void addToZip(File resFile, ZipOutputStream zipOut, String sDir) throws IOException {
        // Names join with the platform separator, so a folder "logs" holding "a.txt" yields the
        // entry "logs/a.txt"; directories get no entry of their own, so empty ones do not appear.
        String sPath = sDir + (sDir.trim().length() == 0 ? "" : File.separator) + resFile.getName();

        if (resFile.isDirectory()) {
            File[] fileList = resFile.listFiles();

            for (File file : fileList) {
                addToZip(file, zipOut, sPath);
            }

        } else {
            byte[] buf = new byte[1024 * 1024];
            int len;
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(resFile), 1024 * 1024);
            try {
                zipOut.putNextEntry(new ZipEntry(sPath));

                // 把原始文件读取到ZIP文档输出流里
                while ((len = in.read(buf)) != -1) {
                    zipOut.write(buf, 0, len);
                }
            } finally {
                in.close();
            }
            zipOut.flush();
            // Ends this file's entry so the next putNextEntry starts a new one.
            zipOut.closeEntry();

        }
    }
}
