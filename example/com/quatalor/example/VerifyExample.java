/*
 * Runs one verification from the command line and prints what comes back. It builds a verifier
 * client for the base URL in args[0] and sends the file in args[1] with a single signer, known
 * only by the name in args[2]. It then prints a summary line of certificate counts, one line per
 * certificate with its subject fields, and one line per verification result. A gateway failure
 * leaves main as a RestException.
 */
package com.quatalor.example;

import com.quatalor.core.exceptions.RestException;
import com.quatalor.verifier.client.IVerifierClient;
import com.quatalor.verifier.model.request.SignerDetails;
import com.quatalor.verifier.model.request.VerifyRequest;
import com.quatalor.verifier.model.response.CertificateDetail;
import com.quatalor.verifier.model.response.VerificationResult;
import com.quatalor.verifier.model.response.VerifyResponse;

import java.io.File;

/**
 * Verifies a signed PDF for one signer: VerifyExample baseUrl pdfPath signerName. The credentials
 * come from the default chain: QUATALOR_CLIENT_ID / QUATALOR_CLIENT_SECRET or ~/.quatalor/credentials.
 */
public class VerifyExample {

    public static void main(String[] args) throws RestException {
        // Fewer than three arguments end main with an ArrayIndexOutOfBoundsException before the
        // verify call is sent, because args[1] and args[2] are read while the request is built.
        IVerifierClient client = IVerifierClient.create(config -> config.baseUrl(args[0]));

        VerifyResponse response = client.verify(VerifyRequest.builder()
                .pdf(new File(args[1]))
                .signerDetail(SignerDetails.builder().name(args[2]).build())
                .build());

        // The three counts describe the document as a whole, while the two loops below print
        // per-certificate and per-signer detail.
        System.out.printf("Document %s: %d unique, %d valid, %d invalid certificates%n", response.getDocumentId(),
                response.getUniqueCertificateCount(), response.getValidCertificateCount(), response.getInvalidCertificateCount());
        for (CertificateDetail certificate : response.getCertificateDetails()) {
            System.out.printf("Certificate %s: %s, %s, %s, %s, %s, %s%n", certificate.getCertificateId(),
                    certificate.getSubject().getCommonName(), certificate.getSubject().getTitle(),
                    certificate.getSubject().getOrganisation(), certificate.getSubject().getState(),
                    certificate.getSubject().getPostalCode(), certificate.getSubject().getCountry());
        }
        // Each result holds per-field match statuses rather than the signer's values, so "name"
        // prints whether the name matched, not the name itself.
        for (VerificationResult verification : response.getVerifications()) {
            System.out.printf("Signer %s: name %s, title %s, postalCode %s, state %s, gender %s, yearOfBirth %s%n",
                    verification.getSignerId(), verification.getName(), verification.getTitle(),
                    verification.getPostalCode(), verification.getState(), verification.getGender(),
                    verification.getYearOfBirth());
        }
    }
}
