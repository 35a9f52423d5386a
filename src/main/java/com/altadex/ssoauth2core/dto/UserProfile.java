/*
 * Gson-mapped user profile; a key missing from the JSON leaves its field null, or false for the
 * two verified flags. Name has no setter, unlike email and both flags.
 */
package com.altadex.ssoauth2core.dto;

import com.google.gson.annotations.SerializedName;

/**
 * User profile returned by /api/profile
 */
public class UserProfile {
    @SerializedName("email")
    private String email;

    @SerializedName("name")
    private String name;

    @SerializedName("emailVerified")
    private boolean emailVerified;

    @SerializedName("phoneVerified")
    private boolean phoneVerified;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    /**
     * Named get rather than is, so Kotlin reads it as the property emailVerified.
     */
    public boolean getEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public boolean getPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }
}
