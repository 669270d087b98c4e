package androidx.databinding;

/**
 * Written by hand in place of the generated root mapper that DataBindingUtil instantiates by this
 * exact name. It only delegates to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.solvirix.scientificstudy.DataBinderMapperImpl());
    }
}
