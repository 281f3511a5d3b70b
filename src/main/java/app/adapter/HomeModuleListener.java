/*
 * Callback that receives the home module whose image was tapped.
 */
package app.adapter;

import com.ixdetec.dhl.webservice.response.model.HomeModule;

public interface HomeModuleListener {
    void onModuleClick(HomeModule module);
}
