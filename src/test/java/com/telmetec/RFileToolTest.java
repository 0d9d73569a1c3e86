/*
 * Tests a tool that turns an Android R.java source into public.xml and ids.xml inside a values
 * folder. Each test writes its input through writeR into a fresh JUnit temp directory, calls the
 * tool with the replacement character '8', then reads the outputs back through read. The cases
 * cover normal output, an empty R file overwriting old outputs, a missing R file, and an
 * unwritable target.
 */
package com.telmetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RFileToolTest {

    /**
     * A new directory per test keeps the file count in missingRFileWritesNothing limited to what
     * the tool created.
     */
    @TempDir
    Path dir;

    /**
     * The input is always named R.java in the temp directory, so valuesFolder and the R file share
     * one place unless a test passes another path.
     */
    private Path writeR(String content) throws IOException {
        return Files.writeString(dir.resolve("R.java"), content);
    }

    private String read(String name) throws IOException {
        return Files.readString(dir.resolve(name));
    }

    @Test
    void writesPublicAndIdsXmlFromAndroidRFile() throws IOException {
        Path r = writeR("package com.example.app;\n\n"
                + "public final class R {\n"
                + "    public static final class id {\n"
                + "        public static final int button=0x7f030012;\n"
                + "    }\n"
                + "    public static final class string {\n"
                + "        public static final int app_name=0x7f050000;\n"
                + "    }\n"
                + "    public static final class styleable {\n"
                + "        public static final int[] MyView={\n"
                + "            0x7f010000\n"
                + "        };\n"
                + "        public static final int MyView_colorAccent=0;\n"
                + "    }\n"
                + "}\n");

        // The '8' replaces one digit of each id: 0x7f030012 is expected as 0x7f038012 and
        // 0x7f050000 as 0x7f058000.
        RFileTool.readRJavaFileAndGeneratePublicXml(r.toString(), dir.toString(), '8');

        // Both styleable entries, the int[] array and the index MyView_colorAccent, are expected
        // to be left out, and entries keep the R file's order.
        assertEquals("<resources>\n"
                + "    <public type=\"id\" name=\"button\" id=\"0x7f038012\" />\n"
                + "    <public type=\"string\" name=\"app_name\" id=\"0x7f058000\" />\n"
                + "</resources>\n", read("public.xml"));
        // Only entries from the id class appear here, listed by name without an id attribute.
        assertEquals("<resources>\n"
                + "    <item type=\"id\" name=\"button\" />\n"
                + "</resources>\n", read("ids.xml"));
    }

    @Test
    void overwritesBothFilesWithRootElementWhenNothingMatches() throws IOException {
        // No nested resource classes means no entries, so only the bare root element is expected.
        Path r = writeR("public final class R {\n}\n");
        Files.writeString(dir.resolve("public.xml"), "old public");
        Files.writeString(dir.resolve("ids.xml"), "old ids");

        RFileTool.readRJavaFileAndGeneratePublicXml(r.toString(), dir.toString(), '8');

        assertEquals("<resources>\n</resources>\n", read("public.xml"));
        assertEquals("<resources>\n</resources>\n", read("ids.xml"));
    }

    @Test
    void missingRFileWritesNothing() throws IOException {
        RFileTool.readRJavaFileAndGeneratePublicXml(dir.resolve("R.java").toString(), dir.toString(), '8');

        // writeR is never called, so a zero count shows that neither output was created.
        assertEquals(0, dir.toFile().list().length);
    }

    @Test
    void writeErrorIsPrintedNotThrown() throws IOException {
        Path r = writeR("public static final class id { public static final int a=0x7f030000; }\n");
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes the printed error reach the buffer before System.err is restored.
        System.setErr(new PrintStream(printed, true));
        try {
            // valuesFolder names the plain file R.java, so neither file can be written.
            RFileTool.readRJavaFileAndGeneratePublicXml(r.toString(), r.toString(), '8');
        } finally {
            System.setErr(err);
        }

        assertTrue(printed.toString().contains("IOException"), printed.toString());
        // Since r is a plain file, nothing can exist beneath it, which confirms no output landed
        // there.
        assertFalse(Files.exists(r.resolve("public.xml")));
    }
}
