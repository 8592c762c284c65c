/*
 * Token source contract with two factories: create returns a provider that requests a new token on
 * every call, and cacheEnabled wraps any provider so it reuses a token until shortly before it
 * expires.
 */
package com.quatalor.auth;

import com.quatalor.core.config.ClientConfig;
import com.quatalor.core.model.OAuth2AccessToken;

/**
 * Returns back the auth token for HttpRequest.
 */
public interface IAuthTokenProvider {

    OAuth2AccessToken getAuthToken();

    static IAuthTokenProvider create(ClientConfig config) {
        return new QuatalorAuthProvider(config);
    }

    static IAuthTokenProvider cacheEnabled(IAuthTokenProvider provider) {
        return new CachedQuatalorAuthProvider(provider);
    }
}
