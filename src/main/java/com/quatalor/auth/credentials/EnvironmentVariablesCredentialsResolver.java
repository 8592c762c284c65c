package com.quatalor.auth.credentials;

import com.quatalor.core.api.ICredentialResolver;

/**
 * Loads the credentials from the Environment Variables that are pre-defined.
 */
public class EnvironmentVariablesCredentialsResolver implements ICredentialResolver {

    @Override
    public String getClientId() {
        // Returns null when the variable is unset, which makes the chain try the file.
        return System.getenv("QUATALOR_CLIENT_ID");
    }

    @Override
    public String getClientSecret() {
        return System.getenv("QUATALOR_CLIENT_SECRET");
    }
}
