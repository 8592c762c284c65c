/*
 * Mutable Lombok bean holding a certificate subject's attributes, among them birth year, a Gender
 * enum value and a photograph hash.
 */
package com.quatalor.verifier.model.response;

import com.quatalor.verifier.enums.Gender;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SubjectDetails {

    private String commonName;
    private String state;
    private String postalCode;
    private String organisation;
    private String country;
    private Integer yearOfBirth;
    private Gender gender;
    private String hashOfPhotograph;
    private String title;

}
