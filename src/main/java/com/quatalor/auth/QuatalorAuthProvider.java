/*
 * Fetches an OAuth2 access token by POSTing to a token URL, built once from the configured base
 * URL, and authenticates with the client id and secret from the config's credential resolver. The
 * constructor only checks and stores configuration. The Apache HttpClient is built lazily on the
 * first getAuthToken call, so credential problems surface then rather than at construction. Every
 * call sends a new request and returns the parsed token, with no reuse between calls.
 */
package com.quatalor.auth;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.quatalor.core.api.ICredentialResolver;
import com.quatalor.core.config.ClientConfig;
import com.quatalor.core.model.OAuth2AccessToken;
import com.quatalor.core.utils.ApplicationConstants;

import java.net.URI;
import java.util.Objects;

import org.apache.hc.client5.http.auth.AuthScope;
import org.apache.hc.client5.http.auth.UsernamePasswordCredentials;
import org.apache.hc.client5.http.classic.HttpClient;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.impl.auth.BasicCredentialsProvider;
import org.apache.hc.client5.http.impl.classic.HttpClientBuilder;

/**
 * Implementation of the Quatalor Authentication Provider. It takes the clientId/clientSecret and generates
 * the access token for further communication.
 */
class QuatalorAuthProvider implements IAuthTokenProvider {

    /**
     * The %s is replaced by the base URL with no separator added. With base URL B, the result is B
     * followed directly by the service id, the token path and a grant-type query string.
     */
    private static final String TOKEN_URL_TEMPLATE = "%s" + ApplicationConstants.AUTH_SVC_ID + ApplicationConstants.AUTH_TOKEN_URL
            + ApplicationConstants.QUESTION_MARK + ApplicationConstants.GRANT_TYPE + ApplicationConstants.EQUALS + ApplicationConstants.CLIENT_CREDENTIALS;

    private final String fullTokenUrl;
    private final ICredentialResolver credentialResolver;
    private final ClientConfig config;
    private final ObjectMapper mapper;


    /**
     * A null config throws NullPointerException with no message, while a null resolver or base URL
     * throws it with the given messages. URI.create rejects a malformed base URL with
     * IllegalArgumentException.
     */
    QuatalorAuthProvider(ClientConfig config) {
        Objects.requireNonNull(config);
        Objects.requireNonNull(
                config.getCredentialResolver(), "At least one CredentialResolver must be provided.");
        Objects.requireNonNull(
                config.getBaseUrl(), "Base URL must be provided.");
        this.config = config;

        this.credentialResolver = config.getCredentialResolver();
        this.baseUri = URI.create(config.getBaseUrl());
        this.mapper = new ObjectMapper();
        this.fullTokenUrl = String.format(TOKEN_URL_TEMPLATE, config.getBaseUrl());
    }

    private final URI baseUri;
    /**
     * Built at most once under the instance lock, then shared by all later token requests.
     */
    private HttpClient httpClient;

    private void initializeNativeClient() {
        if (httpClient == null) {
            synchronized (this) {
                if (httpClient == null) {
                    // The resolver is first consulted here, so a fallback resolver that throws
                    // makes the first token request fail.
                    String clientId = credentialResolver.getClientId();
                    String clientSecret = credentialResolver.getClientSecret();
                    BasicCredentialsProvider provider = new BasicCredentialsProvider();
                    UsernamePasswordCredentials credentials =
                            new UsernamePasswordCredentials(clientId, clientSecret.toCharArray());
                    // getPort returns -1 when the base URL names no explicit port.
                    provider.setCredentials(new AuthScope(baseUri.getHost(), baseUri.getPort()), credentials);
                    httpClient = HttpClientBuilder.create()
                            .setDefaultCredentialsProvider(provider)
                            .setConnectionManager(ApplicationConstants.buildConnectionManager(config.getConnectionTimeout()))
                            .build();
                }
            }
        }
    }

    @Override
    public OAuth2AccessToken getAuthToken() {
        initializeNativeClient();

        HttpPost post = new HttpPost(fullTokenUrl);
        post.addHeader(ApplicationConstants.CONTENT_TYPE, ApplicationConstants.X_WWW_FORM_URL_ENCODED);
        // The id and secret are read from the resolver again on each call and sent as an explicit
        // Authorization header, alongside the client's default credentials provider.
        post.addHeader(ApplicationConstants.AUTHORIZATION, ApplicationConstants.buildAuthHeader(credentialResolver.getClientId(), credentialResolver.getClientSecret()));

        try {
            // The body is parsed as OAuth2AccessToken whatever the status code; any exception,
            // including a parse failure, is rethrown unchecked with its message and cause.
            return httpClient.execute(post, resp ->
                    mapper.readValue(resp.getEntity().getContent(), OAuth2AccessToken.class));
        } catch (Exception ex) {
            throw new IllegalStateException("Could not get an access token: " + ex.getMessage(), ex);
        }
    }
}
