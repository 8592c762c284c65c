/*
 * Internal wire model for the verify API reply, filled through setters by RestTemplate and copied
 * field by field into VerifyResponse.
 */
package com.quatalor.verifier.client;

import com.quatalor.verifier.model.response.CertificateDetail;
import com.quatalor.verifier.model.response.VerificationResult;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

@Setter
@Getter
class VerifyApiResponse {
    private String documentId;
    private boolean indicativeResponse;
    private int uniqueCertificateCount;
    private int validCertificateCount;
    private int invalidCertificateCount;
    private List<VerificationResult> verifications;
    private List<CertificateDetail> certificateDetails;
    private String verificationReportDownloadUrl;
}
