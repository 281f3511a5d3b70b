/*
 * Supplies the XmlPullParser instances used for XML parsing.
 */
package com.ixdetec.dhl.gsonxmlapi;

import org.xmlpull.v1.XmlPullParser;

public interface XmlParserCreator {
  XmlPullParser createParser();
}
