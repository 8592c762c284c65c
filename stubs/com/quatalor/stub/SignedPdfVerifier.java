/*
 * Part of the stand-in gateway (see StandInGateway): works out a verification from an uploaded PDF
 * and the signers' details. It reads each signature's certificates and compares their subjects with
 * the signers; it does not check the signatures' cryptography, so every answer is indicative.
 */
package com.quatalor.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.quatalor.verifier.enums.MatchedStatus;
import com.quatalor.verifier.model.response.CertificateDetail;
import com.quatalor.verifier.model.response.IssuerDetails;
import com.quatalor.verifier.model.response.SubjectDetails;
import com.quatalor.verifier.model.response.ValidityPeriod;
import com.quatalor.verifier.model.response.VerificationResult;
import com.quatalor.verifier.model.response.VerifyResponse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;

final class SignedPdfVerifier {

    private static final Pattern CONTENTS = Pattern.compile("/Contents\\s*<([0-9A-Fa-f\\s]*)>");
    private static final Pattern SIGN_TIME = Pattern.compile("/M\\s*\\(D:(\\d{14})");
    private static final Pattern REASON = Pattern.compile("/Reason\\s*\\(([^)]*)\\)");
    private static final DateTimeFormatter PDF_DATE = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final Map<String, String> EXTRA_ATTRIBUTES = Map.of("2.5.4.17", "POSTALCODE", "2.5.4.12", "TITLE");

    private SignedPdfVerifier() {
    }

    static VerifyResponse verify(String documentId, byte[] pdf, JsonNode signers) throws Exception {
        // One detail per distinct signer certificate, from the first signature that carries it.
        Map<String, CertificateDetail> certificates = new LinkedHashMap<>();
        for (String object : new String(pdf, StandardCharsets.ISO_8859_1).split("endobj")) {
            Matcher contents = CONTENTS.matcher(object);
            if (object.contains("/ByteRange") && contents.find()) {
                byte[] signature = HexFormat.of().parseHex(contents.group(1).replaceAll("\\s", ""));
                String signTime = find(SIGN_TIME, object);
                CertificateDetail detail = describe(signerCertificate(signature),
                        signTime == null ? null : LocalDateTime.parse(signTime, PDF_DATE), find(REASON, object));
                certificates.putIfAbsent(detail.getCertificateId(), detail);
            }
        }

        List<VerificationResult> verifications = new ArrayList<>();
        for (JsonNode signer : signers) {
            for (CertificateDetail certificate : certificates.values()) {
                verifications.add(compare(signer, certificate));
            }
        }
        int invalid = (int) certificates.values().stream().filter(CertificateDetail::getFailure).count();
        return VerifyResponse.builder()
                .documentId(documentId)
                .indicativeResponse(true)
                .uniqueCertificateCount(certificates.size())
                .validCertificateCount(certificates.size() - invalid)
                .invalidCertificateCount(invalid)
                .certificateDetails(new ArrayList<>(certificates.values()))
                .verifications(verifications)
                .build();
    }

