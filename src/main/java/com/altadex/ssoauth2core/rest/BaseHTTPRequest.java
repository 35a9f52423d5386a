/*
 * Base for every single-request wrapper: a subclass builds the Retrofit Call in createCall, where
 * it can read the gateway, client and params set beforehand through the chained setters, and
 * execute enqueues that call asynchronously. extractBody turns each response into an HTTPResponse
 * or a FailureException. The result then goes to the success callback after the onInternalResult
 * hook, to onExpiredTokenError for expired or revoked tokens, or to the failure callback. The
 * setters must run before execute, because createCall and the Retrofit callbacks read these fields
 * when they run.
 */
package com.altadex.ssoauth2core.rest;

import android.text.TextUtils;

import com.altadex.ssoauth2core.SSOClient;
import com.altadex.ssoauth2core.dto.ErrorParser;
import com.altadex.ssoauth2core.dto.JsonErrorParser;
import com.altadex.ssoauth2core.dto.StringErrorParser;
import com.altadex.ssoauth2core.http.ErrorType;
import com.altadex.ssoauth2core.http.FailureException;
import com.altadex.ssoauth2core.http.HTTPResponse;

import java.net.ConnectException;
import java.util.List;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseHTTPRequest<T, B> implements SSOHttpRequest<T, B> {
    private B params;
    protected ApiGateway mGateway;
    private Call<T> mCall;

    protected SSOClient ssoClient;

    private SuccessCallBack<T> successCallBack;
    protected FailureCallBack failureCallBack;

    @Override
    public BaseHTTPRequest<T, B> setGateway(ApiGateway gateway) {
        mGateway = gateway;
        return this;
    }

    @Override
    public BaseHTTPRequest<T, B> setSuccessCallBack(SuccessCallBack<T> successCallBack) {
        this.successCallBack = successCallBack;
        return this;
    }

    @Override
    public BaseHTTPRequest<T, B> setFailureCallBack(FailureCallBack failureCallBack) {
        this.failureCallBack = failureCallBack;
        return this;
    }

    @Override
    public BaseHTTPRequest<T, B> setSSOClient(@NotNull SSOClient ssoClient) {
        this.ssoClient = ssoClient;
        return this;
    }

    @Override
    public BaseHTTPRequest<T, B> execute() {
        // A new Call is created on every execute and replaces mCall, so cancel and isExecuted only
        // see the latest one.
        mCall = createCall();
        mCall.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                try {
                    // extractBody throws for any non-2xx code, so the hook and the success
                    // callback run only for successful responses; the body can still be null, for
                    // example for a Call<Void>.
                    HTTPResponse<T> httpResponse = new HTTPResponse<>(response.code(), extractBody(response));
                    onInternalResult(httpResponse);
                    successCallBack.onResponse(httpResponse);
                } catch (FailureException e) {
                    // Expired or revoked tokens go only to the subclass hook and never reach the
                    // failure callback, so a subclass that does not override onExpiredTokenError
                    // reports nothing for these errors.
                    if(e.getErrorType() == ErrorType.EXPIRED_TOKEN || e.getErrorType() == ErrorType.REVOKE_TOKEN){
                        onExpiredTokenError();
                    }
                    else {
                        failureCallBack.onFailure(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // A cancelled call produces no callback at all.
                if (!call.isCanceled()) {
                    // A ConnectException, meaning no connection could be opened, becomes
                    // NETWORK_ERROR; any other transport error, such as a read timeout, becomes
                    // SERVER_UNREACHABLE.
                    if(t instanceof ConnectException) {
                        FailureException e = new FailureException(ErrorType.NETWORK_ERROR,t.getMessage());
                        BaseHTTPRequest.this.failureCallBack.onFailure(e);
                    }
                    else {
                        FailureException e = new FailureException(ErrorType.SERVER_UNREACHABLE,t.getMessage());
                        BaseHTTPRequest.this.failureCallBack.onFailure(e);
                    }
                }
            }
        });

        return this;
    }

    /**
     * Returns the body for 2xx codes and otherwise always throws. It parses a non-empty error body
     * as JSON, or else the first WWW-Authenticate header as text, and falls back to UNKNOWN_ERROR
     * when neither is present.
     */
    private T extractBody(Response<T> response) throws FailureException {
        if (response.isSuccessful()) {
            return response.body();
        }
        try {
            // string() reads and closes the error body, so it can be consumed only once.
            String content = response.errorBody().string();
            ErrorParser errorParser;
            if (!TextUtils.isEmpty(content)) {
                errorParser = new JsonErrorParser(content);
            } else {
                Headers headers = response.headers();
                String stringData;
                List<String> headerValues = headers.values(ApiGateway.HEADER_WWW_AUTHENTICATE);
                if (headerValues.isEmpty()) {
                    throw new FailureException(ErrorType.UNKNOWN_ERROR);
                }
                stringData = headerValues.get(0);
                errorParser = new StringErrorParser(stringData);
            }
            errorParser.parse();
            throw new FailureException(errorParser.getType(), errorParser.getMessage(),errorParser.getErrorData());
        } catch (FailureException e) {
            // keep the parsed error type instead of reporting it as unknown
            throw e;
        } catch (Exception e) {
            // Any other exception, such as a parser exception or an I/O failure while reading the
            // body, is reported as UNKNOWN_ERROR.
            e.printStackTrace();
            throw new FailureException(ErrorType.UNKNOWN_ERROR);
        }
    }


    /**
     * No-op hook for subclasses that runs only on success, before the caller's success callback.
     */
    protected void onInternalResult(HTTPResponse<T> response){

    }

    protected void onExpiredTokenError(){

    }

    /**
     * Cancels the in-flight call and drops both callbacks; the onFailure handler ignores cancelled
     * calls.
     */
    @Override
    public void cancel() {
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
        if (failureCallBack != null) {
            failureCallBack = null;
        }
        if (successCallBack != null) {
            successCallBack = null;
        }
    }

    protected abstract Call<T> createCall();

    /**
     * False before execute and after cancel, because both leave mCall null.
     */
    public boolean isExecuted() {
        return mCall != null && mCall.isExecuted();
    }

    protected B getParams() {
        return params;
    }

    @Override
    public BaseHTTPRequest<T, B> setParams(B params) {
        this.params = params;
        return this;
    }

}
