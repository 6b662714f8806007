/*
 * Shows stacked bar charts of invoice amounts per period, with a header for the total amount. On
 * construction it inflates its layout, sets up a static, non-interactive chart and draws a
 * placeholder of zero-height bars. setUpdatedData stores the JSON, fills the header from
 * "totalAmount", turns "trends" and "labels" into stacked bars through buildTrendChartData, and
 * styles the result through the companion ChartStyler. A tap on chartOverlay sends the stored JSON
 * to a detail screen through the presenter. So setDashBoardFragmentListener and setUpdatedData
 * must both run before any tap, or the `!!` in onChartClicked throws.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard.CustomView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.common.ColorResolver
import app.common.CommonUtils
import app.common.MoneyFormatter
import app.notify.presenter.NotificationPresenter
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Dashboard.BaseCustomView.BaseDashboardView
import label.LabelList
import org.json.JSONObject
import screens.FragmentType
import navigation.JsonContainer
import navigation.NavigationRequest
import java.util.ArrayList

class BarChartCustomView constructor(context: Context, atrs: AttributeSet) : BaseDashboardView(context, atrs) {

    private val barChart: BarChart
    private val amountHeaderView: AppCompatTextView
    private val currencyCodeView: AppCompatTextView
    private val chartOverlay: LinearLayout
    private val headerLayout: LinearLayout

    /**
     * Sends clicks on chartOverlay to onChartClicked; init attaches it once the views are found.
     */
    private val chartClickListener = View.OnClickListener { view ->
        onChartClicked(view)
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.custom_dashboard_bar_chart, this, true)

        // Each `!!` throws during construction if the inflated layout lacks that id.
        barChart = (findViewById(R.id.bar_chart) as BarChart?)!!
        amountHeaderView = (findViewById(R.id.dashboard_bar_chart_amount_header) as AppCompatTextView?)!!
        CommonUtils.applyLightTypeface(amountHeaderView)
        currencyCodeView = (findViewById(R.id.dashboard_bar_chart_amount_currency_code) as AppCompatTextView?)!!
        chartOverlay = (findViewById(R.id.chart_overlay) as LinearLayout?)!!

        headerLayout = (findViewById(R.id.bar_chart_header_layout) as LinearLayout?)!!
        chartOverlay.setOnClickListener(chartClickListener)
        /* Configure charts axis */
        val yAxis = barChart.getAxisLeft()
        // The left axis starts at 0 and draws a gray zero line, so every stack grows up from a
        // visible baseline.
        yAxis.setDrawGridLines(true)
        yAxis.setValueFormatter(CommonUtils.getSessionCache())
        yAxis.setAxisMinimum(0f)
        yAxis.setAxisLineColor(ColorResolver.helper.getInstance().getColor(R.color.white))
        barChart.getAxisRight().setAxisLineColor(ColorResolver.helper.getInstance().getColor(R.color.gray10))
        yAxis.setTextColor(ColorResolver.helper.getInstance().getColor(R.color.gray6))
        barChart.getAxisRight().setDrawGridLines(false)
        // Only the left axis is shown; the right one is turned off.
        barChart.getAxisRight().setEnabled(false)
        val description = Description()
        description.setText("")
        barChart.setDescription(description)
        barChart.setFitBars(true)
        barChart.setDrawValueAboveBar(false)
        barChart.setDrawGridBackground(false)
        barChart.setDrawBarShadow(false)
        barChart.setHighlightFullBarEnabled(false)
        // Touch, drag and all zoom are off, so the chart is static and only the chartOverlay
        // listener handles taps.
        barChart.setTouchEnabled(false)
        barChart.setDragEnabled(false)
        barChart.setScaleEnabled(false)
        barChart.setPinchZoom(false)
        yAxis.setInverted(false)
        barChart.getXAxis().setDrawAxisLine(false)
        yAxis.setDrawZeroLine(true)
        yAxis.setZeroLineColor(ColorResolver.helper.getInstance().getColor(R.color.gray6))

        // Runs last, after the axes are set up, so a placeholder shows until setUpdatedData
        // supplies real data.
        setDummyBarChart(context)
    }

    /**
     * Written by setUpdatedData and read back when the chart is tapped.
     */
    private var dashboardData: JSONObject? = null
    private fun onChartClicked(view: View) {
        // Throws NullPointerException if no listener was set or no data has arrived yet.
        onDashboardChartToDashboardFragmentListener!!.navigate(NavigationRequest(FragmentType.BarChartWithCompleteDetail, FragmentType.Dashboard, JsonContainer(dashboardData!!), false, null))
    }

    /**
     * Builds three bars at x = 0, 1, 2, labelled "0", "1" and "2", each with three stack values of
     * 0f, so the axes render before real data arrives.
     */
    private fun setDummyBarChart(context: Context) {
        val labels = arrayOfNulls<String>(4)
        labels[0] = context.resources.getString(R.string.PAID)
        labels[1] = context.resources.getString(R.string.REJECTED)
        labels[2] = context.resources.getString(R.string.APPROVED)

        val xAxisValues = ArrayList<String>()

        val total = 3
        val details = 3
        val yValues = Array(total) { FloatArray(details) }
        for (i in 0..total - 1) {
            xAxisValues.add(i.toString())
            for (j in 0..details - 1) {
                yValues[i][j] = 0.0f
            }
        }
        val paramNumeric = java.util.ArrayList<BarEntry>()
        for (i in 0..total - 1) {
            paramNumeric.add(BarEntry(i.toFloat(), yValues[i]))
        }
        val set = BarDataSet(paramNumeric, "")
        val colors = arrayOfNulls<Int>(3)
        colors[0] = ColorResolver.helper.getInstance().getColor(R.color.blue2)
        colors[1] = ColorResolver.helper.getInstance().getColor(R.color.red1)
        colors[2] = ColorResolver.helper.getInstance().getColor(R.color.green1)
        // Colour order matches stack slot order: slot 0 is blue, slot 1 is red and slot 2 is
        // green. buildTrendChartData repeats this order.
        set.setColors(listOf(*colors))
        set.setStackLabels(labels)

        val dataSets = java.util.LinkedList<IBarDataSet>()
        dataSets.add(set)
        val data = BarData(dataSets)
        ChartStyler.styleChart(barChart, xAxisValues, data)
        barChart.setData(data)
        barChart.invalidate()
    }

    /**
     * Appends each trend's period to `labels`, so callers should pass an empty list. It returns
     * one stacked BarEntry per trend at x = its index. For example, trends [{period:"Q1",
     * status:[{key:"INVOICE_REJECTED", amount:250}]}] adds "Q1" and makes an entry at x=0 with
     * stack [0, 250, 0]. A missing "trends", "labels" or "status" array makes a `!!` throw.
     */
    fun buildTrendChartData(anMobilePOTrendResponse: JSONObject, labels: MutableList<String>): BarData {
        val trendsList = anMobilePOTrendResponse.optJSONArray("trends")
        val totalTrend = trendsList!!.length()
        val labelArray = anMobilePOTrendResponse.optJSONArray("labels")
        var detailTrend = 3
        val stackLabels = arrayOfNulls<String>(3)
        // Maps label values to stack slots: INVOICE_SENT goes to 0, INVOICE_REJECTED to 1 and
        // INVOICE_APPROVED to 2. A slot with no matching label keeps a null stack label.
        for (i in 0 until labelArray!!.length()) {
            val dashboardLabel = labelArray.optJSONObject(i)

            if (dashboardLabel.optString("value").contentEquals("INVOICE_SENT")) {
                stackLabels[0] = dashboardLabel.optString("text")
            } else if (dashboardLabel.optString("value").contentEquals("INVOICE_REJECTED")) {
                stackLabels[1] = dashboardLabel.optString("text")
            } else if (dashboardLabel.optString("value").contentEquals("INVOICE_APPROVED")) {
                stackLabels[2] = dashboardLabel.optString("text")
            }
        }

        // Each row has one slot per stack, and only slots 0 to 2 are written.
        val yValues = Array(totalTrend) { FloatArray(detailTrend) }
        for (i in 0..totalTrend - 1) {
            val trendObject = trendsList.optJSONObject(i)
            val details = trendObject.optJSONArray("status")
            val period = trendObject.optString("period")
            labels.add(period)
            // Unknown keys are skipped and missing keys leave their slot at 0. If a key appears
            // twice, the later amount overwrites the earlier one.
            for (j in 0 until details!!.length()) {
                val detailTrendObject = details.optJSONObject(j)
                if (detailTrendObject.optString("key").contentEquals("INVOICE_SENT")) {
                    // org.json's optDouble yields NaN when "amount" is absent or not numeric.
                    yValues[i][0] = detailTrendObject.optDouble("amount").toFloat()
                } else if (detailTrendObject.optString("key").contentEquals("INVOICE_REJECTED")) {
                    yValues[i][1] = detailTrendObject.optDouble("amount").toFloat()
                } else if (detailTrendObject.optString("key").contentEquals("INVOICE_APPROVED")) {
                    yValues[i][2] = detailTrendObject.optDouble("amount").toFloat()
                }
            }
        }

        val paramNumeric = ArrayList<BarEntry>()

        for (i in 0..totalTrend - 1) {
            // The bar's x position is the trend index, so bar i lines up with the i-th entry added
            // to `labels`.
            paramNumeric.add(BarEntry(i.toFloat(), yValues[i]))
        }

        val set = BarDataSet(paramNumeric, "")
        val colors = arrayOfNulls<Int>(3)
        colors[0] = ColorResolver.helper.getInstance().getColor(R.color.blue2)
        colors[1] = ColorResolver.helper.getInstance().getColor(R.color.red1)
        colors[2] = ColorResolver.helper.getInstance().getColor(R.color.green1)
        set.setColors(listOf(*colors))
        set.setStackLabels(stackLabels)

        val dataSets = java.util.LinkedList<IBarDataSet>()
        dataSets.add(set)
        return BarData(dataSets)
    }

    fun setDashBoardFragmentListener(onDashboardChartToDashboardFragmentListenerr: NotificationPresenter) {
        this.onDashboardChartToDashboardFragmentListener = onDashboardChartToDashboardFragmentListenerr
    }

    /**
     * Replaces the stored data, then rebuilds both the header and the chart from it. The JSON must
     * contain "totalAmount", or a `!!` throws.
     */
    override fun setUpdatedData(updatedData: JSONObject) {
        if (updatedData != null) {
            dashboardData = updatedData
            val xAxisValues = ArrayList<String>()

            /* Set header */
            val formatter = MoneyFormatter.helper.getInstance()

            formatter.let {
                amountHeaderView.text = it.formatCompact(dashboardData!!.optJSONObject("totalAmount")!!.optDouble("amount"), true, 1)
                currencyCodeView.text = dashboardData!!.optJSONObject("totalAmount")!!.optString("currencyCode")
            }

            val data = buildTrendChartData(dashboardData!!, xAxisValues)
            // Styling runs before setData. notifyDataSetChanged then makes the chart recompute its
            // ranges for the new entries.
            ChartStyler.styleChart(barChart, xAxisValues, data)
            barChart.setData(data)
            barChart.notifyDataSetChanged()
        }
    }

    companion object ChartStyler {

        /**
         * Shared by this view and any caller that has a BarChart. It starts a one-second X and Y
         * animation, puts the x labels at the bottom, draws legend squares in gray and hides the
         * numbers on bars.
         */
        fun styleChart(chart: BarChart, labels: List<String>, data: BarData, detailView: Boolean? = false) {

            data.setValueTextSize(10f)
            chart.animateXY(1000, 1000)
            chart.invalidate()

            val xAxis = chart.getXAxis()
            xAxis.setDrawGridLines(false)
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
            // One label per bar, with granularity 1f, keeps the x labels on whole indices. That
            // matches the integer x positions the builders use.
            xAxis.setLabelCount(labels.size)
            xAxis.setValueFormatter(LabelList(labels))
            xAxis.setGranularityEnabled(true)
            xAxis.setTextColor(ColorResolver.helper.getInstance().getColor(R.color.gray6))
            xAxis.setGranularity(1f)

            /* Legends */
            val legend = chart.getLegend()
            legend.setForm(Legend.LegendForm.SQUARE)
            legend.setTextColor(ColorResolver.helper.getInstance().getColor(R.color.gray8))
            legend.setWordWrapEnabled(true)
            data.setDrawValues(false)
            // The bar width is in x-axis units, so each bar fills 0.3 of its one-unit slot.
            data.setBarWidth(0.3f)
        }
    }
}
