/*
 * Checks RFC 5424 syslog parsing. MessageHandler.setMessage either decodes a whole message into
 * header fields, structured data and MSG, or throws SyslogHeaderParseException. setHeader and
 * setBody take the two halves separately. Parser with Displayer prints a parsed message back
 * unchanged, and an unknown rule name is refused.
 */
package com.lanbelor.audit.abnf.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

class SyslogParserTest {

	// RFC 5424's example 1, and example 4 with example 3's MSG; BOM as U+FEFF
	static final String SU = "<34>1 2003-10-11T22:14:15.003Z mymachine.example.com su - ID47 - "
			+ "\uFEFF'su root' failed for lonvick on /dev/pts/8";
	static final String EVENT = "<165>1 2003-10-11T22:14:15.003Z mymachine.example.com evntslog - ID47 "
			+ "[exampleSDID@32473 iut=\"3\" eventSource=\"Application\" eventID=\"1011\"][examplePriority@32473 class=\"high\"] "
			+ "\uFEFFAn application event log entry...";
	// no BOM; "-h" is a hostname, not NILVALUE; escaped '"' and ']' in a value; an element without params
	static final String BRANCHES = "<0>1 2003-08-24T05:14:15.000003-07:00 -h app - - [x@1 p=\"a\\\"b\\]c\"][y] \u00e9t\u00e9 \uD83D\uDE00";

	@Test
	void setMessageDecodesWholeMessages() throws Exception {
		DecodedSyslogMessage d = new MessageHandler().setMessage(SU);
		// PRI 34 splits as facility 34 / 8 = 4 and severity 34 % 8 = 2.
		assertEquals(4, d.getPriority().getFacility());
		assertEquals(2, d.getPriority().getSeverity());
		assertEquals(1, d.getVersion());
		// The epoch millis keep the .003 fraction of the Z timestamp.
		assertEquals(1065910455003L, d.getDate().getMillis());
		assertEquals("mymachine.example.com", d.getHostname());
		assertEquals("su", d.getApplicationName());
		// A NILVALUE PROCID comes back as the literal dash, not as null.
		assertEquals("-", d.getProcID());
		assertEquals("ID47", d.getMsgID());
		assertTrue(d.getStructuredData().isEmpty());
		// MSG keeps its leading BOM character.
		assertEquals("\uFEFF'su root' failed for lonvick on /dev/pts/8", d.getMSG());

		d = new MessageHandler().setMessage(EVENT);
		// 165 = 20 * 8 + 5.
		assertEquals(20, d.getPriority().getFacility());
		assertEquals(5, d.getPriority().getSeverity());
		List<StructuredData> sd = d.getStructuredData();
		assertEquals(4, sd.size());
		assertEquals("exampleSDID@32473", sd.get(2).getSdid());
		assertEquals("1011", sd.get(2).getListParam().get(0).get("eventID"));
		assertEquals("examplePriority@32473", sd.get(3).getSdid());
		assertEquals("high", sd.get(3).getListParam().get(0).get("class"));
		assertEquals("\uFEFFAn application event log entry...", d.getMSG());

		d = new MessageHandler().setMessage(BRANCHES);
		assertEquals("-h", d.getHostname());
		// The -07:00 offset is applied, and the .000003 fraction is under one millisecond, so the
		// millis end in 000.
		assertEquals(1061727255000L, d.getDate().getMillis());
		assertEquals(1, d.getStructuredData().size());
		assertEquals("x@1", d.getStructuredData().get(0).getSdid());
		// A surrogate pair outside the BMP survives decoding intact.
		assertEquals("\u00e9t\u00e9 \uD83D\uDE00", d.getMSG());
		// With no MSG after the structured data, getMSG returns null rather than an empty string.
		assertNull(new MessageHandler().setMessage("<13>1 2003-10-11T22:14:15Z host app 12 - -").getMSG());
	}

	@Test
	void setMessageRejectsNullAndNonRfc5424Text() {
		// Null input fails with the parse exception, not with a NullPointerException.
		assertThrows(SyslogHeaderParseException.class, () -> new MessageHandler().setMessage(null));
		SyslogHeaderParseException e = assertThrows(SyslogHeaderParseException.class,
				() -> new MessageHandler().setMessage("<34>Oct 11 22:14:15 mymachine su: hi"));
		// The BSD-style header fails at index 4 counting from zero, where the VERSION digit must
		// follow "<34>".
		assertTrue(e.getMessage().contains("position 4"), e.getMessage());
		for (String bad : new String[] {
				"<1234>1 - h a p m -", // PRIVAL has at most 3 digits
				"<1>1 2003-10-11t22:14:15Z h a p m -", // "T" is upper case
				"<1>1 - h a p 123456789012345678901234567890123 -", // MSGID has at most 32 characters
				"<1>0 - h a p m -", // VERSION starts with a nonzero digit
				"<1>1 - h a p m [x a=\"]\"]" }) { // ']' unescaped in a value
			// The bad input doubles as the failure message, so a failing case names itself.
			assertThrows(SyslogHeaderParseException.class, () -> new MessageHandler().setMessage(bad), bad);
		}
	}

	@Test
	void setHeaderKeepsItsFieldsAndSetBodyWantsABom() throws Exception {
		MessageHandler h = new MessageHandler();
		// setHeader takes the header alone, up to MSGID, with no structured data or MSG.
		h.setHeader("<165>1 2003-10-11T22:14:15.003Z mymachine.example.com evntslog 8710 ID47");
		assertEquals("mymachine.example.com", h.getHostname());
		assertEquals(20, h.getFacility());
		assertEquals(5, h.getSeverity());
		assertEquals("8710", h.getProcessId());
		// A whole message, with structured data and MSG after the MSGID, is refused by setHeader.
		assertThrows(SyslogHeaderParseException.class, () -> h.setHeader(SU));
		// setBody accepts a body only when it starts with the BOM.
		h.setBody("\uFEFF<AuditMessage/>");
		assertThrows(SyslogHeaderParseException.class, () -> h.setBody("<AuditMessage/>"));
	}

	@Test
	void displayerPrintsTheMessageBack() throws Exception {
		for (String text : new String[] {EVENT, BRANCHES}) {
			PrintStream out = System.out;
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			// Output goes to a UTF-8 buffer so the accented letters and the surrogate pair compare
			// equal.
			System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
			try {
				new Displayer().visit(new Parser().parse("SYSLOG-MSG", text, false));
			} finally {
				// Restored in finally, so a failing parse does not leave System.out redirected for
				// later tests.
				System.setOut(out);
			}
			// Displayer must print every character of the parsed tree, giving back the input
			// unchanged.
			assertEquals(text, buffer.toString(StandardCharsets.UTF_8));
		}
	}

	@Test
	void unknownRuleNameIsRefused() {
		// SYSLOG_MSG with an underscore is not a rule name, unlike SYSLOG-MSG.
		assertThrows(IllegalArgumentException.class, () -> new Parser().parse("SYSLOG_MSG", SU, false));
	}
}
