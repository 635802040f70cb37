// Stands in for the socket.io server of utils/SocketHandler: netty-socketio (Socket.IO v4, EIO 4) on 127.0.0.1.
package server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.net.ServerSocket;

/**
 * A client connects with the query token=uid,type&user_ids=...; every other client then gets
 * user_connected_uid (and user_disconnected_uid when it leaves), with the uid as the event's argument.
 */
final class SocketServer {
    static String start() throws Exception {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        try (ServerSocket free = new ServerSocket(0)) {
            config.setPort(free.getLocalPort());
        }
        SocketIOServer server = new SocketIOServer(config);
        server.addConnectListener(client -> presence(server, client, "user_connected_"));
        server.addDisconnectListener(client -> presence(server, client, "user_disconnected_"));
        server.start();
        return "http://127.0.0.1:" + config.getPort();
    }

    private static void presence(SocketIOServer server, SocketIOClient client, String event) {
        String token = client.getHandshakeData().getSingleUrlParam("token");
        if (token == null || token.isEmpty()) return;
        String uid = token.split(",")[0];
        for (SocketIOClient other : server.getAllClients()) {
            if (!other.getSessionId().equals(client.getSessionId())) other.sendEvent(event + uid, uid);
        }
    }
}
