/*
 * Answers data binding lookups by asking a fixed list of mappers in order and returning the first
 * real answer, whether a binding, a layout id or a BR name. The mappers are built once in the
 * constructor, so their order decides which one wins when two of them know the same layout.
 */
package android.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's mapper for the android.databinding layouts, which DataBindingUtil finds by name: it asks
 * the app module's own table (DataBinderMapper) and the modules that bind with this runtime in turn;
 * the first that knows the layout, tag or BR id answers.
 */
class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * A lookup stops at the first entry that answers, so entries earlier in the list take
     * precedence.
     */
    private final List<DataBinderMapper> mMappers = new ArrayList<>();

    DataBinderMapperImpl() {
        mMappers.add(new DataBinderMapper());
        mMappers.add(new com.selravik.kompis.digitalticket.DataBinderMapperImpl());
        mMappers.add(new com.selravik.storeapp.scanandshop.DataBinderMapperImpl());
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mMappers) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (result != null) {
                return result;
            }
        }
        // Null comes back only when every mapper returned null for this layout id.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mMappers) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mMappers) {
            int result = mapper.getLayoutId(tag);
            // Zero means the tag is unknown, so a mapper answering 0 passes the tag on, and the
            // caller gets 0 when no mapper knows it.
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mMappers) {
            String result = mapper.convertBrIdToString(id);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
