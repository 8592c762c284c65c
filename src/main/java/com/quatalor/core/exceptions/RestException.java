package com.quatalor.core.exceptions;

import com.quatalor.core.model.ErrorResponse;
import lombok.Getter;

/**
 * A failed gateway call; errorResponse holds what the gateway answered, and may be null.
 */
@Getter
public class RestException extends Exception {

    private final ErrorResponse errorResponse;

    public RestException(ErrorResponse errorResponse) {
        this(null, errorResponse);
    }

    public RestException(String message, ErrorResponse errorResponse) {
        super(message);
        this.errorResponse = errorResponse;
    }
}
