/*
 * Declares the Retrofit service interface for the single sign-on backend, where each method maps
 * to one endpoint path constant and sends its arguments as form fields, query parameters or an
 * Authorization header named by the string constants below. Retrofit generates the implementation
 * at runtime from these annotations, and each method returns an unexecuted Call that the caller
 * must enqueue or execute. The same interface is built once per base URL, so which server a method
 * reaches depends on the gateway instance it is called on.
 */
package com.altadex.ssoauth2core.rest;

import com.altadex.ssoauth2core.dto.ForgotConfirmResponse;
import com.altadex.ssoauth2core.dto.ForgotGetResponse;
import com.altadex.ssoauth2core.dto.ForgotSendResponse;
import com.altadex.ssoauth2core.dto.GrantTokenResponse;
import com.altadex.ssoauth2core.dto.SendVerificationResponse;
import com.altadex.ssoauth2core.dto.UserAttribute;
import com.altadex.ssoauth2core.dto.UserProfile;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiGateway {

	/**
	 * Endpoint paths that start with a slash resolve against the host root of the base URL, so any
	 * path the base URL carries is replaced rather than extended.
	 */
	String GATEWAY_SIGN_UP = "/api/signup";
	/**
	 * These two paths have no leading slash, so Retrofit resolves them relative to the base URL's
	 * own path instead of the host root.
	 */
	String GATEWAY_SEND_VERIFICATION = "api/sendVerification";
	String GATEWAY_CONFIRM_VERIFICATION = "api/confirmVerification";
	String GATEWAY_GRANT_TOKEN = "/token";
	String GATEWAY_PROFILE = "/api/profile";
	String GATEWAY_GET_FORGOT = "/api/forgot/get";
	String GATEWAY_FORGOT_SEND = "/api/forgot/send";
	String GATEWAY_FORGOT_CONFIRM = "/api/forgot/confirm";
	String GATEWAY_FORGOT_RECOVER = "/api/forgot/reset";
	String GATEWAY_CHANGE_PHONE = "/api/changePhone";
	String GATEWAY_UPDATE_PROFILE = "/api/profile/update";
	String GATEWAY_CHANGE_PASSWORD = "/api/changePassword";
	String GATEWAY_CHECK_PASSWORD = "/api/checkPassword";
	String GATEWAY_API_ATTRIBUTE = "/api/attribute";
	String GATEWAY_API_ATTRIBUTE_DELETE = "/api/attribute/delete";
	String GATEWAY_API_ALL_ATTRIBUTES = "/api/attributes";
	
	/**
	 * Wire names of form fields, query parameters and headers; changing a value here changes what
	 * the server receives, not just a Java name.
	 */
	String EMAIL="email";
	String PHONE="phone";
	String PASSWORD="password";
	String CLIENT_ID="client_id";
	String GRANT_TYPE="grant_type";
	String USER_NAME="username";
	String VERIFICATION_MODE="type";
	String VERIFICATION_LANG="lang";
	String UP="up";
	String VID="vid";
	String REFRESH_TOKEN="refresh_token";
	String AUTHORIZATION="Authorization";
	String CODE="code";
	String SCOPE="scope";
	String SCOPE_PROFILE="profile";
	String FORGOT_USER = "user";
	/**
	 * No request here sends this header; BaseHTTPRequest reads it from a failed response to parse
	 * the error when the error body is empty.
	 */
	String HEADER_WWW_AUTHENTICATE="WWW-Authenticate";
	String PASSWORD1="password1";
	String PASSWORD2="password2";
	String NAME="name";
	String VALUE="value";
	String IMG_PATH="img_path";
	String UID="uid";
	String ACCESS_TYPE="accessType";
	String OLD_PASSWORD="old_password";
	String NEW_PASSWORD1="new_password1";
	String NEW_PASSWORD2="new_password2";
	
	/***************************SignUp*****************************/
	@FormUrlEncoded
    @POST(GATEWAY_SIGN_UP)
    Call<Void> requestOfSignUp(
    		@Field(EMAIL) String email,
    		@Field(PHONE) String phone,
    		@Field(PASSWORD) String password,
    		@Field(NAME) String name
    		);

	/**
	 * Posts to the same sign-up path as the method above but with only email and password, so the
	 * phone and name fields are left out of the form instead of being sent empty.
	 */
	@FormUrlEncoded
    @POST(GATEWAY_SIGN_UP)
    Call<Void> requestOfSignUpNoPhone(
    		@Field(EMAIL) String email,
    		@Field(PASSWORD) String password
    		);

	/***************************Send Verification Code*****************************/
	@FormUrlEncoded
    @POST(GATEWAY_SEND_VERIFICATION)
	Call<SendVerificationResponse> requestOfSendVerification(@Header(AUTHORIZATION) String authorization,@Field(VERIFICATION_MODE) String type, @Field(VERIFICATION_LANG) String lang);


	/***************************Confirm VerificationCode*****************************/
	@FormUrlEncoded
    @POST(GATEWAY_CONFIRM_VERIFICATION)
	Call<Void> requestOfConfirmVerification(@Field(VID) String vid, @Field(CODE) String code);


	/***************************Sign In*****************************/
    @FormUrlEncoded
    @POST(GATEWAY_GRANT_TOKEN)
    Call<GrantTokenResponse> requestOfGrantToken(
    		@Field(CLIENT_ID) String clientId,
    		@Field(GRANT_TYPE) String grantType,
    		@Field(SCOPE) String scope,
    		@Field(USER_NAME) String username,
    		@Field(PASSWORD) String password
    		);

	/**
	 * Posts to the same token endpoint as sign-in, but sends a refresh_token field in place of
	 * client_id, username and password; the grant type value comes from the caller.
	 */
	@FormUrlEncoded
    @POST(GATEWAY_GRANT_TOKEN)
    Call<GrantTokenResponse> requestOfGrantRefreshToken(
    		@Field(GRANT_TYPE) String grantType,
    		@Field(SCOPE) String scope,
    		@Field(REFRESH_TOKEN) String refreshToken);
    
    /**
     * GET with no form body; the caller passes the complete Authorization header value, because no
     * prefix is added here.
     */
    @GET(GATEWAY_PROFILE)
    Call<UserProfile> requestOfGetProfile(@Header(value = AUTHORIZATION) String authorization);
    
	/***************************Forgot Password*****************************/
    @FormUrlEncoded
    @POST(GATEWAY_GET_FORGOT)
    Call<ForgotGetResponse> requestOfGetForgot(@Field(FORGOT_USER) String user);
    
    @FormUrlEncoded
    @POST(GATEWAY_FORGOT_SEND)
    Call<ForgotSendResponse> requestOfSendForgot(@Field(FORGOT_USER) String user,@Field(CLIENT_ID) String clientId, @Field(VERIFICATION_LANG) String lang);
    
    @FormUrlEncoded
    @POST(GATEWAY_FORGOT_CONFIRM)
    Call<ForgotConfirmResponse> requestOfConfirmForgot(@Field(VID) String vid, @Field(CODE) String code);
    
    /**
     * Takes the up field plus the new password twice; nothing in this interface compares the two
     * values.
     */
    @FormUrlEncoded
    @POST(GATEWAY_FORGOT_RECOVER)
    Call<Void> requestOfRecoverForgot(@Field(UP) String up,@Field(PASSWORD1) String password1, @Field(PASSWORD2) String password2);
    
    @FormUrlEncoded
    @POST(GATEWAY_CHANGE_PHONE)
    Call<Void> requestOfChangePhone(@Header(AUTHORIZATION) String authorization, @Field(PHONE) String phone);
   
    @FormUrlEncoded
    @POST(GATEWAY_UPDATE_PROFILE)
    Call<Void> requestOfUpdateProfile(@Header(AUTHORIZATION) String authorization, @Field(NAME) String name, @Field(IMG_PATH) String img_path);

    /**
     * Sends no Authorization header, so the user is identified only by the uid field.
     */
    @FormUrlEncoded
    @POST(GATEWAY_CHANGE_PASSWORD)
    Call<Void> requestOfChangePassword(@Field(UID) String id, @Field(OLD_PASSWORD) String old_pass, @Field(NEW_PASSWORD1) String new_pass, @Field(NEW_PASSWORD2) String re_pass);
    
    @FormUrlEncoded
    @POST(GATEWAY_CHECK_PASSWORD)
    Call<Void> requestOfCheckPassword(@Field(UID) String id, @Field(PASSWORD) String old_pass);
    
    /**
     * This is a GET, so uid and name travel as query parameters rather than as form fields.
     */
    @GET(GATEWAY_API_ATTRIBUTE)
    Call<UserAttribute> requestOfGetAttribute(@Header(AUTHORIZATION) String authorization, @Query(UID) String uid, @Query(NAME) String name);

    /**
     * Shares the path of requestOfGetAttribute but uses POST with a form body, so only the HTTP
     * method decides whether an attribute is read or written.
     */
    @FormUrlEncoded
    @POST(GATEWAY_API_ATTRIBUTE)
    Call<Void> requestOfSetAttribute(@Header(AUTHORIZATION) String authorization, @Field(ACCESS_TYPE) String type, @Field(NAME) String name, @Field(VALUE) String value);
    
    @FormUrlEncoded
    @POST(GATEWAY_API_ATTRIBUTE_DELETE)
    Call<Void> requestOfDeleteAttribute(@Header(AUTHORIZATION) String authorization, @Field(NAME) String name);
    
    /**
     * Expects a JSON array in the response, which the Gson converter maps to a list of
     * UserAttribute.
     */
    @GET(GATEWAY_API_ALL_ATTRIBUTES)
    Call<List<UserAttribute>> requestOfGetAllAttributes(@Header(AUTHORIZATION) String authorization, @Query(UID) String uid);
}
