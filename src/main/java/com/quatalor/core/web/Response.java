/*
 * Holds the headers of an HTTP response, set once at construction.
 */
package com.quatalor.core.web;

import lombok.Getter;

@Getter
public class Response {

    private final HttpHeaders headers;

    public Response(HttpHeaders headers) {
        this.headers = headers;
    }
}
