/*
 * Builds a Socket.IO client that sends the three user ids in its connection query. IO.socket only
 * creates the client, so the caller must call connect() on the socket returned by getSocket().
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.utils;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URI;

public class SocketHandler {
    private Socket socket;

    public SocketHandler(String authUserId, String secAuthUserId, String inTouchUserId){
        setSocket(authUserId, secAuthUserId, inTouchUserId);
    }

    public void setSocket(String authUserId, String secAuthUserId, String inTouchUserId){
        // The token is the first two ids joined by a comma, and the ids are concatenated without
        // URL encoding. The timeout is 30000 ms.
        IO.Options options = IO.Options.builder().setQuery("token=" + authUserId + "," + secAuthUserId + "&user_ids=" + inTouchUserId ).setTimeout(30000).build();
        // The server URL comes from the orum.socketio.url system property, with a fixed default
        // when the property is not set.
        socket = IO.socket(URI.create(System.getProperty("orum.socketio.url", "https://api.socket-host.example")), options);
    }

    public Socket getSocket() {
        return socket;
    }
}
