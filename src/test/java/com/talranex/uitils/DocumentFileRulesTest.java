package com.talranex.uitils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** The document lists' file kinds and codes, and the file rules that font caching rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocumentFileRulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void documentsGetTheirKindAndCodeBySuffix() {
        // As the document lists set it: the kind of the path, then the kind's code.
        assertEquals(1, FileManager.getFileTypeCode(FileManager.getFileType("/docs/Report.PDF")));
        assertEquals(2, FileManager.getFileTypeCode(FileManager.getFileType(".docx")));
        assertEquals(3, FileManager.getFileTypeCode(FileManager.getFileType("slides.pptx")));
        assertEquals(4, FileManager.getFileTypeCode(FileManager.getFileType("table.csv")));
        assertEquals(5, FileManager.getFileTypeCode(FileManager.getFileType("notes.txt")));
        assertEquals(6, FileManager.getFileTypeCode(FileManager.getFileType("photo.JPEG")));
        assertEquals("other", FileManager.getFileType("archive"));
        assertEquals(0, FileManager.getFileTypeCode(FileManager.getFileType(null)));
    }

    @Test
    public void renamesNeverOverwriteAndUnreadableFilesAreSkipped() throws Exception {
        File gz = tmp.newFile("download.gz");
        File taken = tmp.newFile("font.gz");
        assertFalse(PathUtils.rename(gz.getPath(), "font.gz"));
        assertTrue(gz.exists() && taken.exists());
        assertTrue(PathUtils.rename(gz.getPath(), "other.gz"));
        assertTrue(new File(tmp.getRoot(), "other.gz").exists());

        File a = tmp.newFile("a.txt");
        Files.write(a.toPath(), "ab".getBytes(StandardCharsets.UTF_8));
        File missing = new File(tmp.getRoot(), "missing.txt");
        assertEquals("ab", PathUtils.readFilesContent(Arrays.asList(missing, a)));
    }
}
