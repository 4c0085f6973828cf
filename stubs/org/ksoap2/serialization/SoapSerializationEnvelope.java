/*
 * Small replacement for ksoap2's SoapSerializationEnvelope, which no registry serves. It writes a
 * SOAP 1.1 envelope (the only version asked for): the header elements as given, then the body's
 * method element with its parameters, in the method's namespace when dotNet is set. It reads an
 * answer's envelope, and a SOAP fault in it is thrown as an IOException.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyOut;
	public Element[] headerOut;
	public boolean dotNet;

	private Element response;

	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first element inside the answer's response element, or null when there is none. */
	public Object getResponse() {
		Element result = firstElement(response);
		return result == null ? null : new SoapPrimitive(text(result));
	}

	public void write(XmlSerializer writer) throws IOException {
		SoapObject body = (SoapObject) bodyOut;
		String parameterNamespace = dotNet ? body.namespace : "";
		writer.setPrefix("soap", ENV);
		writer.startTag(ENV, "Envelope");
		if (headerOut != null) {
			writer.startTag(ENV, "Header");
			for (Element header : headerOut)
				header.write(writer);
			writer.endTag(ENV, "Header");
		}
		writer.startTag(ENV, "Body");
		writer.startTag(body.namespace, body.name);
		for (String[] property : body.properties) {
			writer.startTag(parameterNamespace, property[0]);
			writer.text(property[1]);
			writer.endTag(parameterNamespace, property[0]);
		}
		writer.endTag(body.namespace, body.name);
		writer.endTag(ENV, "Body");
		writer.endTag(ENV, "Envelope");
	}

	public void parse(InputStream in) throws IOException, XmlPullParserException {
		KXmlParser parser = new KXmlParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, null);
		Document document = new Document();
		document.parse(parser);
		response = firstElement(document.getRootElement().getElement(ENV, "Body"));
		if (response != null && response.getName().equals("Fault")) {
			int faultString = response.indexOf(null, "faultstring", 0);
			throw new IOException("SOAP fault: "
					+ (faultString < 0 ? "" : text(response.getElement(faultString))));
		}
	}

	private static Element firstElement(Element parent) {
		for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
			if (parent.getType(i) == Node.ELEMENT)
				return parent.getElement(i);
		}
		return null;
	}

	private static String text(Element element) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < element.getChildCount(); i++) {
			if (element.isText(i))
				text.append(element.getText(i));
		}
		return text.toString();
	}
}
