/*
 * Checks that the audit client configuration singleton is filled correctly from SUSI configuration
 * files. It uses the RFC5424AuditClient file from the configuration directory, plus small files
 * that the load helper writes into a JUnit temporary directory and reads with the susi.config.dir
 * system property pointed there. Key and trust stores are copied into that directory once, before
 * all tests, so TLS and signer sections can name them by bare file name. All tests share the one
 * instance from getInstance, so every reload changes what later tests see. The TCP test and the
 * AfterAll hook therefore reload the default file. Refusals are matched by exception type and a
 * fragment of the message.
 */
package com.lanbelor.audit.client.configuration.cs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.susi.core.SUSICfgAccess;
import com.lanbelor.susi.core.SusiCfg;
import com.lanbelor.susi.core.SusiCfgImpl;

class AuditClientConfigurationTest {

    /**
     * Store elements reused by both the SSLConfig and the AuditSignerConfiguration sections; the
     * file names match the copies made in stores, and the alias audit is what the TCP test looks
     * up in both stores.
     */
    private static final String KEYS = "<KeyStore file=\"audit-key.p12\" password=\"changeit\" alias=\"audit\"/>"
            + "<TrustStore file=\"audit-trust.p12\" password=\"changeit\"/>";

    /**
     * A static TempDir is created before BeforeAll runs and shared by every test in the class, so
     * stores can copy into it and all load calls write next to the copies.
     */
    @TempDir
    static Path dir;

    @BeforeAll
    static void stores() throws Exception {
        for (String store : List.of("audit-key.p12", "audit-trust.p12")) {
            // The source path is relative, so it resolves against the working directory; the tests
            // must run from the module root.
            Files.copy(Path.of("src/test/resources/keystores", store), dir.resolve(store));
        }
        // Runs once, after the stores exist and before any test loads a configuration.
        COBClassModelRFC5424AuditClient.init();
    }

    @AfterAll
    static void backToShippedFile() throws Exception {
        // Puts the singleton back on the default file, so code running later in the same JVM does
        // not see the last file a test loaded.
        AuditRepositoryClientConfiguration.getInstance().reload(new SUSICfgAccess("RFC5424AuditClient").cfg());
    }

    /**
     * The client argument must begin by closing the AuditClientConfig start tag, because the
     * helper leaves that tag open after defaultAppname; for example ">" gives an element with no
     * children at all.
     */
    static SusiCfgImpl load(Path folder, String name, String client) throws Exception {
        Files.writeString(folder.resolve(name + ".xml"), "<Cfg><AuditClientConfig defaultAppname=\"QEDm\" " + client + "</AuditClientConfig></Cfg>");
        // setProperty returns the previous value, which is put back in finally; "config" is used
        // when there was none, because System.setProperty rejects a null value.
        String old = System.setProperty("susi.config.dir", folder.toString());
        try {
            // The file is parsed here, so a load-time refusal is thrown from this call, which is
            // what the first two refusal checks rely on.
            return (SusiCfgImpl) new SUSICfgAccess(name).cs();
        } finally {
            System.setProperty("susi.config.dir", old == null ? "config" : old);
        }
    }

    @Test
    void shippedFileSendsByUdpToThisMachine() throws Exception {
        AuditRepositoryClientConfiguration arc = AuditRepositoryClientConfiguration.getInstance();
        // Reloaded explicitly because an earlier test may have left other settings in the shared
        // singleton.
        arc.reload(new SUSICfgAccess("RFC5424AuditClient").cfg());
        assertTrue(arc.isUdp());
        assertFalse(arc.isTcpOverTls());
        assertEquals("127.0.0.1", arc.getHost());
        assertEquals(5514, arc.getUdpport());
    }

