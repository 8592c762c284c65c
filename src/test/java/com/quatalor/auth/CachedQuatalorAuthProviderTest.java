/*
 * Tests the wrapper returned by IAuthTokenProvider.cacheEnabled against a fake fetcher that counts
 * its calls. A long-lived token must be reused, and a short-lived one must be fetched again.
 */
package com.quatalor.auth;

import com.quatalor.core.model.OAuth2AccessToken;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

class CachedQuatalorAuthProviderTest {

    private final AtomicInteger fetches = new AtomicInteger();

    /**
     * Each fetch builds a new token object, so assertSame and assertNotSame tell a cache hit from
     * a refetch.
     */
    private IAuthTokenProvider cachedTokensLasting(long expiresIn) {
        return IAuthTokenProvider.cacheEnabled(() -> {
            fetches.incrementAndGet();
            OAuth2AccessToken token = new OAuth2AccessToken();
            token.setExpiresIn(expiresIn);
            return token;
        });
    }

    @Test
    void handsOutOneTokenWhileItIsValid() {
        IAuthTokenProvider provider = cachedTokensLasting(3600);

        assertSame(provider.getAuthToken(), provider.getAuthToken());
        assertEquals(1, fetches.get());
    }

    @Test
    void fetchesAgainTwoSecondsBeforeExpiry() throws InterruptedException {
        // With a 2-second lifetime the test expects a refetch after only 20 ms, so it passes only
        // if the cache renews a token that early before its stated expiry.
        IAuthTokenProvider provider = cachedTokensLasting(2);

        OAuth2AccessToken first = provider.getAuthToken();
        Thread.sleep(20);

        assertNotSame(first, provider.getAuthToken());
        assertEquals(2, fetches.get());
    }
}
