/*
 * A single message entry of the list that ErrorResponse carries.
 */
package com.quatalor.core.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Error {

    private String message;

}
