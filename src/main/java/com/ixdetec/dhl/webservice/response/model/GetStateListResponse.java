/*
 * Reads a state list reply, in which isSuccess is true only for success code 1. message starts
 * empty, so it stays non-null when its element is absent.
 */
package com.ixdetec.dhl.webservice.response.model;

import com.ixdetec.dhl.model.State;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class GetStateListResponse {

    @Element(name = "success", required = false)
    private int success;

    @Element(name = "message", required = false)
    private String message = "";

    @ElementList(name = "StateList", required = false)
    private List<State> states;

    public String getMessage() {
        return message;
    }

    /**
     * Returns null when StateList is absent.
     */
    public List<State> getStates() {
        return states;
    }

    public boolean isSuccess() {
        return success == 1;
    }
}
