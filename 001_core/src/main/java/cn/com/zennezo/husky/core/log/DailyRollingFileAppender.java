/*
 * A log4j appender that writes to files named basename_yyyyMMdd_N.log, from a base path, the
 * event's day and a running index. Each event first checks whether its timestamp has passed the
 * next local midnight, and after writing it checks the current file's byte count. Either case
 * calls rollOver, which picks the file through getLogFile and swaps in a new writer. getLogFile
 * passes the chosen file's existing length through offset to setWriter, so the size count carries
 * on across restarts. activateOptions must run after the setters and before any event, since it
 * creates the date format and opens the first file.
 */
package cn.com.zennezo.husky.core.log;

import cn.com.zennezo.husky.core.cfg.UnitNumber;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.log4j.Layout;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.apache.log4j.helpers.CountingQuietWriter;
import org.apache.log4j.spi.LoggingEvent;

public class DailyRollingFileAppender extends WriterAppender {

    /** 默认log文件最大的大小 */
    private static final long DEFAULT_MAX_FILE_SIZE = 10485760L;

    /**
     * Character capacity of the BufferedWriter wrapped around each file stream.
     */
    private static final int DEFAULT_BUFF_SIZE = 128;

    // ----------------------------------------------------------------------------
    private String basename;

    private DateFormat format;

    private long maxFileSize = DEFAULT_MAX_FILE_SIZE;

    private int buffSize = DEFAULT_BUFF_SIZE;

    /**
     * Epoch millis of the next local midnight; an event at or after it starts a new day's file.
     */
    private long nextCheck;

    /**
     * Byte length already in the file being opened. getLogFile sets it, and setWriter reads it as
     * the writer's starting count.
     */
    private long offset;

    // ----------------------------------------------------------------------------

    public void setFile(final String basename) {
        if (basename == null || basename.isEmpty()) {
            this.errorHandler.error("bad filename");
            this.basename = "";
            return;
        }
        this.basename = basename;
    }

    public void setMaxFileSize(final String maxFileSize) {
        // Accepts unit text, so "10MB" becomes 10485760 bytes.
        UnitNumber byteNumber = new UnitNumber(maxFileSize);
        this.maxFileSize = byteNumber.getValue();
    }

    public void setBuffSize(final String buffSize) {
        UnitNumber byteNumber = new UnitNumber(buffSize);
        this.buffSize = (int) byteNumber.getValue();
    }

    @Override
    public void activateOptions() {
        this.format = new SimpleDateFormat("yyyyMMdd");
        rollOver(System.currentTimeMillis());
    }

    @Override
    public boolean requiresLayout() {
        return true;
    }

    /**
     * 输出到文件,
     * 
     * @param event 事件
     */
    @Override
    public void subAppend(final LoggingEvent event) {
        long timeStamp = event.getTimeStamp();
        if (timeStamp >= this.nextCheck) {
            rollOver(timeStamp);
        }
        super.subAppend(event); // auto flush
        // 超过单个日志文件大小限制的话，切分
        if (((CountingQuietWriter) this.qw).getCount() >= this.maxFileSize) {
            // On this call getLogFile finds the current file at or above the limit and moves to
            // the next index.
            rollOver(timeStamp);
        }
    }

    private void rollOver(final long timeStamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeStamp);
        String dateStr = this.format.format(c.getTime());
        String filename = this.basename + "_" + dateStr;
        File file = new File(filename);

        File logFile = getLogFile(file);
        try {
            // Opens in append mode, so restarting into a file under the limit keeps its earlier
            // content. The old writer is closed only after the new stream has opened.
            OutputStream os = new FileOutputStream(logFile, true);
            Writer writer = createWriter(os);
            if (this.qw != null) {
                this.qw.close();
            }
            setWriter(new BufferedWriter(writer, this.buffSize));
        } catch (IOException e) {
            this.errorHandler.error("can not create log writer!", e, -1);
        }
        // Advances to midnight at the start of the next day in the default time zone.
        c.add(Calendar.DATE, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        this.nextCheck = c.getTimeInMillis();
    }

    private File getLogFile(final File file) {
        File parent = file.getAbsoluteFile().getParentFile();
        File logFile = null;
        if (!parent.exists()) {
            parent.mkdirs();
        }
        if (parent.isDirectory()) {

            final String prefix = file.getName() + "_";
            final String suffix = ".log";
            String[] subFiles = parent.list((dir, fileName) -> {
                boolean prefixMatch = fileName.startsWith(prefix);
                boolean suffixMatch = fileName.endsWith(suffix);
                return prefixMatch && suffixMatch;
            });

            // The index lies between the prefix and ".log", and names whose middle is not an
            // integer are skipped. For example, with _1.log and _3.log present, maxIdx is 3; with
            // no files it stays 1.
            int begin = prefix.length();
            int maxIdx = 1;
            for (String name : subFiles) {
                int end = name.lastIndexOf(suffix);
                String idxStr = name.substring(begin, end);
                try {
                    int idx = Integer.parseInt(idxStr);
                    maxIdx = Math.max(maxIdx, idx);
                } catch (NumberFormatException e) {
                    continue;
                }
            }

            String nextLogFileName = prefix + maxIdx + suffix;
            logFile = new File(parent, nextLogFileName);
            long logFileLength = logFile.length();
            // If that file is already full, for example _3.log at 10485760 bytes, the next index
            // _4.log is used and counting starts at 0.
            if (logFile.length() >= this.maxFileSize) {
                nextLogFileName = prefix + (++maxIdx) + suffix;
                logFile = new File(parent, nextLogFileName);
                this.offset = 0;
            } else {
                this.offset = logFileLength;
            }

        } else {
            this.errorHandler.error("can not create log file");
        }
        return logFile;
    }

    /**
     * Get the default <code>SimpleLayout</code>.
     * 
     */
    @Override
    public Layout getLayout() {
        if (this.layout == null) {
            this.layout = new SimpleLayout();
        }
        return this.layout;
    }

    @Override
    public synchronized void setWriter(final Writer writer) {
        // reset closes any current writer before the counting writer takes over. setCount must
        // happen here so the size check in subAppend includes bytes written before this writer
        // opened.
        reset();
        CountingQuietWriter cqw = new CountingQuietWriter(writer, this.errorHandler);
        cqw.setCount(this.offset);
        this.qw = cqw;

        writeHeader();
    }

}
