/*
 * Entry point for verifying signed PDFs. The static factories build a ClientConfig whose
 * credential resolver defaults to DefaultCredentialsResolverChain. Every factory ends in
 * create(ClientConfig), which returns the REST-backed implementation.
 */
package com.quatalor.verifier.client;

import com.quatalor.auth.credentials.DefaultCredentialsResolverChain;
import com.quatalor.core.api.Customizer;
import com.quatalor.core.config.ClientConfig;
import com.quatalor.core.exceptions.RestException;
import com.quatalor.verifier.model.request.BulkVerifyRequest;
import com.quatalor.verifier.model.request.VerifyRequest;
import com.quatalor.verifier.model.response.BulkVerifyResponse;
import com.quatalor.verifier.model.response.VerifyResponse;

import java.util.List;

public interface IVerifierClient {
    static IVerifierClient create() {
        return create(ClientConfig.defaultConfig().credentialResolver(new DefaultCredentialsResolverChain()).build());
    }

    static IVerifierClient create(Customizer<ClientConfig.ClientConfigBuilder> customizer) {
        ClientConfig.ClientConfigBuilder builder = ClientConfig.defaultConfig()
                .credentialResolver(new DefaultCredentialsResolverChain());

        // The customizer runs after the default resolver is set, so its changes are applied on top
        // of that default.
        customizer.customize(builder);

        return create(builder.build());
    }

    static IVerifierClient create(ClientConfig config) {
        return new RestVerifierClient(config);
    }

    VerifyResponse verify(VerifyRequest request) throws RestException;

    /**
     * Each list element yields one result tagged with its requestId, in the same order as the
     * input.
     */
    List<BulkVerifyResponse> verify(List<BulkVerifyRequest> request) throws RestException;
}
