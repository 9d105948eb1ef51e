/*
 * Fills the injected fields of BoostView and InAppProductView. SharedPrefs comes from the root
 * component's cached provider and productUtil from the activity component. The activity-retained
 * component and View passed to the constructor are not stored.
 */
package app.di2;

import android.view.View;

import com.zalraro.sub_for_sub.view.BoostView;
import com.zalraro.sub_for_sub.view.InAppProductView;

public final class ViewInjector extends app.di2.ViewInjectorBase {
  public final app.di2.AppComponent appComponent;

  public final app.di2.ActivityComponentImpl activityComponent;

  public ViewInjector(app.di2.AppComponent appComponent,
      app.di2.ActivityRetainedComponentImpl activityRetainedComponent,
      app.di2.ActivityComponentImpl activityComponent, View view) {
    this.appComponent = appComponent;
    this.activityComponent = activityComponent;
  }

  /**
   * Both inject methods fill the same two fields. productUtil is requested from activityComponent on
   * every call.
   */
  @Override
  public void inject(BoostView view) {
    // sharedPrefProvider is wrapped in DoubleCheck, so every view receives the same SharedPrefs
    // instance.
    view.sharedPref = appComponent.sharedPrefProvider.get();
    view.productUtil = activityComponent.productUtil();
  }

  @Override
  public void inject(InAppProductView view) {
    view.sharedPref = appComponent.sharedPrefProvider.get();
    view.productUtil = activityComponent.productUtil();
  }
}
