/*
 * Tests XmlClientVerifyService against a TestControlCentre on loopback, keeping each test's
 * client_verify.xml in a fresh temporary folder. The tests check that the task and the reload
 * command fetch client entries and save them, and that a new instance restores them from the file.
 * They also check that any failed fetch leaves both the map and the file as they were. The last
 * two cover the demo service and ClientVerifyServiceUtil's choice of which messages go on to a
 * client.
 */
package com.altaza.clientinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.altaza.base.persist.Deliver;
import com.altaza.base.persist.Report;
import com.altaza.protocol.ProtocolType;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClientVerifyTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private TestControlCentre centre;

    private XmlClientVerifyService service;

    /**
     * Wraps the given entries in a clientVerifys root; with no entries, the answer parses but
     * lists no clients.
     */
    private static String answer(String... entries) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><clientVerifys>");
        for (String entry : entries) {
            sb.append(entry);
        }
        return sb.append("</clientVerifys>").toString();
    }

    private static String entry(String clientId, String userName, String protocolType) {
        return "<clientVerify clientId=\"" + clientId + "\"><userName>" + userName
                + "</userName><password>p</password><clientIP>127.0.0.1</clientIP><protocolType>"
                + protocolType + "</protocolType><moduleId>1001</moduleId><clientLevel>1</clientLevel>"
                + "<returnLevel>12</returnLevel><maxSend>100</maxSend><toExamine>true</toExamine></clientVerify>";
    }

    @Before
    public void setUp() throws Exception {
        centre = new TestControlCentre();
        centre.install();
        service = new XmlClientVerifyService();
        service.setPersistDir(folder.getRoot().getPath());
        service.setCmd("clientVerify ${clientinfo.gateway} ${clientinfo.unset}");
        // The property is set after setCmd, yet the expected command contains gw7, so the
        // variables are expanded when the command is sent; the unset one stays literal.
        System.setProperty("clientinfo.gateway", "gw7");
    }

    @After
    public void tearDown() throws Exception {
        centre.close();
    }

    @Test
    public void taskAndCommandLoadFromControlCentreAndSave() throws Exception {
        centre.answer = answer(entry("1001", "u张", "1"), entry("1002", "b", "2"));
        ClientVerifyServiceTask task = new ClientVerifyServiceTask();
        task.setVerifyService(service);
        task.init();
        task.start();
        assertEquals("clientVerify gw7 ${clientinfo.unset}", centre.command);
        assertEquals("u张", service.getVerify(1001).getUserName());
        assertEquals(12, service.getVerify(1002).getReturnLevel());

        centre.answer = answer(entry("1003", "c", "2"));
        ClientVerifyCmd cmd = new ClientVerifyCmd();
        cmd.setClientVerifyService(service);
        assertTrue(cmd.execute(null));
        // The reload replaces the whole map rather than merging into it: only 1003 is left.
        assertEquals(Collections.singleton(1003), service.getVerifyMap().keySet());
        assertTrue(new File(folder.getRoot(), "client_verify.xml").isFile());
    }

    @Test
    public void savedFileComesBackAfterRestart() throws Exception {
        centre.answer = answer(entry("1001", "u张", "1"));
        assertTrue(service.loadVerify());

        XmlClientVerifyService restarted = new XmlClientVerifyService();
        restarted.setPersistDir(folder.getRoot().getPath());
        restarted.init();
        ClientVerifyBase verify = restarted.getVerify(1001);
        // Comparing toString shows each field read back from the file equals the one fetched, and
        // the non-ASCII user name survives the save.
        assertEquals(service.getVerify(1001).toString(), verify.toString());
        assertEquals("u张", verify.getUserName());
        assertEquals(1, restarted.getVerifyMap().size());
    }

    @Test
    public void startWithoutGoodSavedFileServesNoClients() throws Exception {
        service.init();
        assertNull(service.getVerify(1001));
        // A saved file cut off after its root tag must leave the service empty without making init
        // throw.
        Files.write(new File(folder.getRoot(), "client_verify.xml").toPath(), "<clientVerifys>".getBytes("GBK"));
        service.init();
        assertTrue(service.getVerifyMap().isEmpty());
    }

    @Test
    public void failedLoadsKeepMapAndFile() throws Exception {
        centre.answer = answer(entry("1001", "a", "1"));
        assertTrue(service.loadVerify());
        Map<Integer, ClientVerifyBase> map = service.getVerifyMap();
        File file = new File(folder.getRoot(), "client_verify.xml");
        byte[] saved = Files.readAllBytes(file.toPath());

        // Each bad answer must fail: empty text, a truncated document, a root with no entries, and
        // two entries where a non-numeric protocolType in the second spoils the first as well.
        for (String bad : Arrays.asList("", "<clientVerifys><clientVerify", answer(),
                answer(entry("1002", "b", "2"), entry("1003", "c", "x")))) {
            centre.answer = bad;
            assertFalse(bad, service.loadVerify());
        }
        // With the centre closed the fetch cannot connect, and that too returns false.
        centre.close();
        assertFalse(service.loadVerify());

        // assertSame proves the map object was not replaced, and the byte comparison proves the
        // saved file was not rewritten.
        assertSame(map, service.getVerifyMap());
        assertTrue(Arrays.equals(saved, Files.readAllBytes(file.toPath())));
    }

    @Test
    public void demoServesItsClientId() {
        ClientVerifyServiceDemo demo = new ClientVerifyServiceDemo();
        demo.setClientId(5);
        // The demo serves the one clientId it was given, with no control centre involved.
        assertTrue(demo.loadVerify());
        assertEquals(5, demo.getVerify(5).getClientId());
        assertEquals(1, demo.getVerifyMap().size());
    }

    @Test
    public void moToClientByProtocolAndReturnLevel() {
        ClientVerifyServiceUtil util = ClientVerifyServiceUtil.getInstance();
        ClientVerifyBase csa = new ClientVerifyDef();
        csa.setProtocolType(ProtocolType.CSA.getTypeId());
        // For a CSA client, a report follows returnLevel (0x10 passes and 8 does not), while a
        // deliver passes.
        csa.setReturnLevel(0x10);
        assertTrue(util.isMoToClient(csa, new Report()));
        csa.setReturnLevel(8);
        assertFalse(util.isMoToClient(csa, new Report()));
        assertTrue(util.isMoToClient(csa, new Deliver()));

        // For any other protocol, both cases follow returnLevel: 0x10|4 lets reports through but
        // not delivers, and 0x10|8 does the reverse.
        ClientVerifyBase other = new ClientVerifyDef();
        other.setProtocolType(ProtocolType.CSA.getTypeId() + 1);
        other.setReturnLevel(0x10 | 4);
        assertTrue(util.isMoToClient(other, new Report()));
        assertFalse(util.isMoToClient(other, new Deliver()));
        other.setReturnLevel(0x10 | 8);
        assertFalse(util.isMoToClient(other, new Report()));
        assertTrue(util.isMoToClient(other, new Deliver()));

        // With no client entry, a message is still sent on.
        assertTrue(util.isMoToClient(null, new Report()));
    }
}
