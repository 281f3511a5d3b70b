/*
 * Holds one application language mapped from XML elements, plus a checked flag that is not in the
 * XML; toString returns the name, so the object displays as that text.
 */
package com.ixdetec.dhl.model;

import org.simpleframework.xml.Element;

public class ApplicationLanguage {

	/**
	 * Every element is optional, so an absent one leaves its field null.
	 */
	@Element(name = "code", required = false)
	private String LanguageCode;
	@Element(name = "name", required = false)
	private String languageName;

	@Element(name = "button_text", required = false)
	private String buttonText;
	@Element(name = "default", required = false)
	private String defaultLanguage;

	@Element(name = "title", required = false)
	private String title;

	@Element(name = "loader_msg", required = false)
	private String loaderMsg;

	/**
	 * Not read from XML; it stays false until setChecked changes it.
	 */
	private boolean isChecked;

	public String getButtonText() {
		return buttonText;
	}

	public String getLanguageCode() {
		return LanguageCode;
	}

	public String getLanguageName() {
		return languageName;
	}

	

	public String getLoaderMsg() {
		return loaderMsg;
	}

	

	public String getTitle() {
		return title;
	}

	

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setLanguageCode(String languageCode) {
		LanguageCode = languageCode;
	}

	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}

	@Override
	public String toString() {

		return languageName;
	}


}
