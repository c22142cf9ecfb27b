package com.minovik.ivs.utils.crash;

import com.minovik.ivs.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Writes the stack trace of each uncaught exception to its own text file on mounted storage, then
 * hands the exception to the handler that was in place before, which ends the app.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * The handler in place when this one was made. A CrashHandler put in place earlier is passed
     * over for the one it would hand on to, so each crash is written once.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        defaultHandler = previous instanceof CrashHandler ? ((CrashHandler) previous).defaultHandler : previous;
    }

    @Override
    public void uncaughtException(Thread t, Throwable throwable) {
        StringWriter stackTrace = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stackTrace);
        throwable.printStackTrace(printWriter);
        printWriter.close();
        writeCrashLog(stackTrace.toString());
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, throwable);
        }
    }

    private void writeCrashLog(String log) {
        String rootPath = StorageUtils.getMountedStoragePath();
        File file = new File(rootPath, "iVS100/Crashes/");
        if (!file.exists())
            file.mkdirs();
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // Names follow yyyy_MM_dd_HH_mm_ss.txt. Two crashes in the same second target one file,
        // and the second overwrites the first.
        DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String time = dateFormat.format(date);
        try {
            String fileName = time + ".txt";
            File crashFile = new File(file, fileName);
            FileOutputStream fileOutputStream = new FileOutputStream(crashFile);
            // Encoded with the platform default charset.
            fileOutputStream.write(log.getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
