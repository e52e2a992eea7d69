package androidx.databinding;

/**
 * The app's mapper for the androidx layouts, which androidx DataBindingUtil creates: the app
 * module's mapper (whose collectDependencies names the other modules' mappers) and each module's
 * mapper by name, so a module whose mapper is present binds its layouts on its own.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.selravik.kompis.DataBinderMapperImpl");
        addMapper("com.selravik.kompis.base.DataBinderMapperImpl");
        addMapper("com.selravik.kompis.auth.DataBinderMapperImpl");
        addMapper("com.selravik.kompis.providers.DataBinderMapperImpl");
        addMapper("com.selravik.kompis.shoppinglist.DataBinderMapperImpl");
        addMapper("com.selravik.kompis.mcommerce.DataBinderMapperImpl");
        addMapper("com.selravik.kompis.storepicker.DataBinderMapperImpl");
        addMapper("com.selravik.product.DataBinderMapperImpl");
        addMapper("com.selravik.vision.DataBinderMapperImpl");
        addMapper("com.selravik.storeapp.scanandshopprovider.DataBinderMapperImpl");
    }
}
