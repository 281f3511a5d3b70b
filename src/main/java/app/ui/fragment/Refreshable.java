/*
 * Contract for screens that reload their content when refresh is called.
 */
package app.ui.fragment;

public interface Refreshable {
    void refresh();
}
