/*
 * Immutable client settings made with a Lombok builder; defaultConfig returns a builder that
 * already has the base URL and a 15-second connect timeout, and the caller still sets the
 * credential resolver.
 */
package com.quatalor.core.config;

import com.quatalor.core.api.ICredentialResolver;

import java.time.Duration;

import lombok.Builder;
import lombok.Getter;

import static com.quatalor.core.utils.ApplicationConstants.QUATALOR_BASE_URL;

@Getter
@Builder
public class ClientConfig {
    private final Duration connectionTimeout;
    private final String baseUrl;
    private final ICredentialResolver credentialResolver;

    public static ClientConfigBuilder defaultConfig() {
        return builder()
                .baseUrl(QUATALOR_BASE_URL)
                .connectionTimeout(Duration.ofSeconds(15));
    }
}
