/*
 * Tests how the default credential chain falls back to a credentials file under a temporary home
 * directory. Before each test, the test is skipped if either QUATALOR_ variable is set; otherwise
 * user.home is pointed at a fresh temp dir. Each test then writes the file and only afterwards
 * builds the chain.
 */
package com.quatalor.auth.credentials;

import com.quatalor.core.api.ICredentialResolver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

class DefaultCredentialsResolverChainTest {

    @TempDir
    Path home;

    @BeforeEach
    void useTemporaryHome() {
        // Java cannot clear environment variables, so the file-based tests are skipped rather than
        // failed wherever either variable exists.
        assumeTrue(System.getenv("QUATALOR_CLIENT_ID") == null && System.getenv("QUATALOR_CLIENT_SECRET") == null);
        // Each chain is built after this runs, so it looks for .quatalor/credentials under the
        // temp dir.
        System.setProperty("user.home", home.toString());
    }

    private void writeCredentials(String text) throws IOException {
        Files.createDirectories(home.resolve(".quatalor"));
        Files.writeString(home.resolve(".quatalor/credentials"), text);
    }

    @Test
    void takesTheCredentialsFileWhenTheEnvironmentHasNone() throws IOException {
        // The test expects the parsing to skip a line without '=', trim keys and values, and split
        // only at the first '=', so "se=cret" survives whole.
        writeCredentials("a line without separator\n quatalor_client_id = id-1 \nquatalor_client_secret=se=cret\n");

        ICredentialResolver chain = new DefaultCredentialsResolverChain();

        assertEquals("id-1", chain.getClientId());
        assertEquals("se=cret", chain.getClientSecret());
    }

    @Test
    void failsEveryCallWithoutCompleteCredentials() throws IOException {
        // An id without a secret counts as incomplete, and the test expects both getters to throw
        // UnsupportedOperationException with the same message.
        writeCredentials("quatalor_client_id=only-an-id\n");

        ICredentialResolver chain = new DefaultCredentialsResolverChain();

        assertEquals("You must provide clientId/clientSecret.",
                assertThrows(UnsupportedOperationException.class, chain::getClientId).getMessage());
        assertEquals("You must provide clientId/clientSecret.",
                assertThrows(UnsupportedOperationException.class, chain::getClientSecret).getMessage());
    }
}
