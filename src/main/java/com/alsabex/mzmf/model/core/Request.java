package com.alsabex.mzmf.model.core;

import java.io.Serializable;

/**
 * A request for a screen: its name and the data handed to it, carried in the "REQUEST" extra.
 */
public class Request implements Serializable {

	/**
	 * Serializing also needs requestData to be null or of a Serializable class.
	 */
	private static final long serialVersionUID = 1L;

	private String screen;

	private DataObject requestData;

	public Request(String screen) {
		this.screen = screen;
	}

	public String getScreen() {
		return screen;
	}

	public DataObject getRequestData() {
		return requestData;
	}

	public void setRequestData(DataObject requestData) {
		this.requestData = requestData;
	}
}
