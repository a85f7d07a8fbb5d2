/*
 * Runs AppReleaseInfo's main with the -t option while System.out is redirected into a buffer, then
 * checks the printed release lines.
 */
package com.lanbelor.releaseinfo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ReleaseInfoTest {

    @Test
    void textOptionPrintsThePartsReleaseInfo() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Auto-flushing UTF-8 stream; the original System.out is put back in finally even if main
        // throws.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            com.lanbelor.releaseinfo.fwdtos.AppReleaseInfo.main(new String[] {"-t"});
        } finally {
            System.setOut(out);
        }
        String text = buffer.toString(StandardCharsets.UTF_8);
        // Each expected line includes its "\n", so output with other line endings fails; the whole
        // text is the failure message.
        assertTrue(text.contains("Project: FWDTOs\n"), text);
        assertTrue(text.contains("Version: 6.0.0\n"), text);
        assertTrue(text.contains("Build number: 1273\n"), text);
        assertTrue(text.contains("Home: http://www.examplecorp.example\n"), text);
    }
}
