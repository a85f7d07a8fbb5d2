/*
 * Runs the QEDm server end to end and talks to it over HTTP. BeforeAll starts the FHIR store in a
 * daemon thread, a UDP receiver that parses audit messages into AUDITS, and an HttpServer whose
 * pdqm and cdr contexts record requests into RECORDED. It then writes copies of the configuration
 * files, with ports changed and two services added, into a temporary directory and deploys from
 * there. Tests use the full, strict and broken base URLs. audit() takes audits strictly in arrival
 * order, so each test must consume them in the order the server sends them. BeforeEach empties
 * both queues.
 */
package com.lanbelor.qedm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.hl7.fhir.r4.model.Bundle;
import org.hl7.fhir.r4.model.CapabilityStatement;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lanbelor.audit.abnf.parser.DecodedSyslogMessage;
import com.lanbelor.audit.abnf.parser.MessageHandler;
import com.lanbelor.codesystem.COBMainInstanceDeployer;
import com.lanbelor.stubs.fhirstore.FhirStoreStandIn;
import com.sun.net.httpserver.HttpServer;

import ca.uhn.fhir.context.FhirContext;

/**
 * The QEDm server as a user runs it: the shipped configuration (ports moved) with two more
 * services, the FHIR store stand-in with the sample bundle, and this test as audit repository,
 * PDQm server ("strict" service) and failing CDR that records its queries ("broken" service).
 */
class QedmServerTest {

	/**
	 * Composed id with root 1.2.3.4.5 and extension 1001; audits are expected to name it as
	 * "1001^^^&1.2.3.4.5&ISO", with the ampersands escaped in XML.
	 */
	private static final String PATIENT = "1.2.3.4.5-1001";
	private static final FhirContext CTX = FhirContext.forR4();
	private static final HttpClient HTTP = HttpClient.newHttpClient();
	/**
	 * Filled by the receiver and HTTP server threads and read by the test thread, so blocking
	 * queues are used for a thread-safe hand-off and a timed poll.
	 */
	private static final BlockingQueue<DecodedSyslogMessage> AUDITS = new LinkedBlockingQueue<>();
	private static final BlockingQueue<String> RECORDED = new LinkedBlockingQueue<>();
	/**
	 * Set at the end of start; each ends with "/fhir/" so a resource path can be appended
	 * directly.
	 */
	private static String full, strict, broken;

