/*
 * Keeps client verify records in memory, filled from an XML document. init reads the copy
 * persisted under persistDir. loadVerify fetches fresh XML by running the configured command
 * through the network invoker and parses it. Only if that yields at least one record does it swap
 * in the new map and rewrite the persisted file in GBK. Readers use getVerifyMap and getVerify
 * against whichever map was last assigned, while loads are serialized on a lock.
 */
package com.altaza.clientinfo;

import com.altaza.base.ISystemConfig;
import com.altaza.base.command.CommandUtil;
import com.altaza.framework.util.GlobleStaticHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.charset.Charset;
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

public class XmlClientVerifyService implements IClientVerifyService {

    private static final Logger logger = LoggerFactory.getLogger(XmlClientVerifyService.class);

    /**
     * Joined to persistDir with "/" to form the path that init reads and refreshData writes;
     * persistDir "conf" gives conf/client_verify.xml.
     */
    private String xmlFileName = "client_verify.xml";

    // 数据存储
    private volatile Map<Integer, ClientVerifyBase> verifyMap = new HashMap<Integer, ClientVerifyBase>();

    /**
     * Static, so every instance of this class shares one lock, and loads in separate instances
     * also wait on each other.
     */
    private static Object lock = new Object();

    private String persistDir;

    private ISystemConfig systemConfig;

