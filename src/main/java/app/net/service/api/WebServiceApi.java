package app.net.service.api;

import h.e0;

import j.b_2;
import j.y.c_2;
import j.y.d_2;
import j.y.l;

import java.util.Map;

/**
 * Every request from WebServiceRequest goes to this single path and carries the whole signed
 * parameter map.
 */
public interface WebServiceApi {
    @d_2
    @l("webservice_v3/webservice.php")
    b_2<e0> postWebService(@c_2 Map<String, String> params);
}
