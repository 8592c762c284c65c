/*
 * Immutable description of one API call, filled in through the builder; RestTemplate turns it into
 * a URL, an HTTP request, headers and an optional JSON body.
 */
package com.quatalor.core.web;

import com.quatalor.core.enums.HttpMethod;

import java.util.Map;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@Getter
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
public class Request<T> {
    private String path;
    private HttpMethod method;
    private String application;
    private T body;
    private Map<Object, Object> params;
    private Map<String, Object> headers;
}