    /**
     * Command text passed through CommandUtil.parseCommand before it is executed in getDataByCmd.
     */
    private String cmd;

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    /**
     * If the file is missing or fails to parse, verifyMap stays empty until a later loadVerify
     * succeeds.
     */
    public void init() {
        try {
            // If persistDir was never set, string concatenation makes the path
            // "null/client_verify.xml".
            File file = new File(persistDir + "/" + xmlFileName);
            Map<Integer, ClientVerifyBase> temp = parseData(file);
            // parseData returns null for a missing or unparseable file, and then the empty map is
            // kept. Unlike in loadVerify, a parsable file with no records is still accepted here.
            if (temp != null) {
                verifyMap = temp;
            }
        } catch (Exception e) {
            if (logger.isErrorEnabled()) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    // ------组装数据--------

    /**
     * 
     * 方法描述：通过命令发送方式获得客户端校验数据
     * 
     * @return
     */
    private String getDataByCmd() {
        String cmd = CommandUtil.parseCommand(this.cmd);
        String xmlConfig = null;
        try {
            // Any failure is logged and yields null, which loadVerify treats as nothing to load.
            // This includes a result that is not a String.
            xmlConfig = (String) GlobleStaticHandler.networkUnit.getInvoker().exeCmd(cmd);
        } catch (Exception e) {
            if (logger.isErrorEnabled()) {
                logger.error("命令加载配置信息异常!", e);
            }
        }
        return xmlConfig;
    }

    // -----解析数据------------
    private Map<Integer, ClientVerifyBase> parseData(String data) {
        InputStream is = new ByteArrayInputStream(data.getBytes(Charset.forName("UTF-8")));
        return parseData(is);
    }

    private Map<Integer, ClientVerifyBase> parseData(File file) {
        try {
            // Only a missing file is handled here and returns null; the stream is closed by
            // parseData(InputStream).
            InputStream is = new FileInputStream(file);
            return parseData(is);
        } catch (FileNotFoundException e) {
            if (logger.isErrorEnabled()) {
                logger.error("加载客户端验证信息失败！", e);
            }
        }
        return null;
    }

    private Map<Integer, ClientVerifyBase> parseData(InputStream is) {
        Map<Integer, ClientVerifyBase> temp = new HashMap<Integer, ClientVerifyBase>();
        try {
            SAXReader reader = new SAXReader();
            // 不解析外部实体
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document document = reader.read(is);

            Element root = document.getRootElement();

            List<Element> cvList = root.elements("clientVerify");

            if (cvList == null) {
                if (logger.isErrorEnabled()) {
                    logger.error("找不到用户鉴权信息，加载用户鉴权信息失败");
                }
            }

            for (int i = 0; i < cvList.size(); i++) {
                Element element = cvList.get(i);
                // clientId is a required attribute and each numeric field is a required child
                // element. A missing or non-numeric value throws, and the catch below discards
                // every record and returns null, not a partial map.
                int clientId = Integer.parseInt(element.attributeValue("clientId"));

                String userName = element.elementText("userName");
                String password = element.elementText("password");
                String clientIP = element.elementText("clientIP");

                int protocolType = Integer.parseInt(element.elementText("protocolType"));
                short moduleId = Short.parseShort(element.elementText("moduleId"));

                int clientLevel = Integer.parseInt(element.elementText("clientLevel"));
                int returnLevel = Integer.parseInt(element.elementText("returnLevel"));
                int maxSpeed = Integer.parseInt(element.elementText("maxSend"));

                // toExamine is optional: absent or empty means false, and any text other than
                // "true" (case ignored) also gives false.
                String str = element.elementText("toExamine");
                boolean toExamine = false;
                if (str != null && !str.equals("")) {
                    toExamine = Boolean.parseBoolean(str);
                }

                ClientVerifyBase verify = new ClientVerifyDef();
                verify.setClientId(clientId);
                verify.setUserName(userName);
                verify.setPassword(password);
                verify.setClientIP(clientIP);
                verify.setProtocolType(protocolType);
                verify.setModuleId(moduleId);
                verify.setClientLevel(clientLevel);
                verify.setReturnLevel(returnLevel);
                verify.setMaxSend(maxSpeed);
                verify.setToExamine(toExamine);

                // A repeated clientId overwrites the earlier element, so the last one in the
                // document wins.
                temp.put(clientId, verify);
            }

        } catch (Exception e) {
            temp = null;
            if (logger.isErrorEnabled()) {
                logger.error("加载用户鉴权信息失败！", e);
            }
        } finally {
            try {
                // Closing here covers both the byte stream and the file stream passed in by the
                // other overloads.
                is.close();
            } catch (Exception e) {
            }
        }
        return temp;
    }

    // -----验证数据------------
    private boolean validate(Map<Integer, ClientVerifyBase> tempMap) {
        // An empty clientVerify list counts as invalid, so a reply with no records never replaces
        // the current map.
        if (tempMap == null || tempMap.size() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    // -----持久化数据------------
    private void refreshData(String data, Map<Integer, ClientVerifyBase> tempMap) {
        // The map is swapped in before the file is written, so a write failure is only logged, the
        // new data stays in use, and loadVerify still reports success.
        this.verifyMap = tempMap;

        FileWriter fw = null;
        XMLWriter xmlWriter = null;
        try {
            // The received XML text is parsed again rather than rebuilt from tempMap, so the file
            // keeps the exact elements received, pretty-printed in GBK.
            fw = new FileWriter(persistDir + "/" + xmlFileName, Charset.forName("GBK"));
            SAXReader reader = new SAXReader();
            // 不解析外部实体
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document document = reader.read(new ByteArrayInputStream(data.getBytes(Charset.forName("UTF-8"))));
            OutputFormat format = OutputFormat.createPrettyPrint();
            format.setEncoding("GBK");
            format.setLineSeparator(System.getProperty("line.separator"));

            // 写到文件里面
            xmlWriter = new XMLWriter(fw, format);
            xmlWriter.write(document);

        } catch (Exception e) {
            if (logger.isErrorEnabled()) {
                logger.error("文件写入到" + persistDir + "/" + xmlFileName + "异常！", e);
            }
        } finally {
            if (xmlWriter != null) {
                try {
                    xmlWriter.close();
                } catch (Exception e) {
                }
            }

            if (fw != null) {
                try {
                    fw.close();
                } catch (Exception e) {
                }
            }
        }
    }

    // ------------对外API----------------
    public boolean loadVerify() {
        boolean isSuccess = false;

        // Holding the lock across fetch, parse and write stops two loads from interleaving their
        // map assignments and file writes.
        synchronized (lock) {
            // 获取数据
            String xmlConfig = getDataByCmd();
            // 解析数据
            Map<Integer, ClientVerifyBase> result = null == xmlConfig ? null : parseData(xmlConfig);
            // 数据有效性验证
            if (validate(result)) {
                // 持久化数据
                refreshData(xmlConfig, result);
                // Reached only when a non-empty map was parsed. A failed fetch, a parse error or
                // an empty document leaves the old map and file in place and returns false.
                isSuccess = true;
            }
        }

        return isSuccess;
    }

    public Map<Integer, ClientVerifyBase> getVerifyMap() {
        // Returns the current map reference; a later load assigns a new map to the field and does
        // not alter one already handed out.
        return verifyMap;
    }

    public ClientVerifyBase getVerify(int clientId) {
        // Returns null for an unknown id; the lookup uses whichever map was last assigned.
        return verifyMap.get(clientId);
    }

    public void setPersistDir(String persistDir) {
        this.persistDir = persistDir;
    }

    public void setSystemConfig(ISystemConfig systemConfig) {
        this.systemConfig = systemConfig;
    }

}
