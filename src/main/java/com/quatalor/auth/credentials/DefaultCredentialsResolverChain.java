package com.quatalor.auth.credentials;

import com.quatalor.core.api.ICredentialResolver;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * When Client is initialized with this default implementation it will try to read the configured CredentialProviders
 * in the defined order to read Client credentials. It will pick the first one which has the client Id and Client Secret
 * present. If none of them is present it will use NoOpCredentialResolver that throws exception for every call.
 */
public class DefaultCredentialsResolverChain implements ICredentialResolver {

    /**
     * List order sets precedence: environment variables are tried before the credentials file.
     */
    private final List<ICredentialResolver> providers = Arrays.asList(new EnvironmentVariablesCredentialsResolver(), new FileBasedCredentialsResolver());
    private ICredentialResolver delegate;

    private void initialize() {
        if (delegate == null) {
            // Chosen once, on the first call, and then kept, so later environment or file changes
            // are not seen; with no complete source, every call throws.
            this.delegate = providers.stream().filter(credentialsPresent()).findFirst().orElse(new NoOpCredentialResolver());
        }
    }

    @Override
    public String getClientId() {
        initialize();
        return this.delegate.getClientId();
    }

    @Override
    public String getClientSecret() {
        initialize();
        return this.delegate.getClientSecret();
    }

    private Predicate<ICredentialResolver> credentialsPresent() {
        // A source qualifies only when both values are non-null and non-empty; an id without a
        // secret falls through to the next source.
        return provider -> hasText(provider.getClientId()) && hasText(provider.getClientSecret());
    }

    private boolean hasText(String text) {
        return text != null && !text.isEmpty();
    }
}
