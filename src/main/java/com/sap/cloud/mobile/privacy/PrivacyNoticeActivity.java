/*
 * Full-screen rationale screen. onCreate inflates the layout, creates the presenter with a view
 * wrapper over this activity, loads the settings from the launch intent and renders them. The
 * button asks the presenter for the needed permissions; these come back through requestPermissions
 * and go to the system through the registered launcher, whose result map is passed back to the
 * presenter. The back key declines through the presenter instead of using the default navigation.
 */
package com.sap.cloud.mobile.privacy;

import androidx.activity.result.contract.ActivityResultContracts;

import com.sap.ariba.mint.R;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;


import java.util.Map;

public class PrivacyNoticeActivity extends AppCompatActivity {

  private PrivacyNoticePresenter presenter;
  /**
   * Registered in onCreate, because the Activity Result API needs registration before the activity
   * is started.
   */
  private ActivityResultLauncher<String[]> permissionLauncher;

  private void onButtonClick(View v) {
    presenter.requestPermissions();
  }

  private void onPermissionResult(Map<String, Boolean> permissions) {
    presenter.handleResults(permissions);
  }

  void requestPermissions(String[] permissions) {
    for (String permission : permissions) {
      PermissionHelper.openSettings(this, permission);
    }
    permissionLauncher.launch((permissions));
  }

  @Override
  public void onBackPressed() {
    // super is not called, so the back key closes the screen only through the presenter's
    // cancelled result.
    presenter.onDecline();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.privacyNotice);

    presenter = new PrivacyNoticePresenter(new PrivacyNoticeViewImpl(this));

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null && actionBar.isShowing()) {
      actionBar.hide();
    }

    ((AppCompatButton) findViewById(R.id.button)).setOnClickListener(v -> onButtonClick(v));

    PrivacyNoticeSettings settings = new PrivacyNoticeSettings(getIntent());
    // The settings must be set before render, which reads the type from them.
    presenter.setSettings(settings);

    permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> onPermissionResult(result));

    if (getResources().getBoolean(R.bool.portraitOnly)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    presenter.render();
  }
}
