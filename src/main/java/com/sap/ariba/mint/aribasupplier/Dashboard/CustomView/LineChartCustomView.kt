/*
 * Shows an order-amount line chart on the dashboard, built with MPAndroidChart from a JSON
 * response. The init block inflates the layout, makes the chart non-interactive and draws a flat
 * placeholder. setUpdatedData then keeps the JSON, fills the headers and rebuilds the chart from
 * "trends": one trend goes through buildSingleCustomerData, several go through
 * buildMultiCustomerData, and styleDataSet colours each curve by its index. Both click handlers
 * dereference the listener with !!, so setDashBoardFragmentListener must run before any tap. The
 * overlay tap forwards the JSON most recently given to setUpdatedData.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard.CustomView

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.charts.LineChart
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Dashboard.BaseCustomView.BaseDashboardView
import app.common.ColorResolver
import app.common.CommonUtils
import app.common.MoneyFormatter
import screens.FragmentType
import label.LabelBundle
import app.logging.Logger
import navigation.JsonContainer
import navigation.NavigationRequest
import app.notify.presenter.NotificationPresenter
import java.util.LinkedList
import org.json.JSONObject
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

/**
 * Draws a line chart using the MPAndroidChart library
 */

class LineChartCustomView(context: Context, atrs: AttributeSet) : BaseDashboardView(context, atrs) {

    /**
     * Holds the JSON from the latest setUpdatedData call and is null until then. An overlay tap
     * before that fails at data!!, and the exception is caught and logged.
     */
    private var data: JSONObject? = null
    /**
     * True when dateRange "value" is at least 90. For example, 90 gives month names on the x axis
     * and 14 gives the raw "period" strings. If an update has no dateRange, the previous value
     * carries over.
     */
    private var useDateLabels: Boolean = false
    /**
     * This placeholder is replaced in init by the image from the inflated layout.
     */
    private var orderImage: AppCompatImageView = AppCompatImageView(context)

    /** Click listener for the order text and the order image. */
    private val orderClickListener = View.OnClickListener { onOrderClick() }

    /** Click listener for the overlay. Opens the line chart with complete detail */
    private val overlayClickListener = View.OnClickListener { onOverlayClick() }

    private val chart: LineChart
    private val timeHeader: AppCompatTextView
    private val orderText: AppCompatTextView
    private val amountHeader: AppCompatTextView
    private val currencyCode: AppCompatTextView

    private fun onOrderClick() {
        // A scale of -1 flips the image vertically, and setUpdatedData sets it back to 1.
        orderImage.scaleY = -1f
        onDashboardChartToDashboardFragmentListener!!.detach()
    }

    private fun onOverlayClick() {
        try {
            // If the listener or data is null, the !! throws here, and the exception is logged
            // instead of navigating.
            onDashboardChartToDashboardFragmentListener!!.navigate(NavigationRequest(FragmentType.LineChartWithCompleteDetail, FragmentType.Dashboard, JsonContainer(data!!), false, null))
        } catch (exception: Exception) {
            Logger.getInstance().logError(javaClass, " Exception ********************* " + Log.getStackTraceString(exception))
        }
    }

    init {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.custom_dashboard_line_view, this, true)

        orderImage = findViewById(R.id.dashboard_graph_order_image)!!
        chart = findViewById(R.id.line_chart)!!
        timeHeader = findViewById(R.id.dashboard_line_chart_time_header)!!
        orderText = findViewById(R.id.dashboard_graph_order_text)!!
        amountHeader = findViewById(R.id.dashboard_line_chart_amount_header)!!
        CommonUtils.applyLightTypeface(amountHeader)
        currencyCode = findViewById(R.id.dashboard_line_chart_amount_currency_code)!!
        val container: LinearLayout = findViewById(R.id.chart_overlay)!!
        container.setOnClickListener(overlayClickListener)

        // The left axis is fixed to start at 0, so every amount is plotted from zero.
        with(chart.axisLeft) {
            setDrawGridLines(true)
            setValueFormatter(CommonUtils.getAxisValueFormatter())
            setAxisMinimum(0f)
            setAxisLineColor(ColorResolver.helper.getColor(R.color.white))
        }

        with(chart.axisRight) {
            setAxisLineColor(ColorResolver.helper.getColor(R.color.gray10))
        }

        chart.axisLeft.setTextColor(ColorResolver.helper.getColor(R.color.gray6))

        chart.axisRight.setDrawGridLines(true)
        // Only the left axis is shown, and styleDataSet binds every data set to it.
        chart.axisRight.setEnabled(false)

        // Replacing the chart description with empty text keeps the library's default description
        // label off the chart.
        val d = Description()
        d.setText("")
        chart.setDescription(d)

        // The chart ignores touches, so taps are handled by the click listener on chart_overlay.
        chart.setTouchEnabled(false)
        chart.setDragEnabled(false)
        chart.setScaleEnabled(false)
        chart.setPinchZoom(false)

