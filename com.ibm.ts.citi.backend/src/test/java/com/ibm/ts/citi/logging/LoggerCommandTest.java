/*
 * Checks that a LoggerCommand message ends up in citi_0.log in the folder named by the
 * citi.log.dir property, and that CitiInputQueue.pop waits on an empty queue until a push arrives.
 */
package com.ibm.ts.citi.logging;

import com.ibm.ts.citi.common.CitiInputQueue;
import com.ibm.ts.citi.model.DataBean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Assert;
import org.junit.Test;

public class LoggerCommandTest {

    @Test
    public void messageLandsInCitiLogDir() throws Exception {
        // surefire sets citi.log.dir before any logger thread starts
        File log = new File(System.getProperty("citi.log.dir"), "citi_0.log");
        // nanoTime makes the message unique, so text left in the log by an earlier run cannot pass
        // the check.
        String message = "logger test " + System.nanoTime();

        DataBean config = new DataBean();
        config.addValue(LoggerCommand.KEY_LOGLEVEL, "INFO");
        // The level is set to INFO before the INFO message is logged.
        LoggerCommand.getInstance().execute(config, null);
        LoggerCommand.getInstance().execute("INFO", "LoggerCommandTest", "messageLandsInCitiLogDir", message);

        String text = "";
        // The log is written asynchronously, so the test polls up to 100 times at 50 ms, about 5
        // seconds, and stops as soon as the message shows up.
        for (int i = 0; i < 100 && !text.contains(message); i++) {
            Thread.sleep(50);
            if (log.exists())
                text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        }
        Assert.assertTrue(text.contains(message));
        // The line is expected to carry the class and method names separated by one space.
        Assert.assertTrue(text.contains("LoggerCommandTest messageLandsInCitiLogDir"));
    }

    @Test
    public void popOnAnEmptyQueueWaitsForThePush() throws Exception {
        CitiInputQueue queue = CitiInputQueue.getInstance("LoggerCommandTest");
        FutureTask<DataBean> pop = new FutureTask<DataBean>(queue::pop);
        new Thread(pop).start();
        // After 200 ms the pop must still be waiting, which shows it blocks on an empty queue
        // instead of returning.
        Thread.sleep(200);
        Assert.assertFalse(pop.isDone());

        DataBean bean = new DataBean();
        bean.addValue("TYPE", "pushed");
        queue.push(bean);
        // The 5-second timeout makes the test fail with a TimeoutException instead of hanging if
        // the push never wakes the pop.
        Assert.assertEquals("pushed", pop.get(5, TimeUnit.SECONDS).getStringValue("TYPE", 0));
    }
}
