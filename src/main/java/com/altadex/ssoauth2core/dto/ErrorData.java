/*
 * Empty abstract base for extra error details; ErrorVerificationData is the subtype shown here.
 */
package com.altadex.ssoauth2core.dto;

public abstract class ErrorData {
}
