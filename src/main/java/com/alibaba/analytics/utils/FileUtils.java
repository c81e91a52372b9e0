/*
 * Static text-file helpers for deleting a file, creating a directory, and reading or writing a
 * whole file. Reading, deleting and saving catch their errors and signal failure through the
 * return value rather than throwing.
 */
package com.alibaba.analytics.utils;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

public class FileUtils {
    public static boolean deleteFile(String filePath) {
        boolean ret = false;

        try {
            File filePathToBeDeleted = new File(filePath);
            // A missing path or a directory returns false without trying to delete; a null path
            // throws inside the try and also yields false.
            if (!filePathToBeDeleted.exists() || !filePathToBeDeleted.isFile()) {
                return ret;
            }

            ret = filePathToBeDeleted.delete();
        } catch (Exception e) {
            // Ignore
        }
        return ret;
    }

    /**
     * 判断是否存在，若不存在则创建目录
     */
    public static void isDirExist(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return;
        }
        File fileDir = new File(dir);
        if (!fileDir.exists()) {
            // Also creates missing parent directories; whether creation succeeded is not checked.
            fileDir.mkdirs();
        }
    }

    public static String readFile(String filePath) {
        InputStreamReader input = null;
        String ret;
        try {
            // Decodes with the platform default charset and reads 100 chars at a time until read
            // returns -1.
            input = new InputStreamReader(new FileInputStream(filePath));
            char[] buffer = new char[100];
            StringBuilder str = new StringBuilder();
            while (true) {
                int actsize = input.read(buffer);
                if (actsize != -1) {
                    str.append(buffer, 0, actsize);
                } else {
                    ret = str.toString();
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing file, returns an empty string, which looks the same
            // as an empty file.
            ret = "";
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    Logger.e("", e);
                }
            }
        }
        return ret;
    }

    public static boolean saveFile(String filePath, String data) {
        boolean b = false;
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            File f = new File(filePath);
            // Overwrites any existing file, encoding with the default charset.
            fw = new FileWriter(f);
            bw = new BufferedWriter(fw);
            bw.write(data);
            bw.flush();
            b = true;
        } catch (Exception e) {
            Logger.e("", e);
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (Exception e) {
                    Logger.e("", e);
                }
            }
            // Covers the case where bw was never created; after bw.close the writer is already
            // closed, and closing it again has no effect.
            if (fw != null) {
                try {
                    fw.close();
                } catch (Exception e) {
                    Logger.e("", e);
                }
            }
        }
        return b;

    }
}
