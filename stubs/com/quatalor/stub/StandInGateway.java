/*
 * A stand-in for the Quatalor gateway, which can't be reached from here: a small working
 * replacement on the JDK's HttpServer, for the tests, the example and tries on this machine. It
 * issues OAuth2 client-credentials tokens, hands out upload locations on itself, keeps the uploaded
 * PDFs, and verifies them with SignedPdfVerifier. Replies are written with the library's own model
 * classes, so the wire matches what the client reads.
 */
package com.quatalor.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.quatalor.core.model.Error;
import com.quatalor.core.model.ErrorResponse;
import com.quatalor.core.model.OAuth2AccessToken;
import com.quatalor.verifier.model.response.FileUploadUrl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StandInGateway {

    private static final String UPLOAD_PATH = "/upload/";

    private final HttpServer server;
    private final String expectedBasicCredentials;
    private final Set<String> issuedTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final ObjectMapper mapper = new ObjectMapper()
            .registerModule(new JavaTimeModule())
            .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);

    /**
     * Listens on the loopback address; port 0 takes a free one.
     */
    public StandInGateway(int port, String clientId, String clientSecret) throws IOException {
        this.expectedBasicCredentials = clientId + ":" + clientSecret;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/", this::handle);
        this.server.start();
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Usage: StandInGateway port clientId clientSecret
     */
    public static void main(String[] args) throws IOException {
        StandInGateway gateway = new StandInGateway(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("Stand-in gateway listening at " + gateway.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (path.equals("/auth/oauth2/token") && method.equals("POST")) {
                issueToken(exchange);
            } else if (path.startsWith(UPLOAD_PATH) && method.equals("PUT")) {
                uploads.put(path.substring(UPLOAD_PATH.length()), exchange.getRequestBody().readAllBytes());
                exchange.sendResponseHeaders(200, -1);
            } else if (path.startsWith("/verifier/") && !hasIssuedToken(exchange)) {
                replyError(exchange, 401, "UNAUTHORIZED", "A valid bearer token is required.");
            } else if (path.equals("/verifier/v1/file/generate-upload-url") && method.equals("PUT")) {
                reserveUpload(exchange);
            } else if (path.equals("/verifier/v1/verify") && method.equals("PUT")) {
                verify(exchange);
            } else {
                replyError(exchange, 404, "NOT_FOUND", "No such resource: " + method + " " + path);
            }
        } catch (Exception ex) {
            replyError(exchange, 500, "INTERNAL_ERROR", String.valueOf(ex.getMessage()));
        } finally {
            exchange.close();
        }
    }

    private void issueToken(HttpExchange exchange) throws IOException {
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        boolean valid = authorization.startsWith("Basic ") && expectedBasicCredentials.equals(
                new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8));
        if (!query.contains("grant_type=client_credentials")) {
            replyError(exchange, 400, "BAD_REQUEST", "Only the client_credentials grant is supported.");
        } else if (!valid) {
            replyError(exchange, 401, "UNAUTHORIZED", "Invalid client credentials.");
        } else {
            OAuth2AccessToken token = new OAuth2AccessToken();
            token.setAccessToken(UUID.randomUUID().toString());
            token.setTokenType("bearer");
            token.setExpiresIn(3600);
            issuedTokens.add(token.getAccessToken());
            reply(exchange, 200, token);
        }
    }

    private boolean hasIssuedToken(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return authorization != null && authorization.startsWith("Bearer ")
                && issuedTokens.contains(authorization.substring(7).trim());
    }

    private void reserveUpload(HttpExchange exchange) throws IOException {
        FileUploadUrl location = new FileUploadUrl();
        location.setDocumentId(UUID.randomUUID().toString());
        location.setUrl("http://" + exchange.getRequestHeaders().getFirst("Host") + UPLOAD_PATH + location.getDocumentId());
        location.setHttpMethod("PUT");
        reply(exchange, 200, location);
    }

    private void verify(HttpExchange exchange) throws Exception {
        JsonNode request = mapper.readTree(exchange.getRequestBody());
        String documentId = request.path("documentId").asText();
        byte[] pdf = uploads.get(documentId);
        if (pdf == null) {
            replyError(exchange, 404, "NOT_FOUND", "No PDF was uploaded for document " + documentId + ".");
        } else if (!new String(pdf, 0, Math.min(5, pdf.length), StandardCharsets.ISO_8859_1).equals("%PDF-")) {
            replyError(exchange, 400, "BAD_REQUEST", "The document uploaded for " + documentId + " is not a PDF.");
        } else {
            reply(exchange, 200, SignedPdfVerifier.verify(documentId, pdf, request.path("signerDetails")));
        }
    }

    private void replyError(HttpExchange exchange, int status, String category, String message) throws IOException {
        Error error = new Error();
        error.setMessage(message);
        ErrorResponse response = new ErrorResponse();
        response.setCode(status);
        response.setCategory(category);
        response.setErrors(Collections.singletonList(error));
        reply(exchange, status, response);
    }

    private void reply(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = mapper.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
