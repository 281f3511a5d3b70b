/*
 * Parses a shipping-address XML reply into two static lists that stay index-aligned, so an address
 * text and its id share a position. onResult clears both lists and then parses, so each reply
 * replaces the previous one; calling addUserAddress alone appends to what is there. Both lists are
 * shared across the process.
 */
package com.ixdetec.dhl.model;

import android.text.TextUtils;

import app.cart.XmlDocumentParser;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ShipingAddress {

	// ------------------------- ShipingAddress Model Data -----------------//
	public static ArrayList<String> mShipingAddres = new ArrayList<String>();
	public static ArrayList<String> mShipingAddresIds = new ArrayList<String>();

	// --------------------------- ShipingAddres Model Parser --------------//
	public static void addUserAddress(String xml) {
		XmlDocumentParser parser = new XmlDocumentParser();
		try {
			Document dom = parser.parse(xml);
			Element root = dom.getDocumentElement();
			NodeList nodelist = root.getElementsByTagName("shippingaddress");
			if (nodelist != null && nodelist.getLength() > 0) {
				for (int i = 0; i < nodelist.getLength(); i++) {
					Node item = nodelist.item(i);
					if (item.getNodeType() == Node.ELEMENT_NODE) {
						Element usr_data = (Element) item;
						String vaddress = "";
						String id = "";

						try {
							// A missing vaddress element or text child throws here; the catch
							// turns that into an empty value.
							vaddress = usr_data.getElementsByTagName("vaddress")
									.item(0).getChildNodes().item(0)
									.getTextContent();
						} catch (Exception e) {
							e.printStackTrace();
							vaddress = "";

						}
						try {
							id = usr_data.getElementsByTagName("icustaddrId")
									.item(0).getChildNodes().item(0)
									.getTextContent();
						} catch (Exception e) {
							e.printStackTrace();
							id = "";
						}
						// Both values must be non-blank before either is added, which keeps the
						// lists the same length; for example, an entry that has an address but no
						// icustaddrId is skipped.
						if (!TextUtils.isEmpty(vaddress.trim())
								&& !TextUtils.isEmpty(id.trim())) {
							mShipingAddres.add(vaddress);
							mShipingAddresIds.add(id);
						}
					}
				}
			}

		} catch (final Exception e) {
			// If the XML cannot be parsed, nothing is added.
			e.printStackTrace();
		}
	}

	public static void onResult(String data) {
		mShipingAddres.clear();
		mShipingAddresIds.clear();
		addUserAddress(data);
	}

}
