/*
 * Mutable Lombok bean describing one certificate: its identifiers, nested issuer, validity and
 * subject objects, signing data and failure fields.
 */
package com.quatalor.verifier.model.response;

import java.time.LocalDateTime;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CertificateDetail {

    private String certificateId;
    private String version;
    private String serialNumber;

    private IssuerDetails issuer;
    private ValidityPeriod validityPeriod;
    private SubjectDetails subject;

    private Boolean digitalSignatureAllowed;
    private String certificatePolicies;
    private LocalDateTime signTime;
    private String reason;

    /**
     * Because this is a boxed Boolean, Lombok generates getFailure rather than isFailure, and the
     * value can be null.
     */
    private Boolean failure;
    private String failureCode;
    private String failureReason;

}