	@BeforeAll
	static void start(@TempDir Path dir) throws Exception {
		// All ports are chosen up front because they must be written into the configuration files
		// before deploy reads them.
		int store = freePort(), qedm = freePort(), strictPort = freePort(), brokenPort = freePort();
		// The store runs in its own daemon thread so start can go on and the JVM can exit without
		// stopping it.
		Thread storeThread = new Thread(() -> {
			try {
				FhirStoreStandIn.main(new String[] { Integer.toString(store), "stubs/data/sample-bundle.json" });
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		storeThread.setDaemon(true);
		storeThread.start();

		// Bound to loopback on a system-chosen port; that port replaces 5514 in the audit client
		// file.
		DatagramSocket audits = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		Thread auditThread = new Thread(() -> {
			// No UDP datagram is larger than 65535 bytes, so no message is cut off. The buffer is
			// reused, which works because the text is copied out before the next receive.
			byte[] buffer = new byte[65535];
			while (true) {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				String text = null;
				try {
					audits.receive(packet);
					text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
					// A parse failure is printed and the loop goes on, but that message never
					// reaches AUDITS, so the test waiting for it gets nothing back from the poll.
					AUDITS.add(new MessageHandler().setMessage(text));
				} catch (Exception e) {
					System.err.println("UNPARSED " + e + " " + text);
				}
			}
		});
		auditThread.setDaemon(true);
		auditThread.start();

		// PDQm for the strict service: knows only PATIENT, records the Authorization header. CDR for
		// the broken service: records the query and fails.
		HttpServer recorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		recorder.createContext("/pdqm/Patient/", exchange -> {
			// String.valueOf records a missing header as the text "null".
			RECORDED.add(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
			// Only a read of PATIENT gets 200 with a Patient body; any other id gets 404 with an
			// OperationOutcome.
			boolean known = exchange.getRequestURI().getPath().endsWith("/" + PATIENT);
			byte[] body = (known ? "{\"resourceType\":\"Patient\",\"id\":\"" + PATIENT + "\"}" : "{\"resourceType\":\"OperationOutcome\"}").getBytes();
			exchange.getResponseHeaders().add("Content-Type", "application/fhir+json");
			exchange.sendResponseHeaders(known ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		recorder.createContext("/cdr/", exchange -> {
			// URI.getQuery returns the query decoded, so an encoded "%7C" is recorded as '|', as
			// the broken-service checks expect.
			RECORDED.add(exchange.getRequestURI().getQuery());
			// Length -1 sends the 500 without a body.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		recorder.start();
		String rec = "http://127.0.0.1:" + recorder.getAddress().getPort();

		// Copies the default audit client file with 5514 replaced by the receiver's port, so every
		// audit lands in AUDITS.
		Files.writeString(dir.resolve("RFC5424AuditClient.xml"), Files.readString(Path.of("config/RFC5424AuditClient.xml"))
				.replace("5514", Integer.toString(audits.getLocalPort())));
		// Template for one extra service, filled with key, port, checkPatientReferenceExists,
		// isAssertionRequired, CDR URL and PDQm URL; the fixed tokenIssuer is the issuer that the
		// strict test's accepted assertion carries.
		String service = "\t\t<FHIRResponderService key=\"%s\" servlet=\"com.lanbelor.qedm.r4.service.FHIRResponderService\" port=\"%d\""
				+ " path=\"/fhir/*\" checkPatientReferenceExists=\"%s\" isAssertionRequired=\"%s\" tokenIssuer=\"https://idp.example\">\n"
				+ "\t\t\t<FhirClient key=\"fhirCdr\" url=\"%s\"/>\n\t\t\t<FhirClient key=\"fhirPDQm\" url=\"%s\"/>\n\t\t</FHIRResponderService>\n";
		// strict uses the FHIR store as its CDR with both checks on; broken uses the failing cdr
		// context with both checks off; both look up patients in the recording pdqm context.
		String more = String.format(service, "strict", strictPort, true, true, "http://127.0.0.1:" + store + "/fhir", rec + "/pdqm")
				+ String.format(service, "broken", brokenPort, false, false, rec + "/cdr", rec + "/pdqm");
		// Ports 8091 and 8090 are replaced by the QEDm and store ports, and the services are
		// inserted before the tab-indented closing tag, so that indentation must match the file
		// exactly.
		Files.writeString(dir.resolve("SpiritQEDMFhir.xml"), Files.readString(Path.of("config/SpiritQEDMFhir.xml"))
				.replace("8091", Integer.toString(qedm)).replace("8090", Integer.toString(store))
				.replace("\t</SpiritQEDMFhir>", more + "\t</SpiritQEDMFhir>"));
		// Set before init and deploy so both read from the temporary directory.
		System.setProperty("susi.config.dir", dir.toString());

		QedmCfgImpl.init();
		COBMainInstanceDeployer.deploy();
		full = "http://127.0.0.1:" + qedm + "/fhir/";
		strict = "http://127.0.0.1:" + strictPort + "/fhir/";
		broken = "http://127.0.0.1:" + brokenPort + "/fhir/";
		// Waits at most 100 × 100 ms = 10 s for the store to answer a patient read; if it never
		// does, start still returns and the tests fail on their own requests.
		for (int i = 0; i < 100 && !storeAnswers(store); i++) {
			Thread.sleep(100);
		}
	}

	@BeforeEach
	void clear() {
		// Emptied so each test sees only the audits and requests it causes.
		AUDITS.clear();
		RECORDED.clear();
	}

	@Test
	void metadataAnswersTheConfiguredMappingOrTheDefaults() throws Exception {
		CapabilityStatement configured = (CapabilityStatement) parse(get(full + "metadata", null));
		assertEquals("QEDm FHIR R4 Responder", configured.getName());
		assertEquals("QEDm Query for Existing Data for Mobile", configured.getTitle());
		assertEquals("Example Corp.", configured.getPublisher());
		assertEquals("office@examplecorp.example", configured.getContactFirstRep().getTelecomFirstRep().getValue());
		CapabilityStatement defaults = (CapabilityStatement) parse(get(strict + "metadata", null));
		assertEquals("Example QEDm FHIR Server", defaults.getName());
		assertEquals("Example Health GmbH", defaults.getPublisher());
	}

	@Test
	void everyPatientScopedSearchReturnsThatPatientsResourcesAndIsAudited() throws Exception {
		// Each row pairs a resource type with its id prefix; a search is expected to return
		// exactly prefix-1 and prefix-2 in that order, for example Condition/cond-1 and
		// Condition/cond-2.
		String[][] types = { { "AllergyIntolerance", "al" }, { "CarePlan", "cp" }, { "ClinicalImpression", "ci" },
				{ "Composition", "comp" }, { "Condition", "cond" }, { "DiagnosticReport", "dr" }, { "Encounter", "enc" },
				{ "Immunization", "imm" }, { "ImmunizationEvaluation", "ie" }, { "List", "list" },
				{ "MedicationAdministration", "ma" }, { "MedicationRequest", "mr" }, { "MedicationStatement", "ms" },
				{ "Procedure", "proc" }, { "Observation", "obs" } };
		for (String[] type : types) {
			assertEquals(List.of(type[0] + "/" + type[1] + "-1", type[0] + "/" + type[1] + "-2"),
					ids(get(full + type[0] + "?patient=" + PATIENT, null)), type[0]);
			// Each search must send exactly one audit, with outcome 0, transaction PCC-44 and the
			// patient as participant object; a second audit would be taken by the next row.
			String xml = audit().getMSG();
			assertTrue(xml.contains("EventOutcomeIndicator=\"0\"") && xml.contains("\"PCC-44\"")
					&& xml.contains("ParticipantObjectID=\"1001^^^&amp;1.2.3.4.5&amp;ISO\""), xml);
		}
		// The same patient given as patient.identifier, with system urn:oid:1.2.3.4.5 and '|'
		// encoded as %7C.
		assertEquals(List.of("Encounter/enc-1", "Encounter/enc-2"),
				ids(get(full + "Encounter?patient.identifier=urn:oid:1.2.3.4.5%7C1001", null)));
		assertEquals(List.of("Medication/med-1", "Medication/med-2"), ids(get(full + "Medication", null)));
		assertEquals(List.of("Provenance/prov-1", "Provenance/prov-2"), ids(get(full + "Provenance", null)));
		assertEquals(200, get(full + "MedicationAdministration?patient=" + PATIENT + "&_include=MedicationAdministration:subject", null).statusCode());
		// An Encounter search without any patient criterion is expected to be refused with 400.
		assertEquals(400, get(full + "Encounter", null).statusCode());
		assertEquals("dev-1", parse(get(full + "Device/dev-1", null)).getIdElement().getIdPart());
	}

	@Test
	void consentlessProvenanceTargetsAreRemovedWithAnOperationOutcome() throws Exception {
		// With the Provenance revinclude, prov-2 is absent and an OperationOutcome is added; its
		// id is not fixed, so it is compared by type alone.
		assertEquals(List.of("Condition/cond-1", "Provenance/prov-1", "OperationOutcome"),
				ids(get(full + "Condition?patient=" + PATIENT + "&_revinclude=Provenance:target", null)).stream()
						.map(id -> id.startsWith("OperationOutcome/") ? "OperationOutcome" : id).collect(Collectors.toList()));
	}

	@Test
	void assertionIsRequiredAndForwardedToPdqmWhichChecksThePatient() throws Exception {
		// The strict service requires an assertion: none gives 401, and so does one whose issuer
		// differs from tokenIssuer.
		assertEquals(401, get(strict + "Encounter?patient=" + PATIENT, null).statusCode());
		String assertion = "<saml:Assertion xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\"><saml:Issuer>%s</saml:Issuer></saml:Assertion>";
		// URL-safe Base64 of a minimal SAML assertion that holds only an Issuer, sent after the
		// "IHE-SAML " prefix.
		String wrongIssuer = Base64.getUrlEncoder().encodeToString(String.format(assertion, "https://other.example").getBytes());
		assertEquals(401, get(strict + "Encounter?patient=" + PATIENT, "IHE-SAML " + wrongIssuer).statusCode());
		String token = Base64.getUrlEncoder().encodeToString(String.format(assertion, "https://idp.example").getBytes());

		assertEquals(List.of("Encounter/enc-1", "Encounter/enc-2"), ids(get(strict + "Encounter?patient=" + PATIENT, "IHE-SAML " + token)));
		// The PDQm context must have received the Authorization header with the same scheme.
		assertTrue(RECORDED.poll(5, TimeUnit.SECONDS).startsWith("IHE-SAML "));
		// audit() runs twice in order: the first audit must be the ITI-78 lookup and the second
		// the PCC-44 search.
		assertTrue(audit().getMSG().contains("\"ITI-78\"") && audit().getMSG().contains("\"PCC-44\""));

		// The recorder answers 404 for an unknown patient, and the service is expected to answer
		// 500 and to audit both steps with outcome 12.
		assertEquals(500, get(strict + "Encounter?patient=unknown", "IHE-SAML " + token).statusCode());
		String pdqmAudit = audit().getMSG();
		assertTrue(pdqmAudit.contains("\"ITI-78\"") && pdqmAudit.contains("EventOutcomeIndicator=\"12\"")
				&& pdqmAudit.contains("UserName=\"127.0.0.1\"") && !pdqmAudit.contains("127.0.01"), pdqmAudit);
		assertTrue(audit().getMSG().contains("EventOutcomeIndicator=\"12\""));
	}

	@Test
	void failedCdrQueryIsAuditedWithOutcome12AndCarriesEveryCriterion() throws Exception {
		// The failing CDR makes the service answer 500; its query must still carry the identifier,
		// both period bounds and the sort.
		assertEquals(500, get(broken + "Composition?patient=" + PATIENT + "&identifier=urn:x%7C7&period=ge2019-01-01&period=le2020-01-01&_sort=date", null).statusCode());
		String query = RECORDED.poll(5, TimeUnit.SECONDS);
		assertTrue(query.contains("identifier=urn:x|7") && query.contains("period=ge") && query.contains("period=le") && query.contains("_sort=date"), query);
		assertTrue(audit().getMSG().contains("EventOutcomeIndicator=\"12\""));
		get(broken + "Composition?patient=Patient/" + PATIENT + "&date=2020-01-01&period=2020-01-01", null);
		query = RECORDED.poll(5, TimeUnit.SECONDS);
		assertTrue(query.contains("patient=Patient/" + PATIENT) && query.contains("date=2020-01-01")
				&& query.contains("period=ge") && query.contains("period=le"), query);
	}

	/**
	 * Waits up to five seconds for the next audit; every audit must carry the application name
	 * QEDm, and a missing one ends the test with an exception.
	 */
	private static DecodedSyslogMessage audit() throws InterruptedException {
		DecodedSyslogMessage message = AUDITS.poll(5, TimeUnit.SECONDS);
		assertEquals("QEDm", message.getApplicationName());
		return message;
	}

	private static HttpResponse<String> get(String url, String authorization) throws Exception {
		// Asks for FHIR JSON; the Authorization header is added only when a value is given.
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url)).header("Accept", "application/fhir+json");
		if (authorization != null) {
			request.header("Authorization", authorization);
		}
		return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	private static org.hl7.fhir.instance.model.api.IBaseResource parse(HttpResponse<String> response) {
		// The status is checked before parsing and the body is the failure text, so a wrong status
		// shows the server's answer rather than a parse error.
		assertEquals(200, response.statusCode(), response.body());
		return CTX.newJsonParser().parseResource(response.body());
	}

	private static List<String> ids(HttpResponse<String> response) {
		// Each entry becomes "Type/idPart", in bundle order.
		return ((Bundle) parse(response)).getEntry().stream()
				.map(e -> e.getResource().fhirType() + "/" + e.getResource().getIdElement().getIdPart()).collect(Collectors.toList());
	}

	private static boolean storeAnswers(int store) {
		try {
			// Any exception, such as a refused connection while the store is still starting,
			// counts as not ready.
			return get("http://127.0.0.1:" + store + "/fhir/Patient/" + PATIENT, null).statusCode() == 200;
		} catch (Exception e) {
			return false;
		}
	}

	private static int freePort() throws Exception {
		// Port 0 lets the system choose a free port; try-with-resources closes the socket, so the
		// port is free again for the service that will use it.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
