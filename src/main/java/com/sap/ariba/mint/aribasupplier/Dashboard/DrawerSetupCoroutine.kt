/*
 * Sets up the dashboard drawer when a NetworkItem event arrives: it checks the coroutine is still
 * active, gives the drawer layout to the activity and then builds the menu.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard

import androidx.drawerlayout.widget.DrawerLayout
import app.network.model.NetworkItem
import com.sap.ariba.mint.R
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

class DrawerSetupCoroutine(private val activity: DashboardActivity) {

    suspend fun run(event: Any?) {
        // Throws CancellationException if the job was cancelled, so no view work runs after that.
        coroutineContext.ensureActive()
        // The cast throws for anything that is not a NetworkItem, null included.
        event as NetworkItem
        activity.setDrawerLayout(
            activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        )
        activity.intitializeDrawerMenu2()
    }
}
