package com.criteo.events;

import android.content.Context;

// Stand-in for the Criteo events SDK (ad service; not reachable here): it sends nothing.
public class EventService {
    public EventService(Context context) {
    }

    public void setEmail(String email) {
    }

    public void setCountry(String country) {
    }

    public void setLanguage(String language) {
    }

    /**
     * Sends nothing, unlike Criteo's SDK.
     */
    public void send(Event event) {
    }
}