        // The placeholder shows until setUpdatedData delivers trends.
        showEmptyChart()

        orderText.setOnClickListener(orderClickListener)
        orderImage.setOnClickListener(orderClickListener)
    }

    /**
     * This must be called before any click reaches onOrderClick or onOverlayClick.
     */
    fun setDashBoardFragmentListener(onDashboardChartToDashboardFragmentListenerr: NotificationPresenter) {
        onDashboardChartToDashboardFragmentListener = onDashboardChartToDashboardFragmentListenerr
    }

    /**
     * Each entry of trends becomes one curve, styled by its index. Every trend is read up to the
     * point count of the first trend, and only the first trend adds x labels, so all curves share
     * the x positions 0, 1, 2 and one label list.
     */
    private fun buildMultiCustomerData(anMobilePOTrendResponse: JSONObject, labels: MutableList<String>): LineData {
        //Build Chart
        val trends = anMobilePOTrendResponse.optJSONArray("trends")
        // This is only called when trendLength is greater than 1, so trends is non-null here.
        val trendLength = trends.length()

        val outerTrendData = trends.optJSONObject(0)
        val innerTrendData = outerTrendData.optJSONArray("trendData")
        // The first trend's point count caps every curve. For example, if the first trend has 6
        // points and the second has 8, only 6 of the second are drawn. If the second has 4, only 4
        // are drawn while there are still 6 labels.
        val trendDataLength = innerTrendData.length()

        val list = LinkedList<ILineDataSet>()

        /*** In This Loop, the number of loop is equal to number of time we want a different curve.*/
        for (trendIndex in 0 until trendLength) {
            val trendObject = trends.optJSONObject(trendIndex)
            val trendData = trendObject.optJSONArray("trendData")
            val list_ = LinkedList<Entry>()

            for (index in 0 until minOf(trendDataLength, trendData.length())) {
                // Construct the label for the x axis
                if (trendIndex == 0) {
                    if (useDateLabels) {
                        // "period" is parsed as an integer month number. A non-numeric value
                        // throws, and setUpdatedData's catch ends the update.
                        labels.add(CommonUtils.getMonthName(Integer.parseInt(trendData.optJSONObject(index).optString("period")), context))
                    } else {
                        labels.add(trendData.optJSONObject(index).optString("period"))
                    }
                }

                // create the XY data point
                val x = index.toFloat()
                // optDouble returns NaN when "amount" is missing.
                val y = trendData.optJSONObject(index).optDouble("amount").toFloat()
                list_.add(Entry(x, y))

            }

            val customerName = trendObject.optString("customerName")
            val lineDataSet = LineDataSet(list_, customerName)
            // The trend index picks the colour, so the fourth trend reuses the first colour.
            styleDataSet(lineDataSet, trendIndex)
            list.add(lineDataSet)
        }
        return LineData(list)
    }

    /**
     * Builds a single curve from the first trend only, and adds one label per point to labels in x
     * order.
     */
    private fun buildSingleCustomerData(anMobilePOTrendResponse: JSONObject, labels: MutableList<String>): LineData {
        //Build Chart
        val trends = anMobilePOTrendResponse.optJSONArray("trends")
        val outerTrendData = trends.optJSONObject(0)
        val innerTrendData = outerTrendData.optJSONArray("trendData")

        val trendDataLength = innerTrendData.length()

        // This is the same object as outerTrendData.
        var trendObject = trends.optJSONObject(0)
        var trendData = trendObject.optJSONArray("trendData")

        val list = LinkedList<Entry>()
        for (index in 0 until trendDataLength) {
            // Construct the label for the x axis
            if (useDateLabels) {
                labels.add(CommonUtils.getMonthName(Integer.parseInt(trendData.optJSONObject(index).optString("period")), context))
            } else {
                labels.add(trendData.optJSONObject(index).optString("period"))
            }

            // create the XY data point
            val x = index.toFloat()
            val y = trendData.optJSONObject(index).optDouble("amount").toFloat()
            // BarEntry is a subclass of Entry, so it is valid in a LineDataSet.
            list.add(BarEntry(x, y))
        }

        val customerName = trendObject.optString("customerName")
        val lineDataSet = LineDataSet(list, "")
        styleDataSet(lineDataSet, 0)
        // The legend entry shows customerName.
        lineDataSet.setLabel(customerName)
        val list_ = LinkedList<ILineDataSet>()
        list_.add(lineDataSet)

        return LineData(list_)
    }

    /**
     * Plots seven points at x 0..6 with y 0, which draws a flat line along the axis.
     */
    private fun showEmptyChart() {
        val list = LinkedList<Entry>()
        for (i in 0..6) {
            list.add(BarEntry(i.toFloat(), 0f))
        }
        val lineDataSet = LineDataSet(list, "").apply {
            setDrawFilled(false)
            setHighlightLineWidth(2f)
            setLabel("")
        }
        val list_ = LinkedList<ILineDataSet>()
        list_.add(lineDataSet)

        val lineData = LineData(list_).apply {
            setValueTextSize(10f)
        }

        chart.setData(lineData)

        chart.xAxis.apply {
            setPosition(XAxis.XAxisPosition.BOTTOM)
            setGranularity(1f)
            setDrawGridLines(false)
            setTextColor(ColorResolver.helper.getColor(R.color.gray6))
        }

        // This is the same LineData object the chart holds, so the setting still takes effect
        // after setData.
        lineData.setDrawValues(false)

        chart.invalidate()

        chart.legend.apply {
            setForm(Legend.LegendForm.SQUARE)
            setTextColor(ColorResolver.helper.getColor(R.color.gray8))
            setWordWrapEnabled(true)
        }
    }


    /**
     * The chart is rebuilt only when "trends" has at least one entry. With zero trends, only the
     * text fields change and the previous chart stays.
     */
    override fun setUpdatedData(updatedData: JSONObject) {

        orderImage.scaleY = 1f
        data = updatedData
        val dateRangeObj = updatedData.optJSONObject("dateRange")
        // orderText changes only when dateRange is present.
        dateRangeObj?.let { orderText.text = it.optString("text") }

        try {
            //Build Chart
            data?.let {
                val trends = it.optJSONArray("trends")
                // If "trends" is missing, this throws. The catch below logs it and leaves the old
                // chart.
                val trendLength = trends.length()

                val labels = mutableListOf<String>()

                when {
                    it.optJSONObject("dateRange") != null -> {
                        useDateLabels = data!!.optJSONObject("dateRange").optInt("value") >= 90
                    }
                }

                timeHeader.text = resources.getString(R.string.ORDERS)
                val totalData = it.optJSONObject("totalOrderAmount")

                totalData?.let {
                    // The total amount is formatted compactly by MoneyFormatter, and the currency
                    // code goes in its own view.
                    amountHeader.text = MoneyFormatter.getInstance().formatCompact(totalData.optDouble("amount"), true, 1)
                    currencyCode.text = it.optString("currencyCode")
                }

                var lineData: LineData? = null

                when {
                    trendLength == 1 -> {
                        lineData = buildSingleCustomerData(data!!, labels)
                    }
                    trendLength > 1 -> {
                        lineData = buildMultiCustomerData(data!!, labels)
                    }
                }

                lineData?.let {
                    it.setValueTextSize(10f)

                    chart.setData(lineData)

                    chart.xAxis.apply {
                        setPosition(XAxis.XAxisPosition.BOTTOM)
                        // The builders add labels in the same order as x = 0, 1, 2, so x position
                        // i matches labels[i].
                        setValueFormatter(LabelBundle(labels))
                        setGranularity(1f)
                        setDrawGridLines(false)
                        setAvoidFirstLastClipping(true)
                    }

                    it.setDrawValues(false)

                    // Both axes animate over 1000 ms.
                    chart.animateXY(1000, 1000)

                    chart.invalidate()

                    chart.legend.apply {
                        setForm(Legend.LegendForm.SQUARE)
                        setWordWrapEnabled(true)
                    }

                    // Handler() binds to the calling thread's looper and refreshes the chart 50 ms
                    // after this call returns.
                    Handler().postDelayed({ chart.notifyDataSetChanged() }, 50)
                }
            }
        } catch (exception: Exception) {
            // Only a fixed message is logged, so any header or chart changes made before the
            // exception stay in place.
            Logger.getInstance().logDebug(TAG, "setUpdatedData() - Error ************* ")
        }
    }

    companion object {
        /**
         * The colours are resolved when the companion object is first initialised, so
         * ColorResolver.helper must be usable by then.
         */
        private val CHART_COLORS = intArrayOf(
                ColorResolver.helper.getColor(R.color.blue7),
                ColorResolver.helper.getColor(R.color.orange3),
                ColorResolver.helper.getColor(R.color.green1)
                // Add more colors here.
        )

        // Set the style that we like
        fun styleDataSet(lineDataSet: LineDataSet, index: Int) {
            // Colors repeat once index reaches CHART_COLORS.size.
            val color = CHART_COLORS[index % CHART_COLORS.size]
            lineDataSet.setColor(color)
            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT)
            lineDataSet.setDrawCircles(true)
            lineDataSet.setCircleHoleColor(color)
            // -1 is opaque white as an ARGB int. With radius 6 and a hole of 3.5, each point is a
            // coloured dot inside a 2.5 white ring.
            lineDataSet.setCircleColor(-1)
            lineDataSet.setDrawCircleHole(true)
            lineDataSet.setFillColor(color)
            lineDataSet.setMode(LineDataSet.Mode.LINEAR)
            lineDataSet.setDrawFilled(false)
            lineDataSet.setLineWidth(1f)
            lineDataSet.setCircleRadius(6f)
            lineDataSet.setCircleHoleRadius(3.5f)
        }

        private val TAG = LineChartCustomView::class.java.name
    }
}
