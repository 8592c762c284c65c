/*
 * Constants shared by the HTTP layer and credential lookup, plus helpers for a Basic auth header
 * and a connect-timeout connection manager. RestTemplate joins URL parts with SLASH and builds
 * query strings from QUESTION_MARK, EQUALS and AMPERSAND, and the token interceptor puts BEARER
 * before access tokens.
 */
package com.quatalor.core.utils;

import java.time.Duration;
import java.util.Base64;

import org.apache.hc.client5.http.config.ConnectionConfig;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManagerBuilder;
import org.apache.hc.client5.http.io.HttpClientConnectionManager;
import org.apache.hc.core5.util.Timeout;

/**
 * Shared header names, URL pieces and credential keys, plus two helpers; cannot be instantiated.
 */
public final class ApplicationConstants {
    /**
     * BASIC and BEARER end with a space, so a credential can be appended to them directly.
     */
    public static final String AUTHORIZATION = "Authorization";
    public static final String BASIC = "Basic ";
    public static final String BEARER = "Bearer ";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String APPLICATION_JSON = "application/json";

    public static final String SLASH = "/";
    public static final String EQUALS = "=";
    public static final String QUESTION_MARK = "?";
    public static final String AMPERSAND = "&";


    public static final String AUTH_SVC_ID = "/auth";
    public static final String AUTH_TOKEN_URL = "/oauth2/token";
    /**
     * Form field name and value for an OAuth2 client-credentials grant.
     */
    public static final String GRANT_TYPE = "grant_type";
    public static final String CLIENT_CREDENTIALS = "client_credentials";
    public static final String QUATALOR_BASE_URL = "https://api-gateway.esign.example";
    /**
     * Keys for the client id and secret: entry names in the credentials file and environment
     * variable names.
     */
    public static final String CREDENTIAL_FILE_PATH = "/.quatalor/credentials";
    public static final String CREDENTIAL_CLIENT_ID = "quatalor_client_id";
    public static final String CREDENTIAL_CLIENT_SECRET = "quatalor_client_secret";
    public static final String ENV_CREDENTIAL_CLIENT_ID_KEY = "QUATALOR_CLIENT_ID";
    public static final String ENV_CREDENTIAL_CLIENT_SECRET_KEY = "QUATALOR_CLIENT_SECRET";
    public static final String X_WWW_FORM_URL_ENCODED = "application/x-www-form-urlencoded";


    private ApplicationConstants() {
    }

    /**
     * Joins id and secret with a colon and Base64-encodes the result, e.g. id and sec give "Basic
     * aWQ6c2Vj"; getBytes uses the platform default charset.
     */
    public static String buildAuthHeader(String clientId, String clientSecret) {
        String header = String.format("%s:%s", clientId, clientSecret);
        return BASIC + Base64.getEncoder().encodeToString(header.getBytes());
    }

    /**
     * A connection manager whose connections time out on connect after connectionTimeout; null,
     * which leaves the HTTP client its default, when no timeout is given.
     */
    public static HttpClientConnectionManager buildConnectionManager(Duration connectionTimeout) {
        if (connectionTimeout == null) {
            return null;
        }
        // Only the connect timeout is customized; pool sizes and other settings keep the library
        // defaults.
        return PoolingHttpClientConnectionManagerBuilder.create()
                .setDefaultConnectionConfig(ConnectionConfig.custom().setConnectTimeout(Timeout.of(connectionTimeout)).build())
                .build();
    }

}
