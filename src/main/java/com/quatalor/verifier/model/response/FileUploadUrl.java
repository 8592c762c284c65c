package com.quatalor.verifier.model.response;

import lombok.Getter;
import lombok.Setter;

/**
 * Reply of the upload reservation: the PDF goes to url with httpMethod, under documentId.
 */
@Getter
@Setter
public class FileUploadUrl {

    private String documentId;
    private String url;
    private String httpMethod;

}
