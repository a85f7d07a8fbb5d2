/*
 * Stand-in for an IHE ATNA audit record repository (a server outside this product): receives
 * RFC 5424 syslog messages by UDP (RFC 5426) and by TLS (RFC 5425, octet counting, client
 * certificate required) on 127.0.0.1, decodes each with part 001's MessageHandler and prints its
 * app name, MSGID and XML.
 */
package com.lanbelor.stubs.auditrepository;

import com.lanbelor.audit.abnf.parser.DecodedSyslogMessage;
import com.lanbelor.audit.abnf.parser.MessageHandler;
import com.lanbelor.audit.client.configuration.cs.AuditRepositoryClientConfiguration;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Arguments, all optional: udpPort (default: the UDP port of config/RFC5424AuditClient.xml),
 * tlsPort (6514), key store, trust store (PKCS12, default the test stores under
 * src/test/resources/keystores) and their password (changeit). Runs until killed.
 */
public final class AuditRepositoryStandIn {

	public static void main(String[] args) throws Exception {
		int udpPort = args.length > 0 ? Integer.parseInt(args[0]) : AuditRepositoryClientConfiguration.getInstance().getUdpport();
		int tlsPort = args.length > 1 ? Integer.parseInt(args[1]) : 6514;
		String keyStore = args.length > 2 ? args[2] : "src/test/resources/keystores/audit-key.p12";
		String trustStore = args.length > 3 ? args[3] : "src/test/resources/keystores/audit-trust.p12";
		char[] pwd = (args.length > 4 ? args[4] : "changeit").toCharArray();

		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(load(keyStore, pwd), pwd);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(load(trustStore, pwd));
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

		// Both listeners bind to the loopback address only, so only senders on this machine reach
		// them, unlike a repository that serves other hosts.
		InetAddress loopback = InetAddress.getLoopbackAddress();
		SSLServerSocket tls = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket(tlsPort, 50, loopback);
		tls.setNeedClientAuth(true);
		DatagramSocket udp = new DatagramSocket(udpPort, loopback);
		System.out.println("Audit repository stand-in: UDP " + loopback.getHostAddress() + ":" + udp.getLocalPort()
				+ ", TLS " + loopback.getHostAddress() + ":" + tls.getLocalPort());

		Thread acceptor = new Thread(() -> {
			while (true) {
				try {
					Socket s = tls.accept();
					new Thread(() -> readFrames(s)).start();
				} catch (IOException e) {
					System.out.println("TLS accept failed: " + e.getMessage());
				}
			}
		});
		acceptor.setDaemon(true);
		acceptor.start();

		byte[] buf = new byte[65535];
		while (true) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			udp.receive(p);
			print("UDP", new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
		}
	}

	private static KeyStore load(String file, char[] pwd) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file)) {
			ks.load(in, pwd);
		}
		return ks;
	}

	/**
	 * RFC 5425 frames: MSG-LEN SP SYSLOG-MSG, repeated until the client closes the connection.
	 */
	private static void readFrames(Socket s) {
		try (Socket socket = s; DataInputStream in = new DataInputStream(socket.getInputStream())) {
			while (true) {
				int c = in.read();
				if (c < 0) {
					return;
				}
				int len = 0;
				for (; c != ' '; c = in.read()) {
					if (c < '0' || c > '9') {
						throw new IOException("Not an octet-counted frame");
					}
					len = len * 10 + (c - '0');
				}
				byte[] msg = new byte[len];
				in.readFully(msg);
				print("TLS", new String(msg, StandardCharsets.UTF_8));
			}
		} catch (EOFException e) {
			System.out.println("TLS connection closed inside a frame");
		} catch (IOException e) {
			System.out.println("TLS connection failed: " + e.getMessage());
		}
	}

	/**
	 * Each decoded message is only printed and then dropped, unlike an audit record repository,
	 * which keeps the records it receives; a message that does not decode is reported and skipped.
	 */
	private static synchronized void print(String transport, String message) {
		try {
			DecodedSyslogMessage d = new MessageHandler().setMessage(message);
			String xml = d.getMSG();
			if (xml != null && xml.startsWith("\uFEFF")) {
				xml = xml.substring(1);
			}
			System.out.println(transport + " audit: app name " + d.getApplicationName() + ", MSGID " + d.getMsgID());
			System.out.println(xml);
		} catch (Exception e) {
			System.out.println(transport + " message is not RFC 5424: " + e.getMessage());
		}
	}
}
