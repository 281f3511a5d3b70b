/*
 * Turns an XML string into a DOM tree. Each call creates a new builder from a default factory, and
 * malformed input surfaces as an exception.
 */
package app.cart;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Parses XML text into a DOM document.
 */
public class XmlDocumentParser {
    public Document parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }
}
