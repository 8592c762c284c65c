package com.quatalor.core.model;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Error body of the gateway: a code, a category and the messages.
 */
@Getter
@Setter
public class ErrorResponse {

    private Integer code;
    private String category;
    private List<Error> errors;

}
