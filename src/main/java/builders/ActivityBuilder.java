/*
 * Narrows Hilt's activity component builder so activity() returns this builder and build() the
 * app's ActivityComponent.
 */
package builders;

import android.app.Activity;

import app.di.ActivityComponent;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

public interface ActivityBuilder extends ActivityComponentBuilder {
  @Override
  ActivityBuilder activity(Activity activity);

  @Override
  ActivityComponent build();
}
