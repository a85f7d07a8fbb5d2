/*
 * Sends audit messages through AuditTrail to a local receiver and checks what arrives. It covers
 * UDP with the configuration as loaded, TLS with a standalone configuration and with a reloaded
 * XML one, and failure handling. Each received text is parsed as RFC 5424 by MessageHandler and
 * its header checked, then the XML after the BOM is queried with XPath. The
 * AuditRepositoryClientConfiguration singleton is shared and reloadable, so the TLS test reloads
 * the default configuration when it is done.
 */
package com.lanbelor.audit.client;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanbelor.audit.ActiveParticipant;
import com.lanbelor.audit.AuditException;
import com.lanbelor.audit.ParticipantObject;
import com.lanbelor.audit.abnf.parser.DecodedSyslogMessage;
import com.lanbelor.audit.abnf.parser.MessageHandler;
import com.lanbelor.audit.client.configuration.cs.AuditRepositoryClientConfiguration;
import com.lanbelor.audit.client.configuration.cs.StandaloneConfiguration;
import com.lanbelor.audit.dicomsupp95.pix.PatientDemographicsConsumerFhirAudit;
import com.lanbelor.audit.dicomsupp95.qedm.QueryExistingDataSourceFhirAudit;
import com.lanbelor.audit.transition.EventOutcomeIndicatorCodes;
import com.lanbelor.susi.core.SUSICfgAccess;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

class AuditTrailTest {

	/**
	 * Absolute so the paths still resolve once they are written into a configuration file in the
	 * temporary directory.
	 */
	private static final Path STORES = Path.of("src/test/resources/keystores").toAbsolutePath();
	/**
	 * The requesting side; its first argument is the user id the XPath expects for UserIsRequestor
	 * true.
	 */
	private static final ActiveParticipant LOCAL = new ActiveParticipant("127.0.0.1", null, "127.0.0.1", "127.0.0.1", "2");
	/**
	 * The other side; the XPath finds it by this user id to check role code 110152.
	 */
	private static final ActiveParticipant CDR = new ActiveParticipant("http://cdr", null, "http://cdr", "http://cdr", "2");

	/**
	 * Fresh for each test; holds the XML configuration the TLS test writes.
	 */
	@TempDir
	Path dir;

	/** As QedmBase.sendAudit builds it, with two patient ids. */
	private static Document qedmAudit() throws AuditException {
		// The outcome given here arrives as EventOutcomeIndicator 0, and the two patient ids
		// become two role-1 participant objects in list order.
		return new QueryExistingDataSourceFhirAudit(EventOutcomeIndicatorCodes.NOMINAL_SUCCESS, "SpiritQEDMFhir", "SpiritQEDMFhir", "4",
				LOCAL, CDR, "ctx-1".getBytes(), new LinkedList<>(Arrays.asList("P1", "P2")),
				new ParticipantObject(null, null, null, "URL", "patient=P1".getBytes()),
				new ParticipantObject(null, null, null, "Headers", "text/xml".getBytes())).getXML().getOwnerDocument();
	}

	/** As PatientRequestor.sendAudit builds it. */
	private static Document pdqmAudit() throws AuditException {
		// Outcome 12 is passed as a bare int and is expected back as 12 in the message.
		return new PatientDemographicsConsumerFhirAudit(12, "SpiritQEDMFhir", "SpiritQEDMFhir", "4", LOCAL, CDR, null,
				"ctx-2".getBytes(), new LinkedList<>(Arrays.asList(new String[] {"P3"})),
				new ParticipantObject(null, null, null, "II", "identifier=P3".getBytes())).getXML().getOwnerDocument();
	}

	/** Parses the message as RFC 5424, checks its header and returns the XML after the BOM. */
	private static Document parse(String message, String appname) throws Exception {
		DecodedSyslogMessage d = new MessageHandler().setMessage(message);
		// Application name, MSGID, facility 10 and a leading BOM are checked in one string, so a
		// mismatch shows all four together.
		assertEquals(appname + " IHE+RFC-3881 10 \uFEFF", d.getApplicationName() + " " + d.getMsgID() + " "
				+ d.getPriority().getFacility() + " " + d.getMSG().charAt(0));
		// substring(1) drops the BOM before the XML parser sees the text.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(d.getMSG().substring(1).getBytes(StandardCharsets.UTF_8)));
	}

