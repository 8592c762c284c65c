/*
 * Mutable Lombok bean that gives one MatchedStatus per subject attribute for a certificate and
 * signer pair.
 */
package com.quatalor.verifier.model.response;

import com.quatalor.verifier.enums.MatchedStatus;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VerificationResult {

    private String certificateId;
    private String signerId;
    private MatchedStatus name;
    private MatchedStatus gender;
    private MatchedStatus yearOfBirth;
    private MatchedStatus title;
    private MatchedStatus postalCode;
    private MatchedStatus state;

}
