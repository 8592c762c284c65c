/*
 * Reads a key=value credentials file under the user's home directory once, at construction, and
 * keeps the client id and secret it finds. If the file is missing or unreadable, both stay null.
 */
package com.quatalor.auth.credentials;

import com.quatalor.core.api.ICredentialResolver;
import com.quatalor.core.utils.ApplicationConstants;

import java.io.File;
import java.nio.file.Files;

public class FileBasedCredentialsResolver implements ICredentialResolver {

    private String clientId;
    private String clientSecret;

    public FileBasedCredentialsResolver() {
        // The file is read only here, so changes made after construction are not seen by this
        // instance.
        initialize();
    }

    private void initialize() {
        String userHomeDir = System.getProperty("user.home");
        File file = new File(userHomeDir, ApplicationConstants.CREDENTIAL_FILE_PATH);
        if (file.exists()) {
            try {
                Files.readAllLines(file.toPath()).forEach(this::handleLine);
            } catch (Exception e) {
                // credentials stay unset when the file can't be read
            }
        }
    }

    private void handleLine(String line) {
        // Splits at the first '=' only, so a value may contain '='. For example, 'k = a=b' gives
        // key 'k' and value 'a=b' after trimming.
        int index = line.indexOf('=');
        if (index < 0) {
            // Lines without '=', including blank lines, are ignored.
            return;
        }
        String key = line.substring(0, index);
        String value = line.substring(index + 1);
        if (key.trim().equals(ApplicationConstants.CREDENTIAL_CLIENT_ID)) {
            // A repeated key overwrites the earlier one, so the last matching line wins.
            this.clientId = value.trim();
        } else if (key.trim().equals(ApplicationConstants.CREDENTIAL_CLIENT_SECRET)) {
            this.clientSecret = value.trim();
        }
    }

    @Override
    public String getClientId() {
        return this.clientId;
    }

    @Override
    public String getClientSecret() {
        return this.clientSecret;
    }
}
