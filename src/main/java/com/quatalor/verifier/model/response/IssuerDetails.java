/*
 * Plain mutable bean for a certificate issuer's name parts; each field stays null until set.
 */
package com.quatalor.verifier.model.response;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IssuerDetails {

    private String commonName;
    private String organisation;
    private String country;

}
