/*
 * Connects data-binding layout resources to their generated binding classes. getLayoutId turns a
 * view tag string into an R.layout id through the lazily built InnerLayoutIdLookup table.
 * getDataBinder maps that R.layout id through layoutIds to a local index from 1 to 16, checks the
 * root view's tag and constructs the matching class from app.databinding2. The two static tables
 * and the switch cases must stay in step, because each layout appears once in each of them.
 * collectDependencies adds the base-adapters mapper alongside this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixdetec.dhl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LayoutDataBinderMapper extends DataBinderMapper {
  /**
   * Keys are R.layout ids and values are local indexes. SparseIntArray.get returns 0 for a missing
   * key, so indexes start at 1 and any result of 0 or less means the layout is not handled here.
   * The initial capacity of 16 equals the number of entries.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(16);

  static {
    // Each index here must equal a case label in getDataBinder. Adding a layout takes an entry
    // here, a matching case and a tag key in InnerLayoutIdLookup.
    layoutIds.put(R.layout.activity_search_city, 1);
    layoutIds.put(R.layout.category_screen_topbar, 2);
    layoutIds.put(R.layout.dialog_over_weight, 3);
    layoutIds.put(R.layout.dialog_store_search, 4);
    layoutIds.put(R.layout.fragment_estimated_price, 5);
    layoutIds.put(R.layout.fragment_mfa_checkout, 6);
    layoutIds.put(R.layout.fragment_notification, 7);
    layoutIds.put(R.layout.fragment_search_product, 8);
    layoutIds.put(R.layout.fragment_setting, 9);
    layoutIds.put(R.layout.fragment_topbar, 10);
    layoutIds.put(R.layout.item_home_module, 11);
    layoutIds.put(R.layout.item_language, 12);
    layoutIds.put(R.layout.list_item_estimated_price, 13);
    layoutIds.put(R.layout.row_listview_over_weight, 14);
    layoutIds.put(R.layout.row_notification, 15);
    layoutIds.put(R.layout.shoping_method, 16);
  }

  /**
   * Builds the binding for a single root view. For example, the fragment_setting id gives index 9,
   * tag "layout/fragment_setting_0" is accepted and a LanguageBinding is returned. An unknown
   * layout id returns null without reading the tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a known layout, a view with no tag fails with a RuntimeException rather than returning
      // null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own layout's tag ending in "_0". Any other tag, including
      // another layout's tag, throws IllegalArgumentException naming the expected layout and the
      // tag received.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_search_city_0".equals(tag)) {
            return new app.databinding2.CitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_city is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/category_screen_topbar_0".equals(tag)) {
            return new app.databinding2.DrawerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for category_screen_topbar is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/dialog_over_weight_0".equals(tag)) {
            return new app.databinding2.ProductListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_over_weight is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/dialog_store_search_0".equals(tag)) {
            return new app.databinding2.StoreSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_store_search is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_estimated_price_0".equals(tag)) {
            return new app.databinding2.CategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_estimated_price is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_mfa_checkout_0".equals(tag)) {
            return new app.databinding2.FormScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mfa_checkout is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_notification_0".equals(tag)) {
            return new app.databinding2.NotificationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/fragment_search_product_0".equals(tag)) {
            return new app.databinding2.StoreSelectBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_product is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_setting_0".equals(tag)) {
            return new app.databinding2.LanguageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/fragment_topbar_0".equals(tag)) {
            return new app.databinding2.ToolbarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_topbar is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/item_home_module_0".equals(tag)) {
            return new app.databinding2.ImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_module is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/item_language_0".equals(tag)) {
            return new app.databinding2.CheckboxRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_language is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/list_item_estimated_price_0".equals(tag)) {
            return new app.databinding2.PriceSummaryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_estimated_price is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/row_listview_over_weight_0".equals(tag)) {
            return new app.databinding2.ProductItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_listview_over_weight is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/row_notification_0".equals(tag)) {
            return new app.databinding2.TextPairItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_notification is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/shoping_method_0".equals(tag)) {
            return new app.databinding2.CheckoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shoping_method is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutIds has no entry for layoutId.
    return null;
  }

  /**
   * Handles bindings whose root is an array of views. A null or empty array returns null, and for
   * a known layout only the first view's tag is checked, which throws if missing. Every path that
   * does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to its R.layout id. For example, "layout/item_language_0"
   * gives R.layout.item_language, while a null or unknown tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first access to sKeys runs InnerLayoutIdLookup's static initializer, so the table is
    // built on the first call with a non-null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * No BR id is turned into a name here; every id returns null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * Each call builds a new one-element list holding a fresh base-adapters mapper instance.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class that keeps the tag table out of the outer class's static initialization until
   * getLayoutId needs it.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings getDataBinder compares against, and values are the R.layout
     * ids used as keys in layoutIds. A tag therefore leads to an R.layout id, which leads to a
     * switch case.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

    static {
      sKeys.put("layout/activity_search_city_0", R.layout.activity_search_city);
      sKeys.put("layout/category_screen_topbar_0", R.layout.category_screen_topbar);
      sKeys.put("layout/dialog_over_weight_0", R.layout.dialog_over_weight);
      sKeys.put("layout/dialog_store_search_0", R.layout.dialog_store_search);
      sKeys.put("layout/fragment_estimated_price_0", R.layout.fragment_estimated_price);
      sKeys.put("layout/fragment_mfa_checkout_0", R.layout.fragment_mfa_checkout);
      sKeys.put("layout/fragment_notification_0", R.layout.fragment_notification);
      sKeys.put("layout/fragment_search_product_0", R.layout.fragment_search_product);
      sKeys.put("layout/fragment_setting_0", R.layout.fragment_setting);
      sKeys.put("layout/fragment_topbar_0", R.layout.fragment_topbar);
      sKeys.put("layout/item_home_module_0", R.layout.item_home_module);
      sKeys.put("layout/item_language_0", R.layout.item_language);
      sKeys.put("layout/list_item_estimated_price_0", R.layout.list_item_estimated_price);
      sKeys.put("layout/row_listview_over_weight_0", R.layout.row_listview_over_weight);
      sKeys.put("layout/row_notification_0", R.layout.row_notification);
      sKeys.put("layout/shoping_method_0", R.layout.shoping_method);
    }
  }
}
