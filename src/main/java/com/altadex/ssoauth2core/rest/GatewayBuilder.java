/*
 * Creates an ApiGateway implementation for one base URL by assembling a Retrofit instance with a
 * Gson converter for JSON bodies and an OkHttp client. Retrofit then generates the interface proxy
 * from that instance. The boolean decides whether the client builder comes from UnsafeOkHttpClient
 * or is a plain OkHttpClient.Builder.
 */
package com.altadex.ssoauth2core.rest;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GatewayBuilder {

	public static ApiGateway buildGateway(String baseUrl, boolean isSelfSignedCertificate){
		return new GatewayBuilder().buildApi(baseUrl, isSelfSignedCertificate);
	}

    private ApiGateway buildApi(String baseUrl, boolean isSelfSignedCertificate){
        // Retrofit's baseUrl throws if the URL's path does not end in a slash, so every configured
        // base URL must meet that rule.
        Retrofit retrofit = new Retrofit.Builder()
        		.baseUrl(baseUrl)
        		.addConverterFactory(getConverter())
        		.client(getOkHttpClient(isSelfSignedCertificate))
        		.build();

        return retrofit.create(ApiGateway.class);
    }
    
    private OkHttpClient getOkHttpClient(boolean isSelfSignedCertificate){
    	OkHttpClient.Builder okHttpClientBuilder;
    	if(isSelfSignedCertificate)
    		okHttpClientBuilder = UnsafeOkHttpClient.getOkHttpClientBuilder();
    	else
    		okHttpClientBuilder = new OkHttpClient.Builder();

        return okHttpClientBuilder.build();
    }

    private Converter.Factory getConverter(){
    	return GsonConverterFactory.create();
    }
}
