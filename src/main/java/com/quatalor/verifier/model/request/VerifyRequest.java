/*
 * Input for one verification: the PDF to upload plus signers, which @Singular lets the builder add
 * one at a time.
 */
package com.quatalor.verifier.model.request;

import lombok.Getter;
import lombok.Singular;
import lombok.experimental.SuperBuilder;

import java.io.File;
import java.util.List;

@SuperBuilder
@Getter
public class VerifyRequest {
    private final File pdf;
    @Singular
    private final List<SignerDetails> signerDetails;
}
