package com.quatalor.auth;

import com.quatalor.StaticCredentials;
import com.quatalor.core.api.IQuatalorClient;
import com.quatalor.core.config.ClientConfig;
import com.quatalor.core.exceptions.RestException;
import com.quatalor.core.model.OAuth2AccessToken;
import com.quatalor.stub.StandInGateway;
import com.quatalor.verifier.client.IVerifierClient;
import com.quatalor.verifier.model.request.VerifyRequest;

import java.io.File;
import java.net.ConnectException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class GatewaySignInTest {

    private static StandInGateway gateway;

    @BeforeAll
    static void startGateway() throws Exception {
        // Port 0 takes a free port, and the same gateway serves every test until stopGateway.
        gateway = new StandInGateway(0, "client-1", "secret-1");
    }

    @AfterAll
    static void stopGateway() {
        gateway.stop();
    }

    private static ClientConfig config(String baseUrl, String clientSecret) {
        return IQuatalorClient.config().baseUrl(baseUrl)
                .credentialResolver(new StaticCredentials("client-1", clientSecret)).build();
    }

    @Test
    void getsAnAccessTokenWithClientCredentials() {
        OAuth2AccessToken token = IAuthTokenProvider.create(config(gateway.baseUrl(), "secret-1")).getAuthToken();

        assertFalse(token.getAccessToken().isEmpty());
        assertEquals(3600, token.getExpiresIn());
    }

    @Test
    void aGatewayThatIsDownFailsTheTokenRequestWithTheConnectionError() throws Exception {
        // A gateway is started and stopped only to get a base URL whose port now has no listener,
        // so a connection to it is refused.
        StandInGateway stopped = new StandInGateway(0, "client-1", "secret-1");
        String baseUrl = stopped.baseUrl();
        stopped.stop();
        IAuthTokenProvider provider = IAuthTokenProvider.cacheEnabled(IAuthTokenProvider.create(config(baseUrl, "secret-1")));

        // Even through the caching wrapper, the test expects an IllegalStateException whose cause
        // is the ConnectException.
        IllegalStateException ex = assertThrows(IllegalStateException.class, provider::getAuthToken);

        assertInstanceOf(ConnectException.class, ex.getCause());
    }

    @Test
    void aWrongClientSecretEndsInTheGatewaysUnauthorizedError() {
        IVerifierClient client = IVerifierClient.create(config(gateway.baseUrl(), "wrong-secret"));
        VerifyRequest request = VerifyRequest.builder().pdf(new File("src/test/resources/signed.pdf")).build();

        RestException ex = assertThrows(RestException.class, () -> client.verify(request));

        assertEquals(401, ex.getErrorResponse().getCode());
        assertEquals("UNAUTHORIZED", ex.getErrorResponse().getCategory());
    }
}
