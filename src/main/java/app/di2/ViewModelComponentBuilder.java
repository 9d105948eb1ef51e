package app.di2;

import androidx.lifecycle.h0_2;

public final class ViewModelComponentBuilder implements gb.f_2 {
  public final app.di2.AppComponent appComponent;

  public final app.di2.ActivityRetainedComponentImpl parentComponent;

  public db.c_2 savedStateHolder;

  public h0_2 viewModelStore;

  /**
   * savedStateHolder and viewModelStore start null and are assigned after construction. The marker
   * is ignored.
   */
  public ViewModelComponentBuilder(app.di2.AppComponent appComponent,
      app.di2.ActivityRetainedComponentImpl parentComponent,
      AccessMarker accessMarker) {
    this.appComponent = appComponent;
    this.parentComponent = parentComponent;
  }

}
