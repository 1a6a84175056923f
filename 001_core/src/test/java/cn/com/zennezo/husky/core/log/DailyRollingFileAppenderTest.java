/*
 * Drives DailyRollingFileAppender through log4j property configuration into a temporary folder and
 * reads back the files it writes, named base_yyyyMMdd_index.log. Each test sets up logger t to
 * write bare messages, then checks one behaviour: reopening and appending to today's file, finding
 * that file when the base name already ends in .log, moving to the next index once MaxFileSize is
 * passed, and opening a new file when an event's time falls on a later day. The @After method
 * resets log4j so no appender carries over into the next test.
 */
package cn.com.zennezo.husky.core.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DailyRollingFileAppenderTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Logger configure() {
        return configure("app");
    }

    private Logger configure(String base) {
        Properties props = new Properties();
        props.setProperty("log4j.logger.t", "INFO, R");
        props.setProperty("log4j.appender.R", DailyRollingFileAppender.class.getName());
        // File gives only the base path; the files on disk add the day and index, as file() builds
        // them.
        props.setProperty("log4j.appender.R.File", new File(folder.getRoot(), "logs/" + base).getPath());
        // A 1K cap is what the 1100-character message in rollsWhenMaxFileSizeIsReached goes past.
        props.setProperty("log4j.appender.R.MaxFileSize", "1K");
        props.setProperty("log4j.appender.R.BuffSize", "8K");
        props.setProperty("log4j.appender.R.layout", "org.apache.log4j.PatternLayout");
        props.setProperty("log4j.appender.R.layout.ConversionPattern", "%m%n");
        PropertyConfigurator.configure(props);
        return Logger.getLogger("t");
    }

    /**
     * Builds the name expected for an event time, formatting the day in the JVM's default time
     * zone.
     */
    private File file(String base, long time, int index) {
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date(time));
        return new File(folder.getRoot(), "logs/" + base + "_" + day + "_" + index + ".log");
    }

    private String read(String base, long time, int index) throws IOException {
        return new String(Files.readAllBytes(file(base, time, index).toPath()), StandardCharsets.UTF_8);
    }

    @After
    public void reset() {
        LogManager.resetConfiguration();
    }

    @Test
    public void writesDailyFileAndReopensIt() throws IOException {
        configure().info("first");
        // Resetting between the writes makes the second configuration open the same day file
        // again, so the assert shows it appends rather than truncates.
        LogManager.resetConfiguration();
        configure().info("second");
        // Carriage returns are stripped because %n writes the platform line separator.
        assertEquals("first\nsecond\n", read("app", System.currentTimeMillis(), 1).replace("\r", ""));
    }

    @Test
    public void reopensDailyFileWhenBaseNameHoldsLogSuffix() throws IOException {
        // The base already ends in .log, yet the expected file is app.log_day_1.log; writing it
        // first checks that the appender finds it and appends.
        File earlier = file("app.log", System.currentTimeMillis(), 1);
        earlier.getParentFile().mkdirs();
        Files.write(earlier.toPath(), "first\n".getBytes(StandardCharsets.UTF_8));
        configure("app.log").info("second");
        assertEquals("first\nsecond\n", read("app.log", System.currentTimeMillis(), 1).replace("\r", ""));
    }

    @Test
    public void rollsWhenMaxFileSizeIsReached() throws IOException {
        Logger logger = configure();
        // 1100 characters pass the 1K limit, so the following event has to land in index 2.
        char[] big = new char[1100];
        Arrays.fill(big, 'x');
        logger.info(new String(big));
        logger.info("next");
        assertTrue(read("app", System.currentTimeMillis(), 1).startsWith("xxx"));
        assertTrue(read("app", System.currentTimeMillis(), 2).startsWith("next"));
    }

    @Test
    public void opensNewFileOnNextDay() throws IOException {
        Logger logger = configure();
        long tomorrow = System.currentTimeMillis() + DAY;
        // An explicit timestamp one day ahead moves the event to tomorrow's file without waiting
        // for midnight.
        logger.callAppenders(new LoggingEvent(Logger.class.getName(), logger, tomorrow, Level.INFO, "later", null));
        assertTrue(read("app", tomorrow, 1).startsWith("later"));
    }
}
