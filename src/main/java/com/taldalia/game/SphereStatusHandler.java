/*
 * Stores the fetched sphere message status on the LeLanSDK singleton and, when the init info's
 * suspension setting is "display", shows the floating menu view on the current activity. It first
 * moves an existing floating view into the activity's content layout and records that layout as
 * the manager's container. It then creates the view if none exists and adds it to that container,
 * so creation depends on the first step having set the container. The badge is refreshed last.
 */
package com.taldalia.game;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.taldalia.game.bean.SphereMsgStatusBean;
import com.taldalia.game.floatmenu.FloatMeasureRunnable;
import com.taldalia.game.floatmenu.FloatingWindowManager;
import com.taldalia.game.utils.DensityUtil;
import com.taldalia.game.utils.SystemUtils;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.view.floatview.EnFloatingView;

public final class SphereStatusHandler implements IPostExecute {
   @Override
   public final void onPostExecute(Object sphereMsgStatusBean) {
      // The cast accepts null, so a failed fetch stores null as the status bean.
      LeLanSDK.getInstance().setSphereMsgStatusBean((SphereMsgStatusBean)sphereMsgStatusBean);
      String suspensionStatus = LeLanSDK.getInstance().getLeLanInitInfo().getLelanSuspension();
      if(!TextUtils.isEmpty(suspensionStatus)) {
         if("display".equals(suspensionStatus)) {
            // Attach the floating view to the current activity's content layout
            FloatingWindowManager manager = FloatingWindowManager.getInstance();
            Activity activity = LeLanSDK.getInstance().getContext();
            FrameLayout contentLayout = null;
            if (activity != null) {
               try {
                  contentLayout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
            View floatingView = manager.floatingView;
            if (contentLayout != null && floatingView != null) {
               // If the view is already attached to this activity's layout, nothing moves, so
               // repeated calls do not add the view twice.
               if (floatingView.getParent() != contentLayout) {
                  ViewGroup container = manager.container;
                  if (container != null) {
                     ViewParent parent = floatingView.getParent();
                     // Detaches the view only from the previously recorded container, because
                     // addView needs a view that has no parent.
                     if (parent == container) {
                        container.removeView(floatingView);
                     }
                  }
                  manager.container = contentLayout;
                  contentLayout.addView(floatingView);
               }
            } else {
               // With no view yet, or no layout found, the container is still updated, so the
               // creation step below adds to this activity's layout, or to nothing if that is
               // null.
               manager.container = contentLayout;
            }

            // Create the floating view once and add it to the container
            FloatingWindowManager floatManager = FloatingWindowManager.getInstance();
            Activity currentActivity = LeLanSDK.getInstance().getContext();
            DisplayMetrics metrics = new DisplayMetrics();
            currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The check and the creation happen under the manager's lock, so two callers holding
            // it cannot both create a view.
            synchronized (floatManager) {
               if (floatManager.floatingView == null) {
                  EnFloatingView newView = new EnFloatingView(LeLanSDK.getInstance().getContext());
                  floatManager.floatingView = newView;
                  // -2 is WRAP_CONTENT for both width and height.
                  FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
                  // START | BOTTOM
                  params.gravity = 8388691;
                  // A negative 33dp left margin pushes the view partly past the left edge. The
                  // bottom margin of half the screen height raises it; for example, a 1920px
                  // screen gives 960px.
                  params.setMargins(-DensityUtil.dip2px(LeLanSDK.getInstance().getContext(), 33.0F),
                          params.topMargin, params.rightMargin,
                          SystemUtils.getInstance().getScreenHeight(LeLanSDK.getInstance().getContext()) / 2);
                  newView.setLayoutParams(params);
                  // Posted, so FloatMeasureRunnable runs later from the view's queue rather than
                  // inside this method.
                  floatManager.floatingView.post(new FloatMeasureRunnable(floatManager));
                  View addedView = floatManager.floatingView;
                  ViewGroup parentGroup = floatManager.container;
                  if (parentGroup != null) {
                     parentGroup.addView(addedView);
                     addedView.bringToFront();
                  }
               }
            }
            FloatingWindowManager.getInstance().refreshBadge();
         } else {
            if("hidden".equals(suspensionStatus)) {
               ;
            }

         }
      } else {
         Log.e("", "");
      }
   }
}
