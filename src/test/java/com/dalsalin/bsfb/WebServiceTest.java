/*
 * Tests send event 6001 with "#"-separated fields: url, namespace, method, header element, header
 * field names, their values, parameter names and parameter values, the lists split by commas. The
 * loopback handler keeps the SOAPAction and parsed request of the latest call for the asserts, and
 * echoes each parameter as "namespace localName=text;".
 */
package com.dalsalin.bsfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Event 6001 against a SOAP service on loopback that answers with the parameters it read, and
 * with a fault for the method "Fail".
 */
public class WebServiceTest extends ActivityTestBase {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String NS = "http://tempuri.org/";

	private HttpServer server;
	private String url;
	private String soapAction;
	private Document request;

	@Before
	public void startService() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Each request replaces soapAction and request, so a test sees only its latest call.
		server.createContext("/service", this::answer);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/service";
	}

	@After
	public void stopService() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		soapAction = exchange.getRequestHeaders().getFirst("SOAPAction");
		String body;
		int status = 200;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
			// The first element inside the envelope's Body is the method call; its local name
			// picks between the echo and the fault.
			Element call = firstElement(request.getElementsByTagNameNS(ENV, "Body").item(0));
			StringBuilder result = new StringBuilder();
			// firstElement and nextElement skip text nodes, so only element parameters are echoed:
			// a=1 and b=2 in namespace NS give "NS a=1;NS b=2;".
			for (Element parameter = firstElement(call); parameter != null; parameter = nextElement(parameter))
				result.append(parameter.getNamespaceURI()).append(' ').append(parameter.getLocalName())
						.append('=').append(parameter.getTextContent()).append(';');
			if (call.getLocalName().equals("Fail")) {
				status = 500;
				body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>no such method</faultstring></soap:Fault>";
			} else {
				body = "<" + call.getLocalName() + "Response xmlns=\"" + NS + "\"><" + call.getLocalName() + "Result>"
						+ result + "</" + call.getLocalName() + "Result></" + call.getLocalName() + "Response>";
			}
		} catch (Exception e) {
			// Wrapped so the handler can keep its throws IOException signature.
			throw new IOException(e);
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		// The body's length is known up front, so it is sent as a fixed length.
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Element firstElement(Node parent) {
		Node node = parent.getFirstChild();
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE)
			node = node.getNextSibling();
		// Null when the parent has no element child, which ends the parameter loop at once for a
		// call without parameters.
		return (Element) node;
	}

	private static Element nextElement(Node node) {
		do
			node = node.getNextSibling();
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE);
		return (Element) node;
	}

	@Test
	public void callSendsTheServiceAnswerToTheGame() {
		activity.executePulginsEvent("6001#" + url + "#" + NS + "#Add#Auth#user,token#u1,t1#a,b#1,2");
		assertEquals(NS + " a=1;" + NS + " b=2;", lastSent("GlobalPanel.AndroidServiceBallCall"));
		// The SOAPAction is expected to be namespace plus method, in double quotes.
		assertEquals("\"" + NS + "Add\"", soapAction);
		Element auth = firstElement(request.getElementsByTagNameNS(ENV, "Header").item(0));
		assertEquals(NS + " Auth", auth.getNamespaceURI() + " " + auth.getLocalName());
		assertEquals("u1", request.getElementsByTagNameNS(NS, "user").item(0).getTextContent());
		assertEquals("t1", request.getElementsByTagNameNS(NS, "token").item(0).getTextContent());
	}

	@Test
	public void headerNamedNullAndEmptyValuesSendNone() {
		activity.executePulginsEvent("6001#" + url + "#" + NS + "#Echo#null#x#y#text#hi");
		// A header element named "null" is expected to send no Header at all, whatever the field
		// lists hold.
		assertEquals(0, request.getElementsByTagNameNS(ENV, "Header").getLength());
		assertEquals(NS + " text=hi;", lastSent("GlobalPanel.AndroidServiceBallCall"));
		// Empty name and value lists leave the call without parameters, so the echo is empty.
		activity.executePulginsEvent("6001#" + url + "#" + NS + "#Echo#null#x#y##");
		assertEquals("", lastSent("GlobalPanel.AndroidServiceBallCall"));
	}

	@Test
	public void failuresAreReportedAsLocalErrors() {
		activity.executePulginsEvent("6001#" + url + "#" + NS + "#Fail#null#x#y#a#1");
		String fault = lastSent("GlobalPanel.AndroidServiceBallCall");
		assertTrue(fault, fault.startsWith("本地报错 ") && fault.contains("no such method"));
		// Once the server is stopped the next call cannot connect, and that exception is expected
		// to reach the game behind the same prefix as the SOAP fault.
		server.stop(0);
		activity.executePulginsEvent("6001#" + url + "#" + NS + "#Add#null#x#y#a#1");
		String refused = lastSent("GlobalPanel.AndroidServiceBallCall");
		assertTrue(refused, refused.startsWith("本地报错 java.net.ConnectException"));
	}
}
