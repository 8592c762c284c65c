/*
 * Reads the client id and secret from two named environment variables on every call. System.getenv
 * returns null for an unset variable, which the resolver chain treats as missing credentials.
 */
package com.quatalor.auth.credentials;

import com.quatalor.core.api.ICredentialResolver;
import com.quatalor.core.utils.ApplicationConstants;

/**
 * Loads the credentials from the Environment Variables that are pre-defined.
 */
public class EnvironmentVariablesCredentialsResolver implements ICredentialResolver {

    @Override
    public String getClientId() {
        return System.getenv(ApplicationConstants.ENV_CREDENTIAL_CLIENT_ID_KEY);
    }

    @Override
    public String getClientSecret() {
        return System.getenv(ApplicationConstants.ENV_CREDENTIAL_CLIENT_SECRET_KEY);
    }
}
