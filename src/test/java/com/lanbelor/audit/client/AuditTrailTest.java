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
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

class AuditTrailTest {

	private static final ActiveParticipant LOCAL = new ActiveParticipant("127.0.0.1", null, "127.0.0.1", "127.0.0.1", "2");
	private static final ActiveParticipant CDR = new ActiveParticipant("http://cdr/fhir", null, "http://cdr/fhir", "http://cdr/fhir", "2");

	/** As QedmBase.sendAudit builds it, with two patient ids. */
	private static Document qedmAudit() throws AuditException {
		return new QueryExistingDataSourceFhirAudit(EventOutcomeIndicatorCodes.NOMINAL_SUCCESS, "SpiritQEDMFhir", "SpiritQEDMFhir", "4",
				LOCAL, CDR, "ctx-1".getBytes(), new LinkedList<>(Arrays.asList("P1^^^&1.2.3&ISO", "P2^^^&1.2.3&ISO")),
				new ParticipantObject(null, null, null, "URL", "patient=P1".getBytes()),
				new ParticipantObject(null, null, null, "Headers", "application/fhir+json".getBytes()))
				.getXML().getOwnerDocument();
	}

	/** As PatientRequestor.sendAudit builds it. */
	private static Document pdqmAudit() throws AuditException {
		return new PatientDemographicsConsumerFhirAudit(12, "SpiritQEDMFhir", "SpiritQEDMFhir", "4", LOCAL, CDR, null,
				"ctx-2".getBytes(), new LinkedList<>(Arrays.asList(new String[] {"P3"})),
				new ParticipantObject(null, null, null, "II", "identifier=P3".getBytes())).getXML().getOwnerDocument();
	}

	/** Parses one syslog message as RFC 5424 and returns its XML after the BOM, checking the header. */
	private static Document parse(String message, String appname) throws Exception {
		DecodedSyslogMessage d = new MessageHandler().setMessage(message);
		assertEquals(appname, d.getApplicationName());
		assertEquals("IHE+RFC-3881", d.getMsgID());
		assertEquals(10, d.getPriority().getFacility());
		assertEquals('\uFEFF', d.getMSG().charAt(0));
		byte[] xml = d.getMSG().substring(1).getBytes(StandardCharsets.UTF_8);
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}

	private static String xpath(Document doc, String expression) throws Exception {
		XPath x = XPathFactory.newInstance().newXPath();
		return x.evaluate(expression, doc);
	}

	@Test
	void qedmAndPdqmAuditsArriveByUdpWithTheShippedConfiguration() throws Exception {
		AuditRepositoryClientConfiguration cfg = AuditRepositoryClientConfiguration.getInstance();
		try (DatagramSocket repository = new DatagramSocket(cfg.getUdpport(), InetAddress.getLoopbackAddress())) {
			repository.setSoTimeout(5000);
			byte[] buf = new byte[65535];

			AuditTrail.getInstance().send(qedmAudit(), cfg);
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			repository.receive(p);
			Document qedm = parse(new String(buf, 0, p.getLength(), StandardCharsets.UTF_8), cfg.getAppname());
			assertEquals("110112", xpath(qedm, "/AuditMessage/EventIdentification/EventID/@code"));
			assertEquals("PCC-44", xpath(qedm, "/AuditMessage/EventIdentification/EventTypeCode/@code"));
			assertEquals("0", xpath(qedm, "/AuditMessage/EventIdentification/@EventOutcomeIndicator"));
			assertEquals("127.0.0.1", xpath(qedm, "//ActiveParticipant[@UserIsRequestor='true']/@UserID"));
			assertEquals("110152", xpath(qedm, "//ActiveParticipant[@UserID='http://cdr/fhir']/RoleIDCode/@code"));
			assertEquals("4", xpath(qedm, "//AuditSourceIdentification[@AuditSourceID='SpiritQEDMFhir']/AuditSourceTypeCode/@code"));
			assertEquals("P1^^^&1.2.3&ISO P2^^^&1.2.3&ISO", xpath(qedm, "//ParticipantObjectIdentification[@ParticipantObjectTypeCodeRole='1'][1]/@ParticipantObjectID")
					+ " " + xpath(qedm, "//ParticipantObjectIdentification[@ParticipantObjectTypeCodeRole='1'][2]/@ParticipantObjectID"));
			assertEquals("ctx-1", xpath(qedm, "//ParticipantObjectIdentification[@ParticipantObjectTypeCodeRole='24']/@ParticipantObjectID"));
			assertEquals("patient=P1", new String(java.util.Base64.getDecoder().decode(
					xpath(qedm, "//ParticipantObjectDetail[@type='URL']/@value"))));
			assertEquals("application/fhir+json", new String(java.util.Base64.getDecoder().decode(
					xpath(qedm, "//ParticipantObjectDetail[@type='Headers']/@value"))));

			AuditTrail.getInstance().send(pdqmAudit(), cfg);
			p = new DatagramPacket(buf, buf.length);
			repository.receive(p);
			Document pdqm = parse(new String(buf, 0, p.getLength(), StandardCharsets.UTF_8), cfg.getAppname());
			assertEquals("ITI-78", xpath(pdqm, "/AuditMessage/EventIdentification/EventTypeCode/@code"));
			assertEquals("12", xpath(pdqm, "/AuditMessage/EventIdentification/@EventOutcomeIndicator"));
			assertEquals("P3", xpath(pdqm, "//ParticipantObjectIdentification[@ParticipantObjectTypeCodeRole='1']/@ParticipantObjectID"));
			assertEquals("ITI-78", xpath(pdqm, "//ParticipantObjectIdentification[@ParticipantObjectTypeCodeRole='24']/ParticipantObjectIDTypeCode/@code"));
			assertEquals("II", xpath(pdqm, "//ParticipantObjectDetail/@type"));
		}
		assertThrows(AuditException.class, () -> new PatientDemographicsConsumerFhirAudit(0, "a", "a", "4", LOCAL, null, null,
				"ctx".getBytes(), List.of(), null).getXML());
	}

