/*
 * Immutable ISdkResponse carrying a reply's headers, typed body and HTTP status code, all fixed at
 * construction.
 */
package com.quatalor.core.api;

import com.quatalor.core.web.HttpHeaders;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
class SdkResponseImpl<T> implements ISdkResponse<T> {

    private final HttpHeaders headers;
    private final T body;
    private final int statusCode;

}
