package com.facebook;

// Stand-in for Facebook's GraphResponse.
public class GraphResponse {
}
