/*
 * Registers the app's generated layout mapper with the merged mapper at construction, so layouts
 * in this app resolve through it.
 */
package androidx.databinding;

// The app's mapper, as the data-binding build generates it: the app's layouts and the mappers they collect.
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new app.databinding.LayoutDataBinderMapper());
  }
}