    @Test
    void tcpOverTlsWithSignerAndDisruptor() throws Exception {
        AuditRepositoryClientConfiguration arc = AuditRepositoryClientConfiguration.getInstance();
        arc.reload(load(dir, "Tcp", "useDisruptor=\"true\">"
                + "<TCP host=\"127.0.0.1\" port=\"6514\" isSecure=\"true\" connectTimeout=\"3000\">"
                + "<SSLConfig type=\"Client\" tlsVersion=\"TLSv1.2\" cipherSuites=\"TLS_A, TLS_B\">" + KEYS + "</SSLConfig></TCP>"
                + "<AuditSignerConfiguration signAudit=\"true\" signatureMethod=\"SHA256withRSA\">" + KEYS + "</AuditSignerConfiguration>"
                + "<DisruptorConfiguration ringBufferSize=\"1024\" blockingQueueSize=\"64\"/>"));
        assertTrue(arc.isTcpOverTls());
        assertFalse(arc.isUdp());
        assertEquals(6514, arc.getTcpsport());
        assertEquals("TLSv1.2", arc.getTlsProtocol());
        // The comma-separated cipherSuites attribute is expected back as a list, with the space
        // after the comma trimmed.
        assertEquals(List.of("TLS_A", "TLS_B"), arc.getCiphersuite());
        // The same alias must be a key entry in the keystore and a certificate entry in the
        // truststore.
        assertTrue(arc.getMyKeystore().isKeyEntry("audit"));
        assertTrue(arc.getMyTruststore().isCertificateEntry("audit"));
        assertEquals("changeit", arc.getMyKeystorePassword());
        // The connectTimeout attribute of 3000 is the value reported as the socket timeout.
        assertEquals(3000, arc.getSocketTimeout());
        assertTrue(arc.isSigningAudits());
        assertEquals("SHA256withRSA", arc.getSigningAuditsAlgorithm());
        assertEquals("RSA", arc.getSigningKey().getAlgorithm());
        // The signer's trusted certificates are expected to be exactly the signing certificate,
        // since both sections name the same store files.
        assertEquals(List.of(arc.getSigningCertificate()), arc.getTrustedCertificate());
        assertEquals(1024, arc.getRingBufferSize());
        assertEquals(64, arc.getAbqSize());
        // Reloads the default file so the TLS settings do not leak into other tests, and checks
        // that they are gone.
        arc.reload(new SUSICfgAccess("RFC5424AuditClient").cfg());
        assertFalse(arc.isTcpOverTls());
    }

    @Test
    void refusals() throws Exception {
        // The first two cases fail while the file is parsed. The last two parse without error and
        // are refused only when reload applies them, which is why those files are loaded outside
        // the lambdas.
        refused("No transport protocol", () -> load(dir, "NoTransport", ">"));
        // useDisruptor is true, but no DisruptorConfiguration element is given.
        refused("no configuration is given", () -> load(dir, "NoDisruptor", "useDisruptor=\"true\"><UDP host=\"127.0.0.1\" port=\"5514\"/>"));
        AuditRepositoryClientConfiguration arc = AuditRepositoryClientConfiguration.getInstance();
        SusiCfg notSecure = load(dir, "NotSecure", "><TCP host=\"127.0.0.1\" port=\"6514\"/>");
        refused("isSecure=true", () -> arc.reload(notSecure));
        SusiCfg noSsl = load(dir, "NoSsl", "><TCP host=\"127.0.0.1\" port=\"6514\" isSecure=\"true\"/>");
        refused("No SSL configuration", () -> arc.reload(noSsl));
    }

    /**
     * assertThrows fails on any other exception type; the message must contain the reason
     * fragment.
     */
    static void refused(String reason, Executable load) {
        assertTrue(assertThrows(CodeSystemException.class, load).getMessage().contains(reason));
    }

    @Test
    void reloadRefreshesTheSingleton() throws Exception {
        // A subdirectory keeps this file, which has the same name as the default one, apart from
        // the other files written into dir.
        Path folder = Files.createDirectory(dir.resolve("reload"));
        AuditRepositoryClientConfiguration arc = AuditRepositoryClientConfiguration.getInstance();
        SusiCfgImpl cs = load(folder, "RFC5424AuditClient", "><UDP host=\"127.0.0.1\" port=\"5601\"/>");
        arc.reload(cs);
        assertEquals(5601, arc.getUdpport());
        // The singleton is not reloaded directly after this point; the expected port 5602 has to
        // reach it through cs.reload().
        cs = load(folder, "RFC5424AuditClient", "><UDP host=\"127.0.0.1\" port=\"5602\"/>");
        cs.reload();
        assertEquals(5602, arc.getUdpport());
        System.setProperty("susi.config.dir", folder.toString());
        try {
            // Runs with the folder that holds the rewritten file; the test only requires that init
            // does not throw.
            COBAuditClientConfiguration.init();
        } finally {
            System.clearProperty("susi.config.dir");
        }
    }

    @Test
    void standaloneConfigurationIsBuiltInCode() {
        // Built entirely in code with setters, with no file involved, and read back through
        // ConfigurationInterface; the host is expected to be localhost when it is never set.
        StandaloneConfiguration sc = new StandaloneConfiguration();
        sc.setUdp(true);
        sc.setUdpport(5514);
        ConfigurationInterface ci = sc;
        assertTrue(ci.isUdp());
        assertEquals(5514, ci.getUdpport());
        assertEquals("localhost", ci.getHost());
    }
}
