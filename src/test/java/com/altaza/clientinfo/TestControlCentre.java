/*
 * A daemon thread accepts connections one at a time, answering each and then closing the socket.
 * Closing the server ends that thread, and being a daemon, it never keeps the JVM alive.
 */
package com.altaza.clientinfo;

import com.altaza.framework.network.Invoker;
import com.altaza.framework.network.NetworkUnit;
import com.altaza.framework.util.GlobleStaticHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Test helper: a control centre on the loopback address that answers every command line with
 * answer, and keeps the last command it got.
 */
class TestControlCentre implements AutoCloseable {

    /**
     * Port 0 lets the system choose a free port, which the tests read back with getLocalPort.
     */
    final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());

    /**
     * These fields are volatile because the test thread sets answer and reads command, while the
     * server thread does the reverse.
     */
    volatile String answer = "";

    volatile String command;

    TestControlCentre() throws IOException {
        Thread thread = new Thread(() -> {
            while (true) {
                // Closing the socket after writing is what lets Invoker's readAllBytes return.
                try (Socket socket = server.accept()) {
                    command = new BufferedReader(new InputStreamReader(socket.getInputStream(),
                            StandardCharsets.UTF_8)).readLine();
                    socket.getOutputStream().write(answer.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Points GlobleStaticHandler.networkUnit at this control centre, as the start does.
     */
    void install() {
        Invoker invoker = new Invoker();
        invoker.setHost(server.getInetAddress().getHostAddress());
        invoker.setPort(server.getLocalPort());
        NetworkUnit networkUnit = new NetworkUnit();
        networkUnit.setInvoker(invoker);
        GlobleStaticHandler.networkUnit = networkUnit;
    }

    public void close() throws IOException {
        server.close();
    }
}
