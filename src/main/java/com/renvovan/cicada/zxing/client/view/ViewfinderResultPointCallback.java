/*
 * Forwards each candidate point that the ZXing decoder reports to a ViewfinderView, which stores
 * it and draws it on the next redraw.
 */
package com.renvovan.cicada.zxing.client.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultPointCallback implements ResultPointCallback {

  private final ViewfinderView view;

  public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
    this.view = viewfinderView;
  }

  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
    view.addPossibleResultPoint(point);
  }

}