    private static String find(Pattern pattern, String text) {
        Matcher matcher = pattern.matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * The signer's certificate is the first that is no CA, or else the first of the signature's.
     */
    private static X509Certificate signerCertificate(byte[] signature) throws Exception {
        List<X509Certificate> certificates = new ArrayList<>();
        for (Certificate certificate : CertificateFactory.getInstance("X.509")
                .generateCertificates(new ByteArrayInputStream(signature))) {
            certificates.add((X509Certificate) certificate);
        }
        return certificates.stream().filter(c -> c.getBasicConstraints() < 0).findFirst()
                .orElseGet(() -> certificates.get(0));
    }

    private static CertificateDetail describe(X509Certificate certificate, LocalDateTime signTime, String reason) throws Exception {
        CertificateDetail detail = new CertificateDetail();
        detail.setCertificateId(HexFormat.of().formatHex(
                MessageDigest.getInstance("SHA-256").digest(certificate.getEncoded())));
        detail.setVersion(String.valueOf(certificate.getVersion()));
        detail.setSerialNumber(certificate.getSerialNumber().toString(16));

        Map<String, String> issuerNames = names(certificate.getIssuerX500Principal());
        IssuerDetails issuer = new IssuerDetails();
        issuer.setCommonName(issuerNames.get("CN"));
        issuer.setOrganisation(issuerNames.get("O"));
        issuer.setCountry(issuerNames.get("C"));
        detail.setIssuer(issuer);

        ValidityPeriod validity = new ValidityPeriod();
        validity.setNotBefore(utc(certificate.getNotBefore()));
        validity.setNotAfter(utc(certificate.getNotAfter()));
        detail.setValidityPeriod(validity);

        Map<String, String> subjectNames = names(certificate.getSubjectX500Principal());
        SubjectDetails subject = new SubjectDetails();
        subject.setCommonName(subjectNames.get("CN"));
        subject.setState(subjectNames.get("ST"));
        subject.setPostalCode(subjectNames.get("POSTALCODE"));
        subject.setOrganisation(subjectNames.get("O"));
        subject.setCountry(subjectNames.get("C"));
        subject.setTitle(subjectNames.get("TITLE"));
        detail.setSubject(subject);

        boolean[] keyUsage = certificate.getKeyUsage();
        detail.setDigitalSignatureAllowed(keyUsage == null ? null : keyUsage[0]);
        detail.setSignTime(signTime);
        detail.setReason(reason);
        detail.setFailure(false);
        try {
            certificate.checkValidity(Date.from((signTime == null ? LocalDateTime.now(ZoneOffset.UTC) : signTime).toInstant(ZoneOffset.UTC)));
        } catch (CertificateExpiredException | CertificateNotYetValidException ex) {
            detail.setFailure(true);
            detail.setFailureCode(ex instanceof CertificateExpiredException ? "CERTIFICATE_EXPIRED" : "CERTIFICATE_NOT_YET_VALID");
            detail.setFailureReason("The certificate was not valid at the signing time " + signTime + ".");
        }
        return detail;
    }

    private static Map<String, String> names(X500Principal principal) throws Exception {
        Map<String, String> names = new HashMap<>();
        for (Rdn rdn : new LdapName(principal.getName(X500Principal.RFC2253, EXTRA_ATTRIBUTES)).getRdns()) {
            names.put(rdn.getType().toUpperCase(), String.valueOf(rdn.getValue()));
        }
        return names;
    }

    private static LocalDateTime utc(Date date) {
        return LocalDateTime.ofInstant(date.toInstant(), ZoneOffset.UTC);
    }

    private static VerificationResult compare(JsonNode signer, CertificateDetail certificate) {
        SubjectDetails subject = certificate.getSubject();
        VerificationResult result = new VerificationResult();
        result.setCertificateId(certificate.getCertificateId());
        result.setSignerId(text(signer, "signerId"));
        result.setName(match(text(signer, "name"), subject.getCommonName()));
        result.setTitle(match(text(signer, "title"), subject.getTitle()));
        result.setPostalCode(match(text(signer, "postalCode"), subject.getPostalCode()));
        result.setState(match(text(signer, "state"), subject.getState()));
        // An X.509 subject carries neither gender nor year of birth.
        result.setGender(text(signer, "gender") == null ? MatchedStatus.NOT_APPLICABLE : MatchedStatus.NOT_AVAILABLE);
        result.setYearOfBirth(text(signer, "yearOfBirth") == null ? MatchedStatus.NOT_APPLICABLE : MatchedStatus.NOT_AVAILABLE);
        return result;
    }

    private static String text(JsonNode node, String field) {
        JsonNode value = node.get(field);
        return value == null || value.isNull() ? null : value.asText();
    }

    private static MatchedStatus match(String given, String certified) {
        if (given == null) {
            return MatchedStatus.NOT_APPLICABLE;
        }
        if (certified == null) {
            return MatchedStatus.NOT_AVAILABLE;
        }
        return given.trim().equalsIgnoreCase(certified.trim()) ? MatchedStatus.TRUE : MatchedStatus.FALSE;
    }
}
