/*
 * Builds one ApiGateway per backend service at construction, each aimed at the base URL the
 * configuration gives for that service. Callers then look up a gateway by Service, and since the
 * constructor fills all three keys, getApiGateway returns a gateway for every enum constant.
 */
package com.altadex.ssoauth2core.rest;

import com.altadex.ssoauth2core.SSOConfig;

import java.util.HashMap;
import java.util.Map;

public class GatewayProvider {

    public enum Service {
        AUTHORIZATION,
        IDENTITY,
        RESOURCE
    }

    /**
     * Build Different Gateways in each service sector
     */
    private Map<Service, ApiGateway> mGateways = new HashMap<>();
    public GatewayProvider(SSOConfig ssoConfig) {

        /**
         * check If it's preConfig that is selfSignedCertificate true
         */
        boolean isSelfSignedCertificate = ssoConfig instanceof SSOConfig.PreLiveConfig;
        /**
         * Build Different Gateway in each section
         */
        mGateways.put(Service.AUTHORIZATION,GatewayBuilder.buildGateway(ssoConfig.getAuthBaseUrl(), isSelfSignedCertificate));
        // Each buildGateway call creates its own Retrofit and OkHttpClient, so the three gateways
        // share no connection pool.
        mGateways.put(Service.IDENTITY,GatewayBuilder.buildGateway(ssoConfig.getIdentityBaseUrl(), isSelfSignedCertificate));
        mGateways.put(Service.RESOURCE,GatewayBuilder.buildGateway(ssoConfig.getResourceBaseUrl(), isSelfSignedCertificate));


    }

    public ApiGateway getApiGateway(Service service) {
        return mGateways.get(service);
    }
}
