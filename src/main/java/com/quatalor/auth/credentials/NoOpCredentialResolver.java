/*
 * Fallback resolver whose two getters always throw UnsupportedOperationException, so a token
 * request without configured credentials fails on first credential access.
 */
package com.quatalor.auth.credentials;

import com.quatalor.core.api.ICredentialResolver;

public class NoOpCredentialResolver implements ICredentialResolver {

    @Override
    public String getClientId() {
        throw new UnsupportedOperationException("You must provide clientId/clientSecret.");
    }

    @Override
    public String getClientSecret() {
        throw new UnsupportedOperationException("You must provide clientId/clientSecret.");
    }
}
