/*
 * Mutable bean for a certificate's validity window, as date-times that carry no zone.
 */
package com.quatalor.verifier.model.response;

import java.time.LocalDateTime;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ValidityPeriod {

    private LocalDateTime notBefore;
    private LocalDateTime notAfter;

}