	/** Pairs of expected value and XPath. */
	private static void assertXml(Document doc, String... expectedAndPath) throws Exception {
		// Steps by two; the path doubles as the failure message, and an odd number of arguments
		// would overrun the array.
		for (int i = 0; i < expectedAndPath.length; i += 2) {
			assertEquals(expectedAndPath[i], XPathFactory.newInstance().newXPath().evaluate(expectedAndPath[i + 1], doc), expectedAndPath[i + 1]);
		}
	}

	private static String b64(String s) {
		// Detail values are expected as Base64 of the detail bytes; getBytes uses the default
		// charset, which gives the same bytes for this ASCII text.
		return Base64.getEncoder().encodeToString(s.getBytes());
	}

	@Test
	void qedmAndPdqmAuditsArriveByUdpWithTheShippedConfiguration() throws Exception {
		AuditRepositoryClientConfiguration cfg = AuditRepositoryClientConfiguration.getInstance();
		// Bound on the configured UDP port before sending, so the datagram has a receiver and is
		// not lost.
		try (DatagramSocket repository = new DatagramSocket(cfg.getUdpport(), InetAddress.getLoopbackAddress())) {
			// A lost datagram fails the receive after 5 seconds instead of hanging the test.
			repository.setSoTimeout(5000);
			// 65535 bytes covers the largest UDP payload.
			DatagramPacket p = new DatagramPacket(new byte[65535], 65535);
			AuditTrail.getInstance().send(qedmAudit(), cfg);
			repository.receive(p);
			String po = "//ParticipantObjectIdentification";
			// The received bytes are decoded as UTF-8; the checks cover outcome 0, the requestor,
			// and patient ids P1 then P2 in order.
			assertXml(parse(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8), cfg.getAppname()),
					"110112 PCC-44 0", "concat(//EventID/@code, ' ', //EventTypeCode/@code, ' ', //@EventOutcomeIndicator)",
					"127.0.0.1", "//ActiveParticipant[@UserIsRequestor='true']/@UserID",
					"110152", "//ActiveParticipant[@UserID='http://cdr']/RoleIDCode/@code",
					"SpiritQEDMFhir 4", "concat(//@AuditSourceID, ' ', //AuditSourceTypeCode/@code)",
					"P1 P2", "concat(" + po + "[@ParticipantObjectTypeCodeRole='1'][1]/@ParticipantObjectID, ' ', "
							+ po + "[@ParticipantObjectTypeCodeRole='1'][2]/@ParticipantObjectID)",
					"ctx-1", po + "[@ParticipantObjectTypeCodeRole='24']/@ParticipantObjectID",
					b64("patient=P1"), "//ParticipantObjectDetail[@type='URL']/@value",
					b64("text/xml"), "//ParticipantObjectDetail[@type='Headers']/@value");

			AuditTrail.getInstance().send(pdqmAudit(), cfg);
			repository.receive(p);
			assertXml(parse(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8), cfg.getAppname()),
					"ITI-78 12", "concat(//EventTypeCode/@code, ' ', //@EventOutcomeIndicator)",
					"P3", "//@ParticipantObjectID[../@ParticipantObjectTypeCodeRole='1']",
					"ITI-78 II", "concat(//ParticipantObjectIDTypeCode[../@ParticipantObjectTypeCodeRole='24']/@code, ' ', //ParticipantObjectDetail/@type)");
		}
		// With no second participant, no patient ids and no detail, building the XML fails with
		// AuditException.
		assertThrows(AuditException.class, () -> new PatientDemographicsConsumerFhirAudit(EventOutcomeIndicatorCodes.NOMINAL_SUCCESS, "a", "a", "4", LOCAL, null, null,
				"ctx".getBytes(), List.of(), null).getXML());
	}

	private static KeyStore store(String name) throws Exception {
		// PKCS12 stores from the test resources, loaded with their store password.
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(STORES.resolve(name).toFile())) {
			ks.load(in, "changeit".toCharArray());
		}
		return ks;
	}

	private static StandaloneConfiguration tlsConfiguration(int port, boolean throwException) throws Exception {
		StandaloneConfiguration cfg = new StandaloneConfiguration();
		cfg.setHost("127.0.0.1");
		cfg.setTcpOverTls(true);
		cfg.setTcpsport(port);
		cfg.setAppname("QEDmTest");
		cfg.setTlsProtocol("TLSv1.2");
		// The server below demands a client certificate, so the handshake depends on this key
		// store and on the trust store set next.
		cfg.setMyKeystore(store("audit-key.p12"));
		cfg.setMyKeystorePassword("changeit");
		cfg.setMyTruststore(store("audit-trust.p12"));
		cfg.setSocketTimeout(5);
		// Decides whether a failed send throws AuditTrailException, which the last test checks
		// both ways.
		cfg.setIsthrowexception(throwException);
		return cfg;
	}

	/** Accepts one TLS connection and reads one RFC 5425 frame (MSG-LEN SP SYSLOG-MSG). */
	private static CompletableFuture<String> receiveFrame(SSLServerSocket server) {
		// Runs off the test thread so accept can wait while AuditTrail sends.
		return CompletableFuture.supplyAsync(() -> {
			try (DataInputStream in = new DataInputStream(server.accept().getInputStream())) {
				int len = 0;
				// Octet counting: the digits before the first space form the length, so "123 "
				// gives ((1*10)+2)*10+3 = 123.
				for (int c = in.read(); c != ' '; c = in.read()) {
					len = len * 10 + c - '0';
				}
				byte[] msg = new byte[len];
				// readFully waits for exactly len bytes, so a short frame fails instead of
				// returning partial text.
				in.readFully(msg);
				return new String(msg, StandardCharsets.UTF_8);
			} catch (Exception e) {
				// The supplier cannot throw checked exceptions, so failures are wrapped here and
				// surface from get.
				throw new IllegalStateException(e);
			}
		});
	}

	@Test
	void auditsArriveOverTlsWithATcpAndAStandaloneConfiguration() throws Exception {
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store("audit-key.p12"), "changeit".toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(store("audit-trust.p12"));
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		// Port 0 takes any free port, with a backlog of 5 on loopback only; the chosen port is
		// handed to the client afterwards.
		try (SSLServerSocket server = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			// Mutual TLS: the handshake fails unless the client presents a certificate that the
			// server trusts.
			server.setNeedClientAuth(true);
			// Started before sending, since each receiver accepts only one connection.
			CompletableFuture<String> received = receiveFrame(server);
			AuditTrail.getInstance().send(qedmAudit(), tlsConfiguration(server.getLocalPort(), true));
			// get waits at most 10 seconds, so a lost frame fails the test instead of blocking it.
			assertXml(parse(received.get(10, TimeUnit.SECONDS), "QEDmTest"), "PCC-44", "//EventTypeCode/@code");

			AuditRepositoryClientConfiguration cfg = AuditRepositoryClientConfiguration.getInstance();
			// The same singleton configuration, now loaded from an XML file with TLS 1.3, a key
			// alias and this server's port.
			Files.writeString(dir.resolve("TcpAuditClient.xml"), "<Cfg><AuditClientConfig defaultAppname=\"QEDmTcp\" throwException=\"true\">"
					+ "<TCP host=\"127.0.0.1\" port=\"" + server.getLocalPort() + "\" isSecure=\"true\">"
					+ "<SSLConfig type=\"Client\" tlsVersion=\"TLSv1.3\">"
					+ "<KeyStore file=\"" + STORES.resolve("audit-key.p12") + "\" password=\"changeit\" alias=\"audit\"/>"
					+ "<TrustStore file=\"" + STORES.resolve("audit-trust.p12") + "\" password=\"changeit\"/>"
					+ "</SSLConfig></TCP></AuditClientConfig></Cfg>");
			// Points the configuration lookup at the temporary directory for the reload below.
			System.setProperty("susi.config.dir", dir.toString());
			try {
				cfg.reload(new SUSICfgAccess("TcpAuditClient").cfg());
				// A new receiver for the second connection.
				received = receiveFrame(server);
				AuditTrail.getInstance().send(pdqmAudit(), cfg);
				assertXml(parse(received.get(10, TimeUnit.SECONDS), "QEDmTcp"), "ITI-78", "//EventTypeCode/@code");
			} finally {
				// Clearing the property and reloading the default configuration leave later tests
				// on the usual settings.
				System.clearProperty("susi.config.dir");
				cfg.reload(new SUSICfgAccess("RFC5424AuditClient").cfg());
			}
		}
	}

	@Test
	void aFailedSendThrowsOnlyWhenConfigured() throws Exception {
		int port;
		// Binds and then closes a socket to get a port where nothing listens, so every connect to
		// it is refused.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		// With throwException true the refused connect surfaces as AuditTrailException; with
		// false, send returns normally.
		assertThrows(AuditTrailException.class, () -> AuditTrail.getInstance().send(qedmAudit(), tlsConfiguration(port, true)));
		assertDoesNotThrow(() -> AuditTrail.getInstance().send(qedmAudit(), tlsConfiguration(port, false)));
	}
}
