/*
 * Runs the socket path from end to end: a startup sequence reads app/GLOBAL.xml and connects,
 * beans that come back are matched by _ID against GLOBAL's rules, and the sequence a rule names
 * runs on them. After STOP, a further SEND must fail. All settings come from system properties and
 * from config files written into a temporary folder, so the test needs no installed configuration.
 */
package com.ibm.ts.citi.socket;

import com.ibm.ts.citi.common.CitiCommandCodes;
import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.model.ModelCommand;
import com.ibm.ts.citi.sequence.SequenceHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The startup sequence connects through SocketCommand to the libitdt stand-in (built by the stubs
 * module, citi.app.plugin points at it); what is sent comes back through ReceiverThread, which runs
 * the sequence app/GLOBAL.xml names for it.
 */
public class SocketCommandTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File configs;

    private void write(String name, String text) throws Exception {
        File f = new File(configs, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static DataBean action(String action) {
        DataBean config = new DataBean();
        config.addValue("ACTION", action);
        return config;
    }

    /**
     * Polls the model up to 100 times at 50 ms, about 5 seconds, for a bean under id that already
     * holds key, because replies are handled on the receiver thread; it returns null on timeout so
     * the caller's assertNotNull fails.
     */
    private static DataBean waitForBean(String id, String key) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            DataBean bean = ModelCommand.getInstance().getDataBean(id);
            if (bean != null && bean.getValue(key, 0) != null)
                return bean;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void sentBeansComeBackAndSendAfterStopFails() throws Exception {
        // Fails early with a clear message when the shared library under citi.app.plugin cannot be
        // read, instead of failing later inside CONNECT.
        Assert.assertTrue("stand-in not built", new File(System.getProperty("citi.app.plugin"), "lib/libitdt64.so").canRead());
        configs = tmp.newFolder("configs");
        System.setProperty("citi.config.dir", configs.getPath());
        System.clearProperty("citi.custom.config.dir");
        System.setProperty("citi.dir", tmp.newFolder("citi").getPath());
        System.setProperty("PLUGIN_NAME", "CITI");
        // 9.8.7 is the value the first returning bean's PACKAGE VERSION is checked against.
        System.setProperty("PLUGIN_VERSION", "9.8.7");
        write("xml/READ.xml", "<CONFIG><TYPE>CONFIG-XML</TYPE><ACTION>READ</ACTION></CONFIG>");
        write("file/SAVE.xml", "<CONFIG><TYPE>CONFIG-FILE</TYPE><ACTION>SAVE</ACTION></CONFIG>");
        write("model/GETBEAN.xml", "<CONFIG><TYPE>CONFIG-MODEL</TYPE><ACTION>GETBEAN</ACTION></CONFIG>");
        write("socket/CONNECT.xml", "<CONFIG><TYPE>CONFIG-SOCKET</TYPE><ACTION>CONNECT</ACTION></CONFIG>");
        // Each RULE compares KEY0 of a returned bean with COMP0 and names the sequence to run: _ID
        // 121 runs seq_VERSION and _ID 7 runs seq_ECHO-SAVE, with the second key pair left empty.
        write("app/GLOBAL.xml", "<GLOBAL>"
                + "<RULE KEY0=\"_ID\" COMP0=\"121\" KEY1=\"\" COMP1=\"\" SEQ_CONFIG=\"seq_VERSION\"/>"
                + "<RULE KEY0=\"_ID\" COMP0=\"7\" KEY1=\"\" COMP1=\"\" SEQ_CONFIG=\"seq_ECHO-SAVE\"/></GLOBAL>");
        // GLOBAL is read before socket_CONNECT, so the rules are already in the model when the
        // first bean comes back.
        write("seq/STARTUP.xml", "<SEQUENCE><STEP CONFIG=\"xml_READ\" CONTENT=\"app_GLOBAL\"/>"
                + "<STEP CONFIG=\"socket_CONNECT\" CONTENT=\"\"/></SEQUENCE>");
        write("seq/VERSION.xml", "<SEQUENCE><STEP CONFIG=\"model_GETBEAN\" CONTENT=\"\"/></SEQUENCE>");
        write("seq/ECHO-SAVE.xml", "<SEQUENCE><STEP CONFIG=\"file_SAVE\" CONTENT=\"\"/></SEQUENCE>");

        new SequenceHandler("seq_STARTUP", "StartupBean", "").run();
        // CONNECT's step has CONTENT="", so the return code it sets lands on StartupBean.
        Assert.assertEquals("NO_ERROR", CitiCommandCodes.getInstance().getReturnCode(ModelCommand.getInstance().getDataBean("StartupBean")));

        // JniServer's first bean (package name and version) came back and was matched by _ID 121
        DataBean version = waitForBean("content_remote-121", "PACKAGE VERSION");
        Assert.assertNotNull(version);
        Assert.assertEquals("9.8.7", version.getValue("PACKAGE VERSION", 0));

        // a bean sent through SocketCommand comes back and its sequence saves the file it carries
        File out = new File(tmp.getRoot(), "echo.bin");
        DataBean bean = new DataBean();
        bean.addValue("_ID", Integer.valueOf(7));
        bean.addValue("FILENAME", out.getPath());
        bean.addValue("FILE_CONTENTS", new byte[] {1, 2, 3});
        // With the server connected and no connect under way, SEND goes straight to sendDataBean,
        // and NO_ERROR means the bean was reported as sent; the file appears only once the echo
        // comes back and seq_ECHO-SAVE runs.
        SocketCommand.getInstance().execute(action("SEND"), bean);
        Assert.assertEquals("NO_ERROR", CitiCommandCodes.getInstance().getReturnCode(bean));
        // Waits until the file holds all three bytes, not merely until it exists, giving up after
        // about 5 seconds.
        for (int i = 0; i < 100 && !(out.exists() && out.length() == 3); i++)
            Thread.sleep(50);
        Assert.assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(out.toPath()));

        DataBean stop = new DataBean();
        // STOP ends the receiver and, if the server is connected, the server too, and sets
        // NO_ERROR either way.
        SocketCommand.getInstance().execute(action("STOP"), stop);
        DataBean late = new DataBean();
        late.addValue("_ID", Integer.valueOf(7));
        // STOP leaves the stopped server in its field, so this failure comes from sendDataBean no
        // longer reporting the bean as sent.
        SocketCommand.getInstance().execute(action("SEND"), late);
        Assert.assertEquals("ERROR", CitiCommandCodes.getInstance().getReturnCode(late));
        Assert.assertEquals("SOCKET_NOT_CONNECTED", CitiCommandCodes.getInstance().getExtendedCode(late));
    }
}
