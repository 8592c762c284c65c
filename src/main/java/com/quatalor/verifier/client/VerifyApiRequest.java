/*
 * Internal body of the verify API call, pairing the uploaded document's id with the signer details
 * from the caller's request. Lombok generates setters; the getters are written out by hand.
 */
package com.quatalor.verifier.client;

import com.quatalor.verifier.model.request.SignerDetails;
import lombok.Setter;

import java.util.List;

@Setter
class VerifyApiRequest {
    private String documentId;
    private List<SignerDetails> signerDetails;

    /**
     * Returns the same field as getDocumentId.
     */
    public String getDocumentRefId() {
        return documentId;
    }

    public String getDocumentId() {
        return documentId;
    }

    public List<SignerDetails> getSignerDetails() {
        return signerDetails;
    }

    public VerifyApiRequest() {

    }

    public VerifyApiRequest(String documentId, List<SignerDetails> signerDetails) {
        this.documentId = documentId;
        this.signerDetails = signerDetails;
    }
}
