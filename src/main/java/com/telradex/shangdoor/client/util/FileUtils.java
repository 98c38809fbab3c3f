/*
 * Static helpers create, delete and test files and directories by path and copy an InputStream
 * into a file. An instance only holds the external storage root. write2SDFromInput reports
 * cumulative byte counts to FileAsyncTask's progress callback, which turns them into a download
 * percentage.
 */
package com.telradex.shangdoor.client.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 写文件到SD卡中的工具类
 * <p/>
 * 可以根据路径创建SD卡中的文件或文件夹
 * 下载写入SD卡中
 * 从流数据写入数据
 */
public class FileUtils {

    private String SDPATH;

    public FileUtils() {
        // The root path ends with "/", so callers can append a relative name directly.
        SDPATH = Environment.getExternalStorageDirectory() + "/";
    }

    /**
     * 获取SD卡的路径
     */
    public String getSDPATH() {
        return SDPATH;
    }

    /**
     * 在SD卡中创建文件
     */
    public static File createSDFile(String fileName) throws IOException {
        File file = new File(fileName);
        // createNewFile returns false when the file already exists; that result is ignored, so an
        // existing file is returned untouched.
        file.createNewFile();
        return file;
    }

    public static void deleteSdFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 在SD卡中创建目录
     */
    public static File createSDDir(String dirName) {
        File dir = new File(dirName);
        dir.mkdirs();
        return dir;
    }

    /**
     * 按给定路径判断文件是否存在
     */
    public static boolean isFileExist(String fileName) {
        File file = new File(fileName);
        return file.exists();
    }

    /**
     * 将输入流写到SD卡
     */
    public static File writer2SDFromIinput(String path, InputStream is) {
        File file = null;
        OutputStream outs = null;
        try {
            // getAbsoluteFile makes sure a relative path still has a parent directory to create.
            createSDDir(new File(path).getAbsoluteFile().getParent());
            file = createSDFile(path);
            outs = new FileOutputStream(file);
            byte[] buf = new byte[512];
            int len = 0;
            // The copy stops at end of stream (-1) and also at a read of 0 bytes.
            while ((len = is.read(buf)) > 0) {
                outs.write(buf, 0, len);
            }
            outs.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                outs.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return file;
    }

    public static void write2SDFromInput(File file, InputStream input, FileAsyncTask.ProgressCallback callback) {
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            long count = 0;// 进度进行计数
            byte buffer[] = new byte[1024 * 4];
            while (true) {
                // count is cumulative, so after two full 4 KB reads the callback receives 8,192,
                // the total written so far.
                int numread = input.read(buffer);
                if (numread == -1) {
                    break;
                }
                output.write(buffer, 0, numread);

                // 更新进度条
                count += numread;
                callback.updateProgress(count);
            }
            output.flush();
            input.close();
            output.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
