/*
 * Immutable description of one expected signer, created through its Lombok builder and sent with
 * the verify call.
 */
package com.quatalor.verifier.model.request;

import com.quatalor.verifier.enums.Gender;
import lombok.Builder;
import lombok.Getter;

import java.util.UUID;

@Getter
@Builder
public class SignerDetails {
    private final String name;
    /**
     * Each built signer gets a fresh random UUID unless the builder sets signerId.
     */
    @Builder.Default
    private final String signerId = UUID.randomUUID().toString();
    private final Gender gender;
    private final Integer yearOfBirth;
    private final String title;
    private final String postalCode;
    private final String state;
}
