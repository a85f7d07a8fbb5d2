/*
 * Frames a DOM audit document as one RFC 5424 message and delivers it over the transport the
 * configuration selects, all through one shared instance. send() calls frame() to build the bytes,
 * then either sendTls() or a single UDP datagram, and turns any failure into an exception or a log
 * entry. The host name, PRI and MSGID do not change from message to message, so they are held in
 * static fields.
 */
package com.lanbelor.audit.client;

import com.lanbelor.audit.client.configuration.cs.ConfigurationInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Sends audit messages to an audit record repository as RFC 5424 syslog messages: by UDP
 * (RFC 5426, one datagram a message) or by TCP over TLS (RFC 5425, octet counting, a new
 * connection for each message). The configuration is read on every send.
 */
public final class AuditTrail {

	/** Facility 10 (security/authorization), severity 5 (notice). */
	private static final int PRI = 10 * 8 + 5;

	/**
	 * MSGID field of the header; it contains no space, as the grammar's PRINTUSASCII run requires.
	 */
	private static final String MSGID = "IHE+RFC-3881";

	/**
	 * Written between the header and the XML so that the MSG part takes the grammar's MSG-UTF8
	 * form.
	 */
	private static final byte[] BOM = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};

	/**
	 * Formatted in ZoneOffset.UTC, where XXX prints Z; the three fraction digits fit TIME-SECFRAC.
	 */
	private static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

	private static final AuditTrail INSTANCE = new AuditTrail();

	/** This host's name, looked up once rather than on every send; "-" when it cannot be had. */
	private static final String HOST = hostName();

	private final Logger l = LogManager.getLogger(AuditTrail.class);

	private AuditTrail() {
	}

	/**
	 * getLocalHost reports an unknown host with UnknownHostException, an IOException, which the
	 * catch turns into the NILVALUE.
	 */
	private static String hostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (IOException e) {
			return "-";
		}
	}

	public static AuditTrail getInstance() {
		return INSTANCE;
	}

	/**
	 * Frames the document as one syslog message and sends it. Any failure throws
	 * AuditTrailException when the configuration says isIsthrowexception(), otherwise it is logged
	 * and the audit is lost.
	 */
	public void send(Document audit, ConfigurationInterface cfg) throws IOException, AuditTrailException {
		try {
			byte[] message = frame(audit, cfg.getAppname());
			// TLS is checked first, so it wins when both transports are enabled.
			if (cfg.isTcpOverTls()) {
				sendTls(message, cfg);
			} else if (cfg.isUdp()) {
				// A new socket for each message, closed by try-with-resources after the single
				// send.
				try (DatagramSocket socket = new DatagramSocket()) {
					socket.send(new DatagramPacket(message, message.length, InetAddress.getByName(cfg.getHost()), cfg.getUdpport()));
				}
			} else {
				throw new IOException("Neither UDP nor TCP over TLS is configured");
			}
		} catch (Exception e) {
			// Every exception from framing or sending lands here, including the IOException for a
			// missing transport.
			if (cfg.isIsthrowexception()) {
				throw new AuditTrailException("The audit could not be sent to " + cfg.getHost() + ": " + e.getMessage(), e);
			}
			l.error("The audit could not be sent to " + cfg.getHost() + ": " + e.getMessage(), e);
		}
	}

	/**
	 * PRI VERSION SP TIMESTAMP SP HOSTNAME SP APP-NAME SP PROCID SP MSGID SP STRUCTURED-DATA SP
	 * BOM XML; a missing app name or host name is the NILVALUE "-".
	 */
	private byte[] frame(Document audit, String appname) throws Exception {
		// With PRI 10 * 8 + 5 = 85 and version 1, the header begins "<85>1 "; PROCID is this JVM's
		// pid, and the trailing "- " is the NILVALUE for STRUCTURED-DATA followed by the SP before
		// MSG.
		String header = "<" + PRI + ">1 "
				+ TIMESTAMP.format(OffsetDateTime.now(ZoneOffset.UTC)) + " "
				+ HOST + " "
				+ (appname == null || appname.isEmpty() ? "-" : appname) + " "
				+ ProcessHandle.current().pid() + " "
				+ MSGID + " - ";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The header is written as US-ASCII and the XML as UTF-8 into one buffer, so the result is
		// one byte array whose length the TLS framing can count.
		out.write(header.getBytes(StandardCharsets.US_ASCII));
		out.write(BOM);
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		t.transform(new DOMSource(audit), new StreamResult(out));
		return out.toByteArray();
	}

	/**
	 * Client key store and trust store, TLS version and cipher suites as configured (JSSE defaults
	 * where unset); the socket timeout, in seconds, bounds the connect and the handshake.
	 */
	private void sendTls(byte[] message, ConfigurationInterface cfg) throws Exception {
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		String pwd = cfg.getMyKeystorePassword();
		// A null password becomes an empty char array rather than being passed to init.
		kmf.init(cfg.getMyKeystore(), pwd != null ? pwd.toCharArray() : new char[0]);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(cfg.getMyTruststore());
		String protocol = cfg.getTlsProtocol();
		SSLContext ctx = SSLContext.getInstance(protocol != null ? protocol : "TLS");
		ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

		// Converts seconds to milliseconds: a configured 10 gives 10000 ms for both setSoTimeout
		// and connect.
		int timeout = cfg.getSocketTimeout() * 1000;
		try (SSLSocket socket = (SSLSocket) ctx.getSocketFactory().createSocket()) {
			if (protocol != null) {
				socket.setEnabledProtocols(new String[] {protocol});
			}
			List<String> ciphers = cfg.getCiphersuite();
			if (ciphers != null && !ciphers.isEmpty()) {
				socket.setEnabledCipherSuites(ciphers.toArray(new String[0]));
			}
			socket.setSoTimeout(timeout);
			socket.connect(new InetSocketAddress(cfg.getHost(), cfg.getTcpsport()), timeout);
			socket.startHandshake();
			OutputStream out = socket.getOutputStream();
			// Octet counting: the whole message's length in bytes, BOM and XML included, then a
			// space; a 1200-byte message is preceded by "1200 ".
			out.write((message.length + " ").getBytes(StandardCharsets.US_ASCII));
			out.write(message);
			out.flush();
		}
	}
}
