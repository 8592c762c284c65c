/*
 * Verifies a PDF in three steps. An API call reserves an upload location named after the file, the
 * file bytes go straight to that URL over HttpURLConnection, and a second API call submits the
 * returned document id with the signer details. Both API calls share one RestTemplate, which gets
 * its tokens from a caching provider built in the constructor. The bulk overload runs this flow
 * once per request in parallel.
 */
package com.quatalor.verifier.client;

import com.quatalor.auth.IAuthTokenProvider;
import com.quatalor.core.api.ISdkResponse;
import com.quatalor.core.config.ClientConfig;
import com.quatalor.core.enums.HttpMethod;
import com.quatalor.core.exceptions.RestException;
import com.quatalor.core.model.ErrorResponse;
import com.quatalor.core.utils.ApplicationConstants;
import com.quatalor.core.web.Request;
import com.quatalor.core.web.RestTemplate;
import com.quatalor.verifier.exceptions.VerifierSdkException;
import com.quatalor.verifier.model.request.BulkVerifyRequest;
import com.quatalor.verifier.model.request.VerifyRequest;
import com.quatalor.verifier.model.response.BulkVerifyResponse;
import com.quatalor.verifier.model.response.FileUploadUrl;
import com.quatalor.verifier.model.response.VerifyResponse;
import com.quatalor.verifier.utils.VerifierConstants;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

class RestVerifierClient implements IVerifierClient {
    private final ClientConfig config;
    private final RestTemplate restTemplate;

    RestVerifierClient(ClientConfig config) {
        this.config = config;
        // The provider is wrapped with caching before RestTemplate gets a method reference to it,
        // so every call asks the cached provider for its token.
        IAuthTokenProvider tokenProvider = IAuthTokenProvider.cacheEnabled(IAuthTokenProvider.create(config));
        this.restTemplate = RestTemplate.getInstance(config, tokenProvider::getAuthToken);
    }

    @Override
    public VerifyResponse verify(VerifyRequest request) throws RestException {
        FileUploadUrl fileUploadUrl = reserveFileUploadLocation(request.getPdf());
        int status = uploadPdfToLocation(fileUploadUrl, request.getPdf());

        // Only exactly 200 counts as success; a 201 or 204 from the upload target also raises a
        // RestException.
        if (status != 200) {
            throw new RestException(buildResponseError("Error while uploading PDF file"));
        }

        // The document id from the reservation step links this verify call to the uploaded file.
        VerifyApiRequest verifyApiRequest = new VerifyApiRequest(fileUploadUrl.getDocumentId(), request.getSignerDetails());

        Request<VerifyApiRequest> sdkRequest = Request.<VerifyApiRequest>builder()
                .path(VerifierConstants.VERIFY_URI_API_V1)
                .method(HttpMethod.PUT)
                .application(VerifierConstants.VERIFIER_PATH)
                .headers(Collections.singletonMap(ApplicationConstants.CONTENT_TYPE, ApplicationConstants.APPLICATION_JSON))
                .body(verifyApiRequest)
                .build();

        ISdkResponse<VerifyApiResponse> verifyApiResponse = restTemplate.execute(sdkRequest, VerifyApiResponse.class);
        return map(verifyApiResponse.getBody());
    }

    @Override
    public List<BulkVerifyResponse> verify(List<BulkVerifyRequest> request) throws RestException {
        // Collectors.toList keeps encounter order even on a parallel stream, so result i matches
        // request i.
        return request.parallelStream().map(req -> {
            BulkVerifyResponse response = new BulkVerifyResponse();
            response.setRequestId(req.getRequestId());

            try {
                // req is a BulkVerifyRequest, which extends VerifyRequest, so this resolves to the
                // single-document overload.
                response.setResponse(verify(req));
            } catch (RestException ex) {
                response.setErrorResponse(ex.getErrorResponse());
            }

            return response;
        }).collect(Collectors.toList());
    }

    /**
     * Wraps a plain message in the same ErrorResponse shape as API errors. Callers and the bulk
     * catch can then read upload failures through getErrorResponse.
     */
    private ErrorResponse buildResponseError(String message) {
        ErrorResponse response = new ErrorResponse();
        com.quatalor.core.model.Error error = new com.quatalor.core.model.Error();
        error.setMessage(message);
        response.setErrors(Collections.singletonList(error));
        return response;
    }

    /**
     * Only the file name is sent. The returned FileUploadUrl supplies the target URL, the HTTP
     * method for the upload and the document id.
     */
    private FileUploadUrl reserveFileUploadLocation(File pdf) throws RestException {
        Request<FileUploadUrlRequest> request = Request.<FileUploadUrlRequest>builder()
                .path(VerifierConstants.PRE_SIGNED_URI_API_V1)
                .method(HttpMethod.PUT)
                .application(VerifierConstants.VERIFIER_PATH)
                .headers(Collections.singletonMap(ApplicationConstants.CONTENT_TYPE, ApplicationConstants.APPLICATION_JSON))
                .body(new FileUploadUrlRequest(pdf.getName()))
                .build();

        ISdkResponse<FileUploadUrl> response = restTemplate.execute(request, FileUploadUrl.class);
        return response.getBody();
    }

    /**
     * Returns the raw HTTP status instead of throwing on non-2xx, leaving the success decision to
     * verify.
     */
    private int uploadPdfToLocation(FileUploadUrl location, File file) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(location.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty(ApplicationConstants.CONTENT_TYPE, ApplicationConstants.APPLICATION_JSON);
            // The method comes from the reservation response rather than being fixed here.
            connection.setRequestMethod(location.getHttpMethod());

            try (OutputStream out = connection.getOutputStream()) {
                // The whole file is read into memory before writing, so memory use grows with PDF
                // size.
                out.write(Files.readAllBytes(file.toPath()));
            }

            return connection.getResponseCode();
        } catch (Exception ex) {
            // Any failure, including I/O or a malformed URL, is rethrown unchecked with only the
            // original message kept.
            throw new VerifierSdkException(ex.getMessage());
        } finally {
            // connection stays null if URL parsing or openConnection failed, so disconnect runs
            // only on an opened connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Copies every field one to one from the internal wire response to the public VerifyResponse.
     */
    private VerifyResponse map(VerifyApiResponse response) {
        return VerifyResponse.builder()
                .documentId(response.getDocumentId())
                .indicativeResponse(response.isIndicativeResponse())
                .uniqueCertificateCount(response.getUniqueCertificateCount())
                .validCertificateCount(response.getValidCertificateCount())
                .invalidCertificateCount(response.getInvalidCertificateCount())
                .verifications(response.getVerifications())
                .certificateDetails(response.getCertificateDetails())
                .verificationReportDownloadUrl(response.getVerificationReportDownloadUrl())
                .build();
    }
}
