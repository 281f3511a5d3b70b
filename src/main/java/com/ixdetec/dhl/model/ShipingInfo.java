/*
 * Parses a shipping-options XML reply into static tables that are shared across the process. Each
 * shippinginfo element becomes a map of five fields. Door-to-door entries are keyed "0D", "1D" and
 * so on in mShipingInfos, with their titles in mDorToDorArr. All other entries become pickup
 * entries keyed "0P", "1P" and so on, with titles in statesList and id/name pairs in
 * statesInfoList. The pickup data is then sorted by title, and for each pickup state the matching
 * info block supplies its locations to addressInfoList.
 */
package com.ixdetec.dhl.model;

import app.cart.XmlDocumentParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ShipingInfo {
	// ---------------------------- ShipingInfo Model Data --------------------//
	public static HashMap<String, HashMap<String, Object>> mShipingInfos = new HashMap<String, HashMap<String, Object>>();
	public static ArrayList<String> mDorToDorArr = new ArrayList<String>();
	public static ArrayList<String> statesList = new ArrayList<String>();
	/**
	 * Taken from the ispickuponly element; it stays 0 when the element is absent or not a number.
	 */
	public static int ispickuponly = 0;
	public static ArrayList<AddressInfo> addressInfoList = new ArrayList<AddressInfo>();

	/**
	 * Locations for one pickup state, kept in the order their addressinfo elements appear.
	 */
	public static class AddressInfo {
		public String stateId;
		public ArrayList<LocationInfo> addressesList = new ArrayList<LocationInfo>();
	}

	/**
	 * LocationID stays null and addressName stays empty when their elements are missing.
	 */
	public static class LocationInfo {
		public String LocationID;
		public String addressName = "";

	}

	public static ArrayList<StateInfo> statesInfoList = new ArrayList<StateInfo>();

	public static class StateInfo {
		public String stateName = "";
		public String stateId = "";
	}

	// -------------------------------- ShipingInfo Parser -----------------//
	public static void onShipingInforesult(String Data) {
		// Every table is reset before parsing, so results from an earlier reply never mix with
		// this one.
		ispickuponly = 0;
		mShipingInfos.clear();
		mDorToDorArr.clear();
		statesList.clear();
		addressInfoList.clear();
		statesInfoList.clear();
		XmlDocumentParser parser = new XmlDocumentParser();
		try {
			Document dom = parser.parse(Data);
			Element root = dom.getDocumentElement();

			try {
				ispickuponly = Integer.parseInt(root
						.getElementsByTagName("ispickuponly").item(0)
						.getTextContent());
			} catch (Exception e) {
				e.printStackTrace();
			}

			NodeList nodelist_ShipingInfo = root
					.getElementsByTagName("shippinginfo");
			if (nodelist_ShipingInfo != null
					&& nodelist_ShipingInfo.getLength() > 0) {

				for (int i = 0; i < nodelist_ShipingInfo.getLength(); i++) {

					Node item = nodelist_ShipingInfo.item(i);
					if (item.getNodeType() == Node.ELEMENT_NODE) {
						Element usr_data = (Element) item;
						HashMap<String, Object> mData = new HashMap<String, Object>();

						// holds the value of the last field read, the ship type
						String fieldValue = "";

						// Order matters: shiptype is read last, so after the loop fieldValue holds
						// the ship type.
						String[] name = new String[] { "itoolshipid",
								"shiptitle", "shipprice", "stateid", "shiptype" };
						for (int j = 0; j < name.length; j++) {
							try {
								String mName = name[j];
								fieldValue = usr_data
										.getElementsByTagName(mName).item(0)
										.getChildNodes().item(0).getNodeValue();
							} catch (Exception e) {
								// A missing element or text node stores "" for that field.
								fieldValue = "";

							} finally {
								// The finally block stores a value for every name, so each map
								// always holds all five keys.
								mData.put(name[j], fieldValue);
							}

						}

						// The match ignores case; any other ship type, including an empty one, is
						// treated as a pickup.
						if (fieldValue
								.equalsIgnoreCase("doortodoor")) {
							// The key is the count before adding; for example, the third
							// door-to-door entry is stored as "2D", with its title at index 2 of
							// mDorToDorArr.
							mShipingInfos.put(mDorToDorArr.size() + "D", mData);
							mDorToDorArr.add((String) mData.get("shiptitle"));
						} else {
							mShipingInfos.put(statesList.size() + "P", mData);
							String sinfo = (String) mData.get("shiptitle");
							statesList.add(sinfo);
							StateInfo stateInfo = new StateInfo();
							stateInfo.stateId = (String) mData.get("stateid");
							stateInfo.stateName = sinfo;
							statesInfoList.add(stateInfo);
						}
					}
				}

				// The pickup entries, their keys and the state list follow the sorted titles too, so
				// one index gives the same state in each.
				ArrayList<HashMap<String, Object>> pickups = new ArrayList<HashMap<String, Object>>();
				for (int k = 0; k < statesList.size(); k++) {
					// Collects the pickup maps in key order so they can be sorted and then written
					// back.
					pickups.add(mShipingInfos.get(k + "P"));
				}
				Collections.sort(statesList);
				// Titles are compared with the case-sensitive String.compareTo, the same ordering
				// used to sort statesList, so all three stay aligned.
				Collections.sort(pickups, new Comparator<HashMap<String, Object>>() {
					public int compare(HashMap<String, Object> a, HashMap<String, Object> b) {
						return ((String) a.get("shiptitle")).compareTo((String) b.get("shiptitle"));
					}
				});
				Collections.sort(statesInfoList, new Comparator<StateInfo>() {
					public int compare(StateInfo a, StateInfo b) {
						return a.stateName.compareTo(b.stateName);
					}
				});
				// Rewrites the "P" keys in sorted order; for example, titles read as "B" then "A"
				// end with "A" under "0P" and "B" under "1P".
				for (int k = 0; k < pickups.size(); k++) {
					mShipingInfos.put(k + "P", pickups.get(k));
				}
				for (int loopCtr = 0; loopCtr < statesList.size(); loopCtr++) {

					HashMap<String, Object> mData = mShipingInfos
							.get("" + loopCtr + "P");
					// Each pickup's locations are in an element named "info" followed by its state
					// id; for example, stateid 12 gives info12.
					String mAddressInfoPath = "info" + mData.get("stateid");
					NodeList childNodeList = root
							.getElementsByTagName(mAddressInfoPath);
					// A state with no matching block adds nothing, so addressInfoList can be
					// shorter than statesList and should be matched by stateId, not by index.
					if (childNodeList != null && childNodeList.getLength() > 0) {
						// Only the first matching block is used.
						Element childNode = (Element) childNodeList.item(0);
						if (childNode != null) {
							NodeList listLocations = childNode
									.getElementsByTagName("addressinfo");
							AddressInfo addressInfo = new AddressInfo();
							addressInfo.stateId = (String) mData.get("stateid");
							addressInfo.addressesList = new ArrayList<LocationInfo>(
									listLocations.getLength());
							for (int i = 0; i < listLocations.getLength(); i++) {
								LocationInfo locationItem = new LocationInfo();
								Node item = listLocations.item(i);
								if (item.getNodeType() == Node.ELEMENT_NODE) {
									Element usr_data = (Element) item;
									// ---------------------- Attributes Values
									// --------------------- //

									String[] name = new String[] {
											"locationid", "address" };
									for (int j = 0; j < name.length; j++) {
										try {
											String mName = name[j];
											String value = usr_data
													.getElementsByTagName(
															mName).item(0)
													.getChildNodes().item(0)
													.getNodeValue();
											// Index 0 is locationid and index 1 is address,
											// following the name array.
											if (j == 0) {
												locationItem.LocationID = value;
											} else {
												locationItem.addressName = value;
											}
										} catch (Exception e) {
											// a missing value keeps the default

										}

									}

									addressInfo.addressesList.add(locationItem);
								}
							}

							addressInfoList.add(addressInfo);

						}

					}

				}

			}
		} catch (final Exception e) {
			// A parse failure keeps whatever was filled in before it; the tables were already
			// cleared at the start.
			e.printStackTrace();
		}
	}
}
