/*
 * Declares the call that fills a DashboardFragment's dependencies; Hilt_DashboardFragment casts
 * its component to this type.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard;

public interface DashboardFragmentInjector {
    void inject(DashboardFragment dashboardFragment);
}
