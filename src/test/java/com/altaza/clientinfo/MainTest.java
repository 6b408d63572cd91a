/*
 * Runs Main end to end with a settings file and typed input, capturing what it prints. The first
 * run uses the XML service against a TestControlCentre answering with a sample client list. The
 * second uses the demo service with nothing listening.
 */
package com.altaza.clientinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String run(String service, int port, String typed) throws Exception {
        File settings = folder.newFile();
        Files.writeString(settings.toPath(), "persistDir=" + folder.getRoot().getPath() + "\ncontrolHost=127.0.0.1\n"
                + "controlPort=" + port + "\nclientVerifyCmd=clientVerify\nclientVerifyService=" + service + "\n");
        // System.in and System.out are swapped for the run and restored in finally, so a failing
        // start cannot leave later tests without a console.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream(typed.getBytes()));
            System.setOut(new PrintStream(printed, true));
            Main.main(new String[] { settings.getPath() });
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    public void startsAndTakesTypedCommands() throws Exception {
        Files.copy(Paths.get("data/ec_verify.xml"), folder.getRoot().toPath().resolve("ec_verify.xml"));
        try (TestControlCentre centre = new TestControlCentre()) {
            centre.answer = Files.readString(Paths.get("stubs/data/clientVerify.xml"));
            String printed = run("xml", centre.server.getLocalPort(),
                    "clientVerify\necVerify\nsetEcVerify 2\ncancelEcVerify 2\nnoSuch 1\n");
            assertEquals("clientVerify true\necVerify true\nsetEcVerify true\ncancelEcVerify true\n"
                    + "unknown command: noSuch\n", printed);
            // The configured command has no ${...} variables, so it reaches the centre unchanged.
            assertEquals("clientVerify", centre.command);
        }
        assertTrue(new File(folder.getRoot(), "client_verify.xml").isFile());

        // A port taken from a centre that is then closed has nothing listening. The demo run still
        // prints true, and its EC task reads the library copied for the first run.
        int closedPort;
        try (TestControlCentre closed = new TestControlCentre()) {
            closedPort = closed.server.getLocalPort();
        }
        assertEquals("clientVerify true\n", run("demo", closedPort, "clientVerify\n"));
    }
}
