/*
 * Source of the client id and secret used for token requests.
 */
package com.quatalor.core.api;

public interface ICredentialResolver {
    String getClientId();
    String getClientSecret();
}
