/*
 * Registers, by package name, the mapper of the app module and of each feature module, so that the
 * generated binding for any module's layout can be found.
 */
package androidx.databinding;

/**
 * The app's mapper for the androidx layouts, which androidx DataBindingUtil creates: the app
 * module's mapper (whose collectDependencies names the other modules' mappers) and each module's
 * mapper by its package (MergedDataBinderMapper adds ".DataBinderMapperImpl"), so a module whose
 * mapper is present binds its layouts on its own.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.selravik.kompis");
        addMapper("com.selravik.kompis.base");
        addMapper("com.selravik.kompis.auth");
        addMapper("com.selravik.kompis.providers");
        addMapper("com.selravik.kompis.shoppinglist");
        addMapper("com.selravik.kompis.mcommerce");
        addMapper("com.selravik.kompis.storepicker");
        addMapper("com.selravik.product");
        addMapper("com.selravik.vision");
        addMapper("com.selravik.storeapp.scanandshopprovider");
    }
}
