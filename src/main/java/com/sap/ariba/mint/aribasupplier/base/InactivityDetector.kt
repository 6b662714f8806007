package com.sap.ariba.mint.aribasupplier.base

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.sap.ariba.mint.aribasupplier.SupplierMobileActivity

/**
 * Ticks once a second on the main looper. For example, threshold 300 fires the listener about 300
 * s after the last reset.
 */
class InactivityDetector(
    private val inactivityThreshold: Int, // Khoảng thời gian tính bằng giây
    private val onInactivityListener: () -> Unit
) {

    private val handler = Handler(Looper.getMainLooper())
    private var elapsedTime = 0
    private var isRunning = false

    private val inactivityRunnable = object : Runnable {
        override fun run() {
            elapsedTime++
            if (elapsedTime >= inactivityThreshold) {
                // No further tick is posted. isRunning stays true, so only resetTimer() rearms it,
                // not start().
                onInactivityListener.invoke()
            } else {
                handler.postDelayed(this, 1000)
            }
        }
    }

    // Hàm xử lý khi có tương tác từ người dùng
    fun onUserInteraction() {
        resetTimer()
    }

    // Hàm để reset lại bộ đếm thời gian
    fun resetTimer() {
        elapsedTime = 0
        // Removing first keeps a single pending tick, so repeated interactions never stack timers.
        handler.removeCallbacks(inactivityRunnable)
        handler.postDelayed(inactivityRunnable, 1000)
    }

    // Hàm để bắt đầu lắng nghe sự không hoạt động
    fun start() {
        if (!isRunning) {
            isRunning = true
            resetTimer()
        }
    }

    // Hàm để dừng lắng nghe sự không hoạt động
    fun stop() {
        if (isRunning) {
            isRunning = false
            handler.removeCallbacks(inactivityRunnable)
        }
    }

    // Hàm để khởi động lại activity
    fun triggerRestart(context: Activity) {
        val intent = Intent(context, SupplierMobileActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        context.finish() // Đóng activity hiện tại
        // Ends the whole process right after starting the new activity; nothing after this runs.
        Runtime.getRuntime().exit(0) // Đóng toàn bộ ứng dụng
    }


}
