package com.criteo.events;

// Stand-in for Criteo's Event.
public abstract class Event {
}
