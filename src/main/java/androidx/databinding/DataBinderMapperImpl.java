/*
 * Registers the app's generated binder mapper once, when built, so this merged mapper resolves the
 * app's layouts.
 */
package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name: it hands every layout to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.fenrovio.doorbell.DataBinderMapperImpl());
  }
}
