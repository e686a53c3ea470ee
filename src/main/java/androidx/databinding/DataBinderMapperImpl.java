package androidx.databinding;

/**
 * DataBindingUtil creates "androidx.databinding.DataBinderMapperImpl" (normally generated): it
 * hands every lookup to the app's mapper, which adds the library mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new app.nordeno.android.DataBinderMapperImpl());
  }
}
