/*
 * Mutable Lombok bean that links a bulk request id to a VerifyResponse and an ErrorResponse.
 */
package com.quatalor.verifier.model.response;

import com.quatalor.core.model.ErrorResponse;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BulkVerifyResponse {

    private String requestId;
    private VerifyResponse response;
    private ErrorResponse errorResponse;

}
