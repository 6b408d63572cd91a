/*
 * Stand-in control centre, not the real one: the control centre commands the gateway and can't be
 * had here. Run as: java stubs/ControlServer.java PORT DIR
 * It listens on this machine's loopback address only and answers each command line with the
 * content of DIR/<command>.xml, or with nothing when there is no such file, then closes.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ControlServer {

    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(args[1]);
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress())) {
            System.out.println("stand-in control centre on " + server.getLocalSocketAddress());
            while (true) {
                try (Socket socket = server.accept()) {
                    String command = new BufferedReader(new InputStreamReader(socket.getInputStream(),
                            StandardCharsets.UTF_8)).readLine();
                    System.out.println("command: " + command);
                    Path file = dir.resolve(command + ".xml");
                    if (command != null && Files.isRegularFile(file)) {
                        socket.getOutputStream().write(Files.readAllBytes(file));
                    }
                }
            }
        }
    }
}
