/*
 * Per-document verification summary: certificate counts, match results, certificate details and a
 * report download URL.
 */
package com.quatalor.verifier.model.response;

import java.util.List;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Builder
@Getter
@Setter
public class VerifyResponse {

    private String documentId;
    private Boolean indicativeResponse;
    private Integer uniqueCertificateCount;
    private Integer validCertificateCount;
    private Integer invalidCertificateCount;
    private List<VerificationResult> verifications;
    private List<CertificateDetail> certificateDetails;
    private String verificationReportDownloadUrl;

}
