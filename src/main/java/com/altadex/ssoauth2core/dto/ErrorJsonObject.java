/*
 * Read-only holder for an error code and message; with no setters or constructor arguments, both
 * stay null unless filled reflectively, for example by Gson.
 */
package com.altadex.ssoauth2core.dto;

public class ErrorJsonObject {

    @SuppressWarnings("CanBeFinal")
    private String code;

    @SuppressWarnings("CanBeFinal")
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
