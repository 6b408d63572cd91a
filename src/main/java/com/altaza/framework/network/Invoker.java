package com.altaza.framework.network;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Sends a command to the control centre over TCP: the command goes out as one UTF-8 line, and the
 * answer is all that the control centre sends until it closes.
 */
public class Invoker {

    private String host;

    private int port;

    /**
     * 向控制中心发送命令
     * 
     * @param cmd
     *            命令
     * @return 控制中心的应答
     */
    public Object exeCmd(String cmd) throws Exception {
        try (Socket socket = new Socket(host, port)) {
            OutputStream out = socket.getOutputStream();
            out.write((cmd + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            InputStream in = socket.getInputStream();
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * @param host
     *            the host to set
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * @param port
     *            the port to set
     */
    public void setPort(int port) {
        this.port = port;
    }
}
