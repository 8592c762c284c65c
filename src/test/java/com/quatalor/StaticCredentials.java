package com.quatalor;

import com.quatalor.core.api.ICredentialResolver;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A caller's own credential resolver, as the tests give it.
 */
@Getter
@AllArgsConstructor
public class StaticCredentials implements ICredentialResolver {
    private final String clientId;
    private final String clientSecret;
}
