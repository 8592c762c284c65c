/*
 * A verify request carrying an id that is echoed in its bulk result.
 */
package com.quatalor.verifier.model.request;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Getter
public class BulkVerifyRequest extends VerifyRequest {
	private String requestId;
}
