/*
 * Callback that receives a tapped site and its position.
 */
package app.adapter;

import com.ixdetec.dhl.webservice.response.model.Site;

public interface SiteClickListener {
    void onSiteClick(Site site, int position);
}
