/*
 * Gender values a signer may declare in SignerDetails.
 */
package com.quatalor.verifier.enums;

public enum Gender {
    MALE,FEMALE,OTHERS
}
