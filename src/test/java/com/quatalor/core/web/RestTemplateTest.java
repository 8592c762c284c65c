/*
 * Tests RestTemplate against a local HttpServer whose reply status comes from the request path. A
 * 200 reply echoes what the client sent, so the test can check query encoding and the bearer
 * header. Any other status returns an error body that must surface as a RestException. One
 * RestTemplate is built in startServer from the server's base URL and a token supplier.
 */
package com.quatalor.core.web;

import com.quatalor.core.api.IQuatalorClient;
import com.quatalor.core.api.ISdkResponse;
import com.quatalor.core.enums.HttpMethod;
import com.quatalor.core.exceptions.RestException;
import com.quatalor.core.model.ErrorResponse;
import com.quatalor.core.model.OAuth2AccessToken;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RestTemplateTest {

    private static HttpServer server;
    private static RestTemplate restTemplate;

    @BeforeAll
    static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Answers with the status named by the last path segment: a 200 echoes the query and the
        // Authorization header, any other status carries an ErrorResponse.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // For example, a path ending in /404 is answered with status 404; a last segment that
            // is not a number makes parseInt throw inside the handler.
            int status = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
            // Every non-200 body claims category NOT_FOUND with the path's status as code,
            // whatever that status is.
            byte[] body = (status == 200
                    ? String.format("{\"query\": \"%s\", \"authorization\": \"%s\"}", exchange.getRequestURI().getRawQuery(),
                            exchange.getRequestHeaders().getFirst("Authorization"))
                    : String.format("{\"code\": %d, \"category\": \"NOT_FOUND\", \"errors\": []}", status))
                    .getBytes(StandardCharsets.UTF_8);
            // This fixed header lets the test check that reply headers reach the ISdkResponse.
            exchange.getResponseHeaders().set("X-Trace", "trace-1");
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        OAuth2AccessToken token = new OAuth2AccessToken();
        token.setAccessToken("token-1");
        // The token supplier always returns the same token-1 object, so every request should carry
        // "Bearer token-1".
        restTemplate = RestTemplate.getInstance(IQuatalorClient.config()
                .baseUrl("http://localhost:" + server.getAddress().getPort()).build(), () -> token);
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    /**
     * Every request is a GET on application "app" with no extra headers; the error tests pass null
     * params.
     */
    private static Request<Object> get(String path, Map<Object, Object> params) {
        return Request.builder().application("app").path(path).method(HttpMethod.GET)
                .params(params).headers(Collections.emptyMap()).build();
    }

    @Test
    void sendsParamsAndTheBearerTokenAndReturnsTheReply() throws RestException {
        // A LinkedHashMap keeps insertion order, and the exact query "q=a+b&page=2" depends on it:
        // the space in "a b" is form-encoded as '+', and the integer 2 is sent as text.
        Map<Object, Object> params = new LinkedHashMap<>();
        params.put("q", "a b");
        params.put("page", 2);

        ISdkResponse<Map> response = restTemplate.execute(get("200", params), Map.class);

        assertEquals(200, response.getStatusCode());
        assertEquals("q=a+b&page=2", response.getBody().get("query"));
        assertEquals("Bearer token-1", response.getBody().get("authorization"));
        // The server set "X-Trace" but the test reads "X-trace", so it expects header lookup to
        // ignore case.
        assertEquals("trace-1", response.getHeaders().getSingleValue("X-trace"));
    }

    @Test
    void turnsErrorRepliesIntoRestException() {
        ErrorResponse notFound = assertThrows(RestException.class, () -> restTemplate.execute(get("404", null), Map.class)).getErrorResponse();
        assertEquals(404, notFound.getCode());
        assertEquals("NOT_FOUND", notFound.getCategory());

        // For 504 the server still sends category NOT_FOUND and an empty errors list. The test
        // expects category LE_GE_00 and a fixed timeout message with code 504, so the client puts
        // its own error in place of that body.
        ErrorResponse timedOut = assertThrows(RestException.class, () -> restTemplate.execute(get("504", null), Map.class)).getErrorResponse();
        assertEquals(504, timedOut.getCode());
        assertEquals("LE_GE_00", timedOut.getCategory());
        assertEquals("Request took too long to respond. The Request timed out", timedOut.getErrors().get(0).getMessage());
    }
}