	private static KeyStore store(String name) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = AuditTrailTest.class.getResourceAsStream("/keystores/" + name)) {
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
		cfg.setMyKeystore(store("audit-key.p12"));
		cfg.setMyKeystorePassword("changeit");
		cfg.setMyTruststore(store("audit-trust.p12"));
		cfg.setSocketTimeout(5);
		cfg.setIsthrowexception(throwException);
		return cfg;
	}

	/** Accepts one TLS connection (client certificate required) and reads one RFC 5425 frame. */
	private static CompletableFuture<String> tlsRepository(SSLServerSocket server) {
		return CompletableFuture.supplyAsync(() -> {
			try (SSLSocket s = (SSLSocket) server.accept(); DataInputStream in = new DataInputStream(s.getInputStream())) {
				StringBuilder len = new StringBuilder();
				for (int c = in.read(); c != ' '; c = in.read()) {
					len.append((char) c);
				}
				byte[] msg = new byte[Integer.parseInt(len.toString())];
				in.readFully(msg);
				assertEquals(-1, in.read());
				return new String(msg, StandardCharsets.UTF_8);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	@TempDir
	Path dir;

	@Test
	void auditsArriveOverTlsWithATcpAndAStandaloneConfiguration() throws Exception {
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store("audit-key.p12"), "changeit".toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(store("audit-trust.p12"));
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		try (SSLServerSocket server = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			server.setNeedClientAuth(true);
			CompletableFuture<String> received = tlsRepository(server);
			AuditTrail.getInstance().send(qedmAudit(), tlsConfiguration(server.getLocalPort(), true));
			Document qedm = parse(received.get(10, TimeUnit.SECONDS), "QEDmTest");
			assertEquals("PCC-44", xpath(qedm, "/AuditMessage/EventIdentification/EventTypeCode/@code"));

			AuditRepositoryClientConfiguration cfg = AuditRepositoryClientConfiguration.getInstance();
			Path stores = Path.of("src/test/resources/keystores").toAbsolutePath();
			Files.writeString(dir.resolve("TcpAuditClient.xml"), "<Cfg><AuditClientConfig defaultAppname=\"QEDmTcp\" throwException=\"true\">"
					+ "<TCP host=\"127.0.0.1\" port=\"" + server.getLocalPort() + "\" isSecure=\"true\">"
					+ "<SSLConfig type=\"Client\" tlsVersion=\"TLSv1.3\">"
					+ "<KeyStore file=\"" + stores.resolve("audit-key.p12") + "\" password=\"changeit\" alias=\"audit\"/>"
					+ "<TrustStore file=\"" + stores.resolve("audit-trust.p12") + "\" password=\"changeit\"/>"
					+ "</SSLConfig></TCP></AuditClientConfig></Cfg>");
			System.setProperty("susi.config.dir", dir.toString());
			try {
				cfg.reload(new SUSICfgAccess("TcpAuditClient").cfg());
				received = tlsRepository(server);
				AuditTrail.getInstance().send(pdqmAudit(), cfg);
				Document pdqm = parse(received.get(10, TimeUnit.SECONDS), "QEDmTcp");
				assertEquals("ITI-78", xpath(pdqm, "/AuditMessage/EventIdentification/EventTypeCode/@code"));
			} finally {
				System.clearProperty("susi.config.dir");
				cfg.reload(new SUSICfgAccess("RFC5424AuditClient").cfg());
			}
		}
	}

	@Test
	void aFailedSendThrowsOnlyWhenConfigured() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		assertThrows(AuditTrailException.class, () -> AuditTrail.getInstance().send(qedmAudit(), tlsConfiguration(port, true)));
		assertDoesNotThrow(() -> AuditTrail.getInstance().send(qedmAudit(), tlsConfiguration(port, false)));
	}
}
