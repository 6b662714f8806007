/*
 * Declares the call that fills a DashboardActivity's dependencies; Hilt_DashboardActivity casts
 * its component to this type.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard;

public interface DashboardActivityInjector {
    void inject(DashboardActivity dashboardActivity);
}
