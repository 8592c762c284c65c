/*
 * Unchecked error raised when the PDF upload step fails.
 */
package com.quatalor.verifier.exceptions;

public class VerifierSdkException extends RuntimeException {

    public VerifierSdkException(String message) {
        super(message);
    }
}
