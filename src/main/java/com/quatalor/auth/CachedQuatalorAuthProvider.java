package com.quatalor.auth;

import com.quatalor.core.model.OAuth2AccessToken;

import java.time.LocalDateTime;

/**
 * Caches Auth Token based on validity for reuse. No explicit synchronization is provided.
 */
class CachedQuatalorAuthProvider implements IAuthTokenProvider {

    private final IAuthTokenProvider delegate;
    private OAuth2AccessToken cachedToken;
    private LocalDateTime validTill;

    CachedQuatalorAuthProvider(IAuthTokenProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public OAuth2AccessToken getAuthToken() {
        // Fetches on first use, while validTill is still null, and again once the cached token's
        // window has passed.
        if (validTill == null || validTill.isBefore(LocalDateTime.now())) {
            // need to refresh the token
            cachedToken = delegate.getAuthToken();
            // The window ends two seconds early, so expiresIn 3600 gives 3598 seconds of reuse.
            validTill = LocalDateTime.now().plusSeconds(cachedToken.getExpiresIn() - 2);
        }
        return cachedToken;
    }
}
