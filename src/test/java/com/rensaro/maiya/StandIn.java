package com.rensaro.maiya;

import com.rensaro.maiya.server.MaiyaServer;

import java.io.IOException;
import java.io.UncheckedIOException;

/** The server stand-in for tests: one per JVM on a free port; maiya.server points the app at it. */
public final class StandIn {
    private static MaiyaServer server;

    private StandIn() {
    }

    public static synchronized MaiyaServer start() {
        if (server == null) {
            try {
                server = MaiyaServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("maiya.server", server.getAddress());
        return server;
    }

    public static MaiyaServer server() {
        return start();
    }
}
