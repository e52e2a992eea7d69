/*
 * Maps the task_rabbit_tile layout to its binding class for the data binding library, and passes
 * every other layout on to the base adapters mapper listed in collectDependencies.
 */
package com.selravik.kompis.taskrabbit;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.R;
import com.selravik.kompis.taskrabbit.databinding.TaskRabbitTileBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Binding mapper of the task rabbit module: its one layout, task_rabbit_tile.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.task_rabbit_tile) {
      // The root view must carry the tag its layout was built with; a view carrying any other tag
      // under this layout id is rejected with an exception.
      if ("layout/task_rabbit_tile_0".equals(view.getTag())) {
        return new TaskRabbitTileBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for task_rabbit_tile is invalid. Received: " + view.getTag());
    }
    // Null tells the library that this mapper does not know the layout, so it tries the other
    // mappers.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return "layout/task_rabbit_tile_0".equals(tag) ? R.layout.task_rabbit_tile : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
