/*
 * Match outcome separating unavailable or inapplicable data from true and false.
 */
package com.quatalor.verifier.enums;

public enum MatchedStatus {
    TRUE,FALSE,NOT_AVAILABLE,NOT_APPLICABLE
}
