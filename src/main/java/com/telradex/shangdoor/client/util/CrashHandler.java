/*
 * Installs itself as the process-wide default uncaught-exception handler and remembers the handler
 * it replaced. On a crash it first writes the stack trace, with version, model and SDK level, to a
 * new log file. It then passes the same thread and exception on to the previous handler, so the
 * usual crash handling still follows.
 */
package com.telradex.shangdoor.client.util;

import android.content.Context;
import android.os.Build;

import com.telradex.shangdoor.client.base.Constant;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃收集: 未捕获的异常写入 crash 目录, 再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Skipping a second install keeps defaultHandler from pointing at this instance, which
        // would make uncaughtException call itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 保存崩溃信息到文件
     */
    private void saveCrashInfo(Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA).format(new Date());
        File dir = new File(Constant.SAVED_CRASH_DIR_PATH);
        // The added millisecond clock keeps two crashes in the same second from sharing a file
        // name.
        File file = new File(dir, "crash-" + time + "-" + System.currentTimeMillis() + ".log");
        try {
            dir.mkdirs();
            FileWriter out = new FileWriter(file);
            out.write("version=" + ApkUtil.getVersionName() + "\nmodel=" + Build.MODEL + "\nsdk=" + Build.VERSION.SDK_INT + "\n" + writer);
            out.close();
        } catch (Exception e) {
            // Failures while writing are only logged, so the crash still reaches the previous
            // handler.
            SMBLog.e("CrashHandler", "save crash failed: " + e.getMessage());
        }
    }
}
