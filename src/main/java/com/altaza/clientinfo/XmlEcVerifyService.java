/*
 * Answers send checks and EC lookups from an in-memory map. loadVerify swaps in a fresh map only
 * when at least one entry parsed and none failed. setVerify edits forbid flags in the file and
 * leaves memory as it was. Both hold one lock, so a reload never overlaps a write; the lookups
 * read the current map without locking.
 */
package com.altaza.clientinfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the EC library, the file persistDir/ec_verify.xml, in memory keyed by clientId.
 * setVerify changes the file only; the next loadVerify brings the change into memory.
 */
public class XmlEcVerifyService implements IEcVerifyService {

    private static final Logger logger = LoggerFactory.getLogger(XmlEcVerifyService.class);

    private String xmlFileName = "ec_verify.xml";

    // 数据存储
    private Map<Integer, EcVerifyBase> verifyMap = new HashMap<Integer, EcVerifyBase>();

    /**
     * The lock is static, so loads and changes of the file are serialized across all instances.
     */
    private static Object lock = new Object();

    private String persistDir;

    private File getFile() {
        return new File(persistDir + "/" + xmlFileName);
    }

    private Document readDocument() throws Exception {
        SAXReader reader = new SAXReader();
        // 不解析外部实体
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // These features stop the reader from resolving external entities or loading an external
        // DTD, so parsing uses only the file's own content.
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return reader.read(getFile());
    }

    // ------------对外API----------------
    public boolean loadVerify() {
        // A new map is filled first and swapped in whole; any failure keeps the old one.
        Map<Integer, EcVerifyBase> temp = new HashMap<Integer, EcVerifyBase>();
        synchronized (lock) {
            try {
                // A missing ecId attribute or missing number element makes parseInt throw, and the
                // catch returns false with the old map kept. A missing or odd forbid text only
                // parses to false.
                List<Element> ecList = readDocument().getRootElement().elements("ecVerify");
                for (Element element : ecList) {
                    EcVerifyBase verify = new EcVerifyBase();
                    verify.setEcId(Integer.parseInt(element.attributeValue("ecId")));
                    verify.setClientId(Integer.parseInt(element.elementText("clientId")));
                    verify.setSrcId(Integer.parseInt(element.elementText("srcId")));
                    verify.setDestId(Integer.parseInt(element.elementText("destId")));
                    verify.setForbid(Boolean.parseBoolean(element.elementText("forbid")));
                    // Keyed by clientId: when two entries name the same client, the later one
                    // replaces the earlier.
                    temp.put(verify.getClientId(), verify);
                }
            } catch (Exception e) {
                if (logger.isErrorEnabled()) {
                    logger.error("加载EC鉴权信息失败！", e);
                }
                return false;
            }
            // A file with no ecVerify entries, such as <ecVerifys/>, counts as a failure rather
            // than clearing the map.
            if (temp.isEmpty()) {
                if (logger.isErrorEnabled()) {
                    logger.error("找不到EC鉴权信息，加载EC鉴权信息失败");
                }
                return false;
            }
            this.verifyMap = temp;
        }
        return true;
    }

    public boolean setVerify(int ecId, boolean forbid) {
        boolean isSet = false;
        synchronized (lock) {
            try {
                Document document = readDocument();
                List<Element> ecList = document.getRootElement().elements("ecVerify");
                for (Element element : ecList) {
                    // Every entry with this ecId is changed, so for an EC holding two clients, as
                    // EC 2 does in the sample, both flags flip. A non-numeric ecId anywhere
                    // throws, and then nothing is written.
                    if (Integer.parseInt(element.attributeValue("ecId")) == ecId) {
                        element.element("forbid").setText(String.valueOf(forbid));
                        isSet = true;
                    }
                }
                // The file is rewritten only when some entry matched, so an unknown ecId returns
                // false and leaves the bytes untouched.
                if (isSet) {
                    OutputFormat format = OutputFormat.createPrettyPrint();
                    format.setEncoding("GBK");
                    try (FileOutputStream out = new FileOutputStream(getFile())) {
                        new XMLWriter(out, format).write(document);
                    }
                }
            } catch (Exception e) {
                if (logger.isErrorEnabled()) {
                    logger.error("设置EC鉴权信息失败！ecId:" + ecId, e);
                }
                return false;
            }
        }
        return isSet;
    }

    public EcVerifyBase getVerify(int clientId, int srcId, int destId) {
        EcVerifyBase verify = verifyMap.get(clientId);
        // The client must also match srcId and destId: for an entry with srcId 1 and destId 3, (1,
        // 3) returns it and (1, 4) returns null.
        if (verify != null && verify.getSrcId() == srcId && verify.getDestId() == destId) {
            return verify;
        }
        return null;
    }

    public boolean allowedToSend(int clientId) {
        EcVerifyBase verify = verifyMap.get(clientId);
        // A client absent from the library is allowed.
        return verify == null || !verify.isForbid();
    }

    public int getEcIdFromClientId(int clientId) {
        return getEcIdFromClientId(clientId, 0);
    }

    public int getEcIdFromClientId(int clientId, int ecId) {
        EcVerifyBase verify = verifyMap.get(clientId);
        // Falls back to the given ecId when the client has no entry; the one-argument form passes
        // 0.
        return verify == null ? ecId : verify.getEcId();
    }

    public void setPersistDir(String persistDir) {
        this.persistDir = persistDir;
    }

}
