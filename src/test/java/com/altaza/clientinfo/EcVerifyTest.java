/*
 * Tests XmlEcVerifyService and its task and commands, giving each test a fresh copy of the sample
 * library so that changes written by one test never reach another. The tests check that changes go
 * to the file first and reach memory only on reload, and that an EC's flag covers all its clients.
 * They also check the lookups with their fallbacks, and that bad input keeps both the file and the
 * last loaded map.
 */
package com.altaza.clientinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs on a copy of the sample EC library that the start's settings point at: EC 1 holds client
 * 1001, EC 2 holds 1002 (srcId 1, destId 3) and 1003.
 */
public class EcVerifyTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private XmlEcVerifyService service;

    private Path file;

    @Before
    public void setUp() throws Exception {
        file = folder.getRoot().toPath().resolve("ec_verify.xml");
        Files.copy(Paths.get("data/ec_verify.xml"), file);
        service = new XmlEcVerifyService();
        service.setPersistDir(folder.getRoot().getPath());
    }

    @Test
    public void taskAndCommandLoadLibrary() throws Exception {
        EcVerifyServiceTask task = new EcVerifyServiceTask();
        task.setVerifyService(service);
        task.init();
        task.start();
        assertEquals(2, service.getEcIdFromClientId(1003));

        assertTrue(service.setVerify(1, true));
        // setVerify only rewrites the file, so client 1001 stays allowed until EcVerifyCmd reloads
        // it.
        assertTrue(service.allowedToSend(1001));
        EcVerifyCmd cmd = new EcVerifyCmd();
        cmd.setClientVerifyService(service);
        assertTrue(cmd.execute(null));
        assertFalse(service.allowedToSend(1001));
    }

    @Test
    public void changeCommandBarsAndFreesEc() throws Exception {
        ChangeEcVerifyCmd cmd = new ChangeEcVerifyCmd();
        cmd.setClientVerifyService(service);
        cmd.setStatus(true);
        assertTrue(cmd.execute("2"));
        assertFalse(service.allowedToSend(1002));
        assertFalse(service.allowedToSend(1003));
        assertTrue(service.allowedToSend(1001));
        String saved = new String(Files.readAllBytes(file), Charset.forName("GBK"));
        // Splitting with limit -1 gives one piece more than there are matches, so this counts two
        // true flags, one each for 1002 and 1003.
        assertEquals(2, saved.split("<forbid>true</forbid>", -1).length - 1);

        cmd.setStatus(false);
        assertTrue(cmd.execute("2"));
        assertTrue(service.allowedToSend(1002));
        assertTrue(service.allowedToSend(1003));

        cmd.setStatus(true);
        // The test expects false for "2,x" yet finds 1002 barred afterwards, so the valid EC in
        // the list still takes effect.
        assertFalse(cmd.execute("2,x"));
        assertFalse(service.allowedToSend(1002));
    }

    @Test
    public void lookUps() {
        assertTrue(service.loadVerify());
        assertEquals(1002, service.getVerify(1002, 1, 3).getClientId());
        // A wrong destId or a wrong srcId alone is enough to get null.
        assertNull(service.getVerify(1002, 1, 4));
        assertNull(service.getVerify(1002, 2, 3));
        assertNull(service.getVerify(9999, 1, 3));
        assertEquals(1, service.getEcIdFromClientId(1001));
        assertEquals(0, service.getEcIdFromClientId(9999));
        // With a fallback of 7, a known client still gives its own EC, 2, and an unknown one gives
        // 7.
        assertEquals(2, service.getEcIdFromClientId(1002, 7));
        assertEquals(7, service.getEcIdFromClientId(9999, 7));
        assertTrue(service.allowedToSend(9999));
    }

    @Test
    public void unknownEcAndBadFilesKeepWhatWasThere() throws Exception {
        assertTrue(service.loadVerify());
        byte[] library = Files.readAllBytes(file);
        // An EC not in the file changes nothing, down to the bytes.
        assertFalse(service.setVerify(9, true));
        assertTrue(Arrays.equals(library, Files.readAllBytes(file)));

        String bad = "<ecVerifys><ecVerify ecId=\"1\"><clientId>1001</clientId><srcId>1</srcId>"
                + "<destId>2</destId><forbid>true</forbid></ecVerify><ecVerify ecId=\"x\"/></ecVerifys>";
        for (String content : Arrays.asList("<ecVerifys><ecVerify", "<ecVerifys/>", bad)) {
            Files.write(file, content.getBytes("UTF-8"));
            assertFalse(content, service.loadVerify());
        }
        // The file now holds an entry with ecId x, so the edit throws while matching and fails.
        assertFalse(service.setVerify(1, true));
        Files.delete(file);
        assertFalse(service.loadVerify());
        assertFalse(service.setVerify(1, true));
        // Each failure kept the map from the first load, so the lookups still answer from it.
        assertTrue(service.allowedToSend(1001));
        assertEquals(2, service.getEcIdFromClientId(1003));
    }
}
