// Server stand-in: thrown by an endpoint to answer {"success":false,"errorId":..,"error":..}.
package com.rensaro.maiya.server;

public class Failure extends RuntimeException {
    public final int errorId;

    public Failure(int errorId, String message) {
        super(message);
        this.errorId = errorId;
    }
}
