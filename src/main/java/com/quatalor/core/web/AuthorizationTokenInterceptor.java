/*
 * Adds a bearer Authorization header to each outgoing request, using whatever token the supplier
 * returns at that moment.
 */
package com.quatalor.core.web;

import com.quatalor.core.model.OAuth2AccessToken;
import com.quatalor.core.utils.ApplicationConstants;

import java.io.IOException;
import java.util.function.Supplier;

import org.apache.hc.core5.http.EntityDetails;
import org.apache.hc.core5.http.HttpException;
import org.apache.hc.core5.http.HttpRequest;
import org.apache.hc.core5.http.HttpRequestInterceptor;
import org.apache.hc.core5.http.protocol.HttpContext;

public class AuthorizationTokenInterceptor implements HttpRequestInterceptor {
    /**
     * Called once per request, so caching or refreshing the token is the supplier's job.
     */
    private final Supplier<OAuth2AccessToken> tokenSupplier;


    @Override
    public void process(HttpRequest request, EntityDetails entity, HttpContext context) throws HttpException, IOException {
        OAuth2AccessToken token = this.tokenSupplier.get();
        // A null token, null access token or empty access token leaves the request unchanged.
        if (token != null && token.getAccessToken() != null && !token.getAccessToken().isEmpty()) {
            // setHeader replaces any Authorization header already on the request, including one
            // the caller added.
            request.setHeader(ApplicationConstants.AUTHORIZATION, ApplicationConstants.BEARER.concat(token.getAccessToken()));
        }
    }

    public AuthorizationTokenInterceptor(Supplier<OAuth2AccessToken> tokenSupplier) {
        this.tokenSupplier = tokenSupplier;
    }
}
