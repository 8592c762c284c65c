/*
 * Immutable value holding one file name, set only through the constructor.
 */
package com.quatalor.verifier.client;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
class FileUploadUrlRequest {
    private final String fileName;
}
