package com.rensaro.maiya.net.response;

/**
 * The reply to marking a message read; it carries nothing the app reads.
 */
public class ReadInformationResponse {
}
