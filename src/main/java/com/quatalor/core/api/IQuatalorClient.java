/*
 * Holds config(), which returns a client config builder preset with the default gateway base URL
 * and a 15-second connection timeout.
 */
package com.quatalor.core.api;

import com.quatalor.core.config.ClientConfig;

import java.time.Duration;

public interface IQuatalorClient {

    static ClientConfig.ClientConfigBuilder config() {
        return ClientConfig.builder()
                .baseUrl("https://api-gateway.quatalor.com")
                .connectionTimeout(Duration.ofSeconds(15));
    }

}
