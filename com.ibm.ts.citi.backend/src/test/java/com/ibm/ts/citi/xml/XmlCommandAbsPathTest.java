/*
 * Checks two ways XmlCommand finds files: a READ with ABS_PATH loads DATABEAN_ID plus .xml from
 * that folder only when the folder is below an allowed root, and getCitiConfigFilename resolves an
 * id inside citi.custom.config.dir. Both tests set system properties, which are cleared after each
 * one.
 */
package com.ibm.ts.citi.xml;

import com.ibm.ts.citi.model.DataBean;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * XmlCommand reads a file given by ABS_PATH only below the folders the program uses (here citi.dir).
 */
public class XmlCommandAbsPathTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void cleanup() {
        // System properties are shared by the whole JVM, so clearing them keeps these roots from
        // reaching other tests.
        System.clearProperty("citi.dir");
        System.clearProperty("citi.custom.config.dir");
    }

    private DataBean read(File dir) {
        DataBean config = new DataBean();
        config.addValue("ACTION", "READ");
        DataBean content = new DataBean();
        content.addValue("ABS_PATH", dir.getPath());
        // DATABEAN_ID names the file: custom-settings gives custom-settings.xml in the ABS_PATH
        // folder.
        content.addValue("DATABEAN_ID", "custom-settings");
        new XmlCommand().execute(config, content);
        return content;
    }

    @Test
    public void absPathReadOnlyBelowAllowedRoots() throws Exception {
        File allowed = tmp.newFolder("home");
        File other = tmp.newFolder("other");
        Files.write(new File(allowed, "custom-settings.xml").toPath(), "<S><CONFIG_DIRECTORY>c</CONFIG_DIRECTORY></S>".getBytes());
        Files.write(new File(other, "custom-settings.xml").toPath(), "<S><CONFIG_DIRECTORY>c</CONFIG_DIRECTORY></S>".getBytes());
        System.setProperty("citi.dir", allowed.getPath());

        Assert.assertEquals("c", read(allowed).getStringValue("CONFIG_DIRECTORY", 0));
        // The same file in a sibling folder outside citi.dir is not read, so the key stays absent.
        Assert.assertNull(read(other).getValue("CONFIG_DIRECTORY", 0));
    }

    @Test
    public void configFileFoundInCustomConfigDirWithoutTrailingSeparator() throws Exception {
        File configs = tmp.newFolder("configs");
        File seq = new File(configs, "seq");
        seq.mkdir();
        Files.write(new File(seq, "ITDT-Startup.xml").toPath(), "<SEQUENCE/>".getBytes());
        // The folder is set with no trailing separator, so the lookup has to add one before
        // seq/ITDT-Startup.xml.
        System.setProperty("citi.custom.config.dir", configs.getPath());

        // The id seq_ITDT-Startup has to resolve to the seq/ITDT-Startup.xml written above for the
        // file to be readable.
        Assert.assertTrue(new File(XmlCommand.getCitiConfigFilename("seq_ITDT-Startup")).canRead());
    }
}
