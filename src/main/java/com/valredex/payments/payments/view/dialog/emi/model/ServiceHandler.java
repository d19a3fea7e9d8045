/*
 * Sends one blocking form-encoded POST and reads the whole reply into a string, disconnecting in
 * every case. The body is written as UTF-8 before the response code is read. The reply stream is
 * then chosen by status, so a 4xx or 5xx page comes back as text rather than as an exception.
 */
package com.valredex.payments.payments.view.dialog.emi.model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a form body to a payment gateway and returns the page it answers with. Blocking: call it
 * off the main thread.
 */
public class ServiceHandler {

    /**
     * Applies to connecting and to each read, so a stalled gateway raises SocketTimeoutException
     * after 30 seconds.
     */
    private static final int TIMEOUT_MILLIS = 30000;

    /**
     * @param url    the gateway URL
     * @param params the form body, "key=value" pairs joined by "&"
     * @return the reply body as text, also for an error status
     */
    public String makeServerCall(String url, String params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(params.getBytes("UTF-8"));
            outputStream.close();

            // Below 400 the normal stream is read. From 400 up, getInputStream would throw, so the
            // error stream is used instead, and it is null when the server sent no body.
            InputStream inputStream = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (inputStream == null) {
                return "";
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            inputStream.close();
            return body.toString("UTF-8");
        } finally {
            // Runs after a return and after an IOException alike.
            connection.disconnect();
        }
    }
}
