package com.selravik.kompis.view;

/**
 * Animation states listener.
 */
public interface AnimationStateListener {
  /**
   * This call back will be called when the animation gets completed.
   */
  void done();
}
