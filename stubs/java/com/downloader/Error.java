// Stand-in for the PRDownloader library's Error: what made a download fail.
package com.downloader;

public class Error {
    private final int responseCode;
    private final String message;
    private final Exception exception;

    /** responseCode is the HTTP answer for a server error and 0 when the connection or file failed. */
    public Error(int responseCode, String message, Exception exception) {
        this.responseCode = responseCode;
        this.message = message;
        this.exception = exception;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public Exception getException() {
        return exception;
    }
}
