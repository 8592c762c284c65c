/*
 * Holder of relative verifier API path segments, which are written without leading slashes.
 */
package com.quatalor.verifier.utils;

public final class VerifierConstants {

    /**
     * The private constructor keeps this static-only holder from being instantiated.
     */
    private VerifierConstants() {
    }

    /**
     * VERIFIER_PATH.
     */
    public static final String VERIFIER_PATH = "verifier";

    /**
     * PRE_SIGNED_URI_API PATH.
     */
    public static final String PRE_SIGNED_URI_API_V1 = "v1/file/generate-upload-url";

    /**
     * VERIFY_API PATH.
     */
    public static final String VERIFY_URI_API_V1 = "v1/verify";

}
