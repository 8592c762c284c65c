package com.quatalor.verifier.client;

import com.quatalor.StaticCredentials;
import com.quatalor.core.exceptions.RestException;
import com.quatalor.stub.StandInGateway;
import com.quatalor.verifier.enums.Gender;
import com.quatalor.verifier.enums.MatchedStatus;
import com.quatalor.verifier.exceptions.VerifierSdkException;
import com.quatalor.verifier.model.request.BulkVerifyRequest;
import com.quatalor.verifier.model.request.SignerDetails;
import com.quatalor.verifier.model.request.VerifyRequest;
import com.quatalor.verifier.model.response.BulkVerifyResponse;
import com.quatalor.verifier.model.response.CertificateDetail;
import com.quatalor.verifier.model.response.VerificationResult;
import com.quatalor.verifier.model.response.VerifyResponse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VerifierClientTest {

    private static final File SIGNED_PDF = new File("src/test/resources/signed.pdf");

    private static StandInGateway gateway;
    private static IVerifierClient client;

    @BeforeAll
    static void startGateway() throws Exception {
        gateway = new StandInGateway(0, "client-1", "secret-1");
        client = IVerifierClient.create(config -> config.baseUrl(gateway.baseUrl())
                .credentialResolver(new StaticCredentials("client-1", "secret-1")));
    }

    @AfterAll
    static void stopGateway() {
        gateway.stop();
    }

    @Test
    void verifiesTheSignedPdfForEachSigner() throws RestException {
        SignerDetails matching = SignerDetails.builder().name(" jane DOE ").title("Director").postalCode("560001").gender(Gender.FEMALE).build();
        // Only name and state are set, so title comes back NOT_APPLICABLE, while both given fields
        // differ from the certificate's Jane Doe and Karnataka and come back FALSE.
        SignerDetails wrong = SignerDetails.builder().name("John Smith").state("Kerala").build();

        VerifyResponse response = client.verify(VerifyRequest.builder().pdf(SIGNED_PDF).signerDetail(matching).signerDetail(wrong).build());

        assertNotNull(response.getDocumentId());
        // signed.pdf carries one distinct signer certificate that was valid at its signing time,
        // hence 1 unique, 1 valid and 0 invalid.
        assertEquals(List.of(1, 1, 0), List.of(response.getUniqueCertificateCount(), response.getValidCertificateCount(), response.getInvalidCertificateCount()));
        CertificateDetail certificate = response.getCertificateDetails().get(0);
        assertEquals("Jane Doe", certificate.getSubject().getCommonName());
        assertEquals("Karnataka", certificate.getSubject().getState());
        assertEquals("Jane Doe", certificate.getIssuer().getCommonName());
        assertEquals(LocalDateTime.of(2026, 12, 17, 13, 0), certificate.getSignTime());
        assertEquals("Contract approval", certificate.getReason());
        assertTrue(certificate.getDigitalSignatureAllowed());
        assertEquals(false, certificate.getFailure());

        VerificationResult first = response.getVerifications().get(0);
        assertEquals(matching.getSignerId(), first.getSignerId());
        assertEquals(certificate.getCertificateId(), first.getCertificateId());
        // State was not given, so it is NOT_APPLICABLE, while the given title and postal code
        // equal the certificate subject's values.
        assertEquals(List.of(MatchedStatus.TRUE, MatchedStatus.TRUE, MatchedStatus.TRUE, MatchedStatus.NOT_APPLICABLE, MatchedStatus.NOT_AVAILABLE),
                List.of(first.getName(), first.getTitle(), first.getPostalCode(), first.getState(), first.getGender()));
        VerificationResult second = response.getVerifications().get(1);
        assertEquals(wrong.getSignerId(), second.getSignerId());
        assertEquals(List.of(MatchedStatus.FALSE, MatchedStatus.FALSE, MatchedStatus.NOT_APPLICABLE),
                List.of(second.getName(), second.getState(), second.getTitle()));
    }

    @Test
    void bulkVerifyKeepsOrderAndRecordsEachItemsError(@TempDir Path dir) throws Exception {
        File notAPdf = Files.writeString(dir.resolve("notes.txt"), "plain text").toFile();
        SignerDetails signer = SignerDetails.builder().name("Jane Doe").build();

        // The test expects one response per request in request order, with a failed item carrying
        // its ErrorResponse and a null response rather than failing the whole call.
        List<BulkVerifyResponse> responses = client.verify(List.of(
                BulkVerifyRequest.builder().requestId("a").pdf(notAPdf).signerDetail(signer).build(),
                BulkVerifyRequest.builder().requestId("b").pdf(SIGNED_PDF).signerDetail(signer).build()));

        assertEquals("a", responses.get(0).getRequestId());
        assertNull(responses.get(0).getResponse());
        assertEquals(400, responses.get(0).getErrorResponse().getCode());
        assertEquals("b", responses.get(1).getRequestId());
        assertNull(responses.get(1).getErrorResponse());
        assertEquals(MatchedStatus.TRUE, responses.get(1).getResponse().getVerifications().get(0).getName());
    }

    @Test
    void aPdfThatCannotBeReadFailsWithVerifierSdkException() {
        // The file is missing, and the test expects a VerifierSdkException rather than the
        // RestException used for gateway errors.
        VerifyRequest request = VerifyRequest.builder().pdf(new File("no-such.pdf")).build();

        assertThrows(VerifierSdkException.class, () -> client.verify(request));
    }
}
