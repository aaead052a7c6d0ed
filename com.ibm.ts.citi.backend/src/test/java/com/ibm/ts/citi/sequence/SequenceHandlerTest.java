/*
 * Runs SequenceHandler on sequences written as XML files into a temporary folder that
 * citi.config.dir points at. An id such as seq_SAVE-OUT names seq/SAVE-OUT.xml, and each STEP
 * pairs a config file id with a content bean id. The tests check that steps run in order on the
 * bean, that an error code or a _BREAK key stops the remaining steps, and that a sequence keeps
 * the bean it was handed when it was built.
 */
package com.ibm.ts.citi.sequence;

import com.ibm.ts.citi.common.CitiCommandCodes;
import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.model.ModelCommand;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SequenceHandlerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File configs;

    @Before
    public void setup() throws Exception {
        configs = tmp.newFolder("configs");
        // The custom folder is cleared so that a value set by another test in the same JVM plays
        // no part here.
        System.setProperty("citi.config.dir", configs.getPath());
        System.clearProperty("citi.custom.config.dir");
        // A file's path under the folder becomes its id with the slash turned into an underscore:
        // xml/READ.xml is xml_READ.
        write("xml/READ.xml", "<CONFIG><TYPE>CONFIG-XML</TYPE><ACTION>READ</ACTION></CONFIG>");
        write("file/SAVE.xml", "<CONFIG><TYPE>CONFIG-FILE</TYPE><ACTION>SAVE</ACTION></CONFIG>");
        write("seq/SAVE-OUT.xml", "<SEQUENCE><TYPE>CONFIG-SEQUENCE</TYPE>"
                + "<STEP CONFIG=\"xml_READ\" CONTENT=\"\"/><STEP CONFIG=\"file_SAVE\" CONTENT=\"\"/></SEQUENCE>");
    }

    private void write(String name, String text) throws Exception {
        File f = new File(configs, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns the model's bean for id rather than the local one, so that later addValue calls
     * reach the bean the sequence will use.
     */
    private DataBean addModelBean(String id, byte[] contents) {
        DataBean bean = new DataBean();
        bean.addValue("DATABEAN_ID", id);
        bean.addValue("FILE_CONTENTS", contents);
        ModelCommand.getInstance().addDataBean(bean);
        return ModelCommand.getInstance().getDataBean(id);
    }

    @Test
    public void readThenSaveStepsLeaveTheFile() throws Exception {
        File out = new File(tmp.getRoot(), "out.txt");
        // step 1 reads the file name from model/OUT.xml into the model bean, step 2 saves its contents
        write("model/OUT.xml", "<CONTENT><FILENAME>" + out.getPath() + "</FILENAME></CONTENT>");
        addModelBean("model_OUT", "hello".getBytes(StandardCharsets.UTF_8));

        // Both steps have CONTENT="", so each works on model_OUT, the bean named by the second
        // argument.
        new SequenceHandler("seq_SAVE-OUT", "model_OUT", "").run();

        Assert.assertEquals("hello", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void eachSequenceKeepsTheBeanHandedToItWhenItsIdIsStoredAgainBeforeItRuns() throws Exception {
        // two files opened at once: each is stored under one id and its sequence started before the first runs
        File one = new File(tmp.getRoot(), "one.txt"), two = new File(tmp.getRoot(), "two.txt");
        write("seq/SAVE.xml", "<SEQUENCE><STEP CONFIG=\"file_SAVE\" CONTENT=\"\"/></SEQUENCE>");
        // FILENAME is added to the bean the model holds under model_FILES at this point.
        addModelBean("model_FILES", "1".getBytes(StandardCharsets.UTF_8)).addValue("FILENAME", one.getPath());
        SequenceHandler first = new SequenceHandler("seq_SAVE", "model_FILES", null);
        // Storing under the same id again replaces the model's entry before either sequence has
        // run; one.txt must still get "1", so the first handler has to keep the bean it got when
        // it was built rather than look the id up again when run.
        addModelBean("model_FILES", "2".getBytes(StandardCharsets.UTF_8)).addValue("FILENAME", two.getPath());
        SequenceHandler second = new SequenceHandler("seq_SAVE", "model_FILES", null);

        first.run();
        second.run();

        Assert.assertEquals("1", new String(Files.readAllBytes(one.toPath()), StandardCharsets.UTF_8));
        Assert.assertEquals("2", new String(Files.readAllBytes(two.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void stepWithErrorEndsTheSequence() throws Exception {
        File out = new File(tmp.getRoot(), "never.txt");
        write("file/LOAD.xml", "<CONFIG><TYPE>CONFIG-FILE</TYPE><ACTION>LOAD</ACTION></CONFIG>");
        write("seq/LOAD-SAVE.xml", "<SEQUENCE><STEP CONFIG=\"file_LOAD\" CONTENT=\"\"/>"
                + "<STEP CONFIG=\"file_SAVE\" CONTENT=\"model_OTHER\"/></SEQUENCE>");
        // FILENAME points at a file that does not exist, so the LOAD step sets ERROR and
        // FILE_NOT_FOUND on this bean.
        DataBean bean = addModelBean("model_MISSING", "data".getBytes(StandardCharsets.UTF_8));
        bean.addValue("FILENAME", new File(tmp.getRoot(), "missing.bin").getPath());
        // The second step would save to never.txt through model_OTHER; if that file is missing,
        // the sequence stopped after the failed step.
        addModelBean("model_OTHER", "data".getBytes(StandardCharsets.UTF_8)).addValue("FILENAME", out.getPath());

        new SequenceHandler("seq_LOAD-SAVE", "model_MISSING", "").run();

        Assert.assertEquals("ERROR", CitiCommandCodes.getInstance().getReturnCode(bean));
        Assert.assertEquals("FILE_NOT_FOUND", CitiCommandCodes.getInstance().getExtendedCode(bean));
        Assert.assertFalse(out.exists());
    }

    @Test
    public void breakKeyEndsTheSequenceAndReplacementNamesTheBean() throws Exception {
        File out = new File(tmp.getRoot(), "out2.txt");
        // Reading model/BREAK.xml puts an empty _BREAK key on the bean.
        write("model/BREAK.xml", "<CONTENT><_BREAK/></CONTENT>");
        // #REPLACE# in a CONTENT id is replaced by the third constructor argument, so both steps
        // here work on model_BREAK.
        write("seq/BREAK-SAVE.xml", "<SEQUENCE><STEP CONFIG=\"xml_READ\" CONTENT=\"model_#REPLACE#\"/>"
                + "<STEP CONFIG=\"file_SAVE\" CONTENT=\"model_#REPLACE#\"/></SEQUENCE>");
        DataBean bean = addModelBean("model_BREAK", "data".getBytes(StandardCharsets.UTF_8));
        bean.addValue("FILENAME", out.getPath());

        // "unused" names no bean; both steps give their own CONTENT, so the second argument is not
        // what they work on.
        new SequenceHandler("seq_BREAK-SAVE", "unused", "BREAK").run();

        Assert.assertTrue(bean.containsKey("_BREAK"));
        // The _BREAK key set by the first step stops the sequence before file_SAVE runs, so
        // out2.txt is never written.
        Assert.assertFalse(out.exists());
    }
}
