/*
 * Shows invoice amounts per period as a stacked bar chart, with one segment each for sent,
 * rejected and approved, plus a total-amount header and a detail list below. onViewCreated styles
 * the chart and draws a zero-valued placeholder. It then passes the JSON payload from the fragment
 * arguments to updateWithResponse, which builds the bars through buildChartData and posts the
 * chart and list updates to the handler. buildChartData fills legendLabels, which
 * updateWithResponse then hands to the list adapter, so it must run first. The cancel button and
 * the view-all heading each navigate away through the listener.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.common.ColorResolver
import app.common.CommonUtils
import app.common.MoneyFormatter
import app.dashboard.InvoiceAgingTrendAdapter
import app.display.DisplayConfig
import screens.FragmentType
import navigation.JsonContainer
import navigation.LocalizedTitle
import navigation.NavigationRequest
import app.push.DividerDecoration
import app.ui.BaseSupplierFragment
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.aribasupplier.Dashboard.CustomView.BarChartCustomView
import org.json.JSONObject
import java.util.LinkedList

class BarChartWithDetailFragment : BaseSupplierFragment() {
    private var barChart: BarChart? = null
    private var cancelButton: AppCompatImageView? = null
    private var viewAllHeading: AppCompatTextView? = null
    private var chartContainer: LinearLayout? = null

    /**
     * Display texts for the three stack segments, in slot order sent, rejected, approved. This is
     * null until buildChartData runs, and it is rebuilt on every call.
     */
    private var legendLabels: Array<String?>? = null
    private var responseJson: JSONObject? = null
    private var recyclerContainer: RecyclerViewCustomView? = null
    private var amountHeader : AppCompatTextView? = null
    private var currencyCodeText : AppCompatTextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bar_chart_with_detail, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Undoes the status bar change made in onResume while this screen is hidden.
        listener!!.setTransparentStatusBar()
    }

    override fun onResume() {
        super.onResume()
        listener!!.showDefaultToolbar()
        listener!!.hideTitleContainer()
        baseActivity!!.window.statusBarColor = ColorResolver.instance.getColor(R.color.statusBar)

        // Assigning systemUiVisibility replaces every other visibility flag on the view with just
        // the light-status-bar flag, which asks for dark icons over the colour set above.
        requireView().systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be created before updateWithResponse runs, because it posts to this handler. Built
        // in onViewCreated, it binds to the main thread's looper.
        handler = Handler()
        barChart = view.findViewById(R.id.bar_chart)
        amountHeader = view.findViewById(R.id.dashboard_bar_chart_amount_header)
        CommonUtils.applyLightTypeface(amountHeader!!)

        currencyCodeText = view.findViewById(R.id.dashboard_bar_chart_amount_currency_code)
        chartContainer = view.findViewById(R.id.chart_container)
        recyclerContainer = view.findViewById(R.id.recycler_view_container)!!
        recyclerContainer!!.recyclerView.addItemDecoration(DividerDecoration(view.context))

        cancelButton = view.findViewById(R.id.barchart_cancel_action)
        viewAllHeading = view.findViewById(R.id.view_heading_view_all)

        cancelButton!!.setOnClickListener {
            // Returns to the dashboard, naming the current screen as BarChartWithCompleteDetail.
            val request = NavigationRequest(FragmentType.Dashboard, FragmentType.BarChartWithCompleteDetail, null, false, null)
            listener!!.openDesiredFragment(request)
        }

        // The chart area takes one third of the display height, truncated. For example, a 2400 px
        // display gives 800 px.
        val height = (DisplayConfig.instance.displayHeight/3.0f).toInt()

        chartContainer!!.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        barChart!!.axisLeft.setDrawGridLines(true)
        barChart!!.axisLeft.setValueFormatter(CommonUtils.sessionCache)
        // Pinning the axis at zero keeps the bars growing upward from the baseline, including the
        // all-zero placeholder.
        barChart!!.axisLeft.setAxisMinimum(0f)
        barChart!!.axisRight.setDrawGridLines(false)
        barChart!!.axisLeft.setAxisLineColor(ColorResolver.instance.getColor(R.color.white))
        barChart!!.axisRight.setAxisLineColor(ColorResolver.instance.getColor(R.color.gray10))
        barChart!!.axisLeft.setTextColor(ColorResolver.instance.getColor(R.color.gray6))
        barChart!!.axisRight.setEnabled(false)

        val description = Description()
        // A blank description replaces the library's default description label.
        description.setText("")
        barChart!!.description = description

        barChart!!.setFitBars(true)
        barChart!!.setDrawValueAboveBar(false)
        barChart!!.setDrawGridBackground(false)
        barChart!!.setDrawBarShadow(false)
        barChart!!.isHighlightFullBarEnabled = false
        // Touch, drag, scale and pinch are all off, so the chart is display only.
        barChart!!.setTouchEnabled(false)
        barChart!!.isDragEnabled = false
        barChart!!.setScaleEnabled(false)
        barChart!!.axisLeft.setInverted(false)
        barChart!!.xAxis.setDrawAxisLine(false)
        barChart!!.axisLeft.setDrawZeroLine(true)
        barChart!!.axisLeft.setZeroLineColor(ColorResolver.instance.getColor(R.color.gray6))
        barChart!!.setPinchZoom(false)
        // Drawn before the payload is read, so the chart is not empty when the response is null.
        showPlaceholderChart()

        // set data dynamically
        val modelResponse = (fragmentArgs!!.payload as JsonContainer).json
        updateWithResponse(modelResponse)

        viewAllHeading!!.setOnClickListener(viewAllClickListener)
    }

    /**
     * Three periods labelled 0, 1 and 2, each a stack of three zero segments. They use the same
     * colour order as the real data, so the layout matches before the data arrives.
     */
    private fun showPlaceholderChart() {
        val chartColors = listOf(ColorResolver.instance.getColor(R.color.blue2), ColorResolver.instance.getColor(R.color.red1), ColorResolver.instance.getColor(R.color.green1))
        val axisLabels = arrayOfNulls<String>(4)
        axisLabels[0] = baseActivity!!.resources.getString(R.string.PAID)
        axisLabels[1] = baseActivity!!.resources.getString(R.string.REJECTED)
        axisLabels[2] = baseActivity!!.resources.getString(R.string.APPROVED)
        val xAxisLabel = ArrayList<String>()
        val valueArray = Array(3){FloatArray(3)}
        for(days in 0..2){
            xAxisLabel.add(days.toString())
            for(reason in 0..2)
                valueArray[days][reason] = 0f
        }

        val entries: MutableList<BarEntry> = ArrayList<BarEntry>()
        for(index in 0..2){
            entries.add(BarEntry(index.toFloat(), valueArray[index]))
        }

        val dataSet = BarDataSet(entries, "")

        dataSet.setColors(chartColors)
        dataSet.stackLabels = axisLabels

        val dataSets: MutableList<IBarDataSet> = LinkedList()
        dataSets.add(dataSet)
        // create a data object with the data sets
        val data = BarData(dataSets)

        BarChartCustomView.styleChart(barChart!!, xAxisLabel, data)
        barChart!!.data = data
        barChart!!.invalidate()
    }

    /**
     * Reads the required arrays "trends" and "labels" (the !! throws if either is missing) and
     * appends each period text to labels in order, so x index i pairs with labels[i]. For example,
     * trends [{period:"Q1", status:[{key:INVOICE_SENT, amount:120},{key:INVOICE_APPROVED,
     * amount:30}]}] gives one entry at x=0 with stack [120, 0, 30] and labels ["Q1"].
     */
    fun buildChartData(anMobilePOTrendResponse:JSONObject, labels : MutableList<String>) : BarData{
        val mobilePOTrends = anMobilePOTrendResponse.optJSONArray("trends")!!
        val days = mobilePOTrends.length()
        val aGSDynamicLabelArray = anMobilePOTrendResponse.optJSONArray("labels")

        val reasons = 3
        legendLabels = arrayOfNulls(3)
        val arrLength = aGSDynamicLabelArray!!.length()
        // Label objects whose value matches none of the three keys are skipped. If a value
        // repeats, the later text wins.
        for (dynamicLabelIndex in 0 until arrLength) {
            val dynamicLabelObject = aGSDynamicLabelArray.optJSONObject(dynamicLabelIndex)
            if (dynamicLabelObject.optString("value") == "INVOICE_SENT") {
                legendLabels!![0] = dynamicLabelObject.optString("text")
            } else if (dynamicLabelObject.optString("value") == "INVOICE_REJECTED") {
                legendLabels!![1] = dynamicLabelObject.optString("text")
            } else if (dynamicLabelObject.optString("value") == "INVOICE_APPROVED") {
                legendLabels!![2] = dynamicLabelObject.optString("text")
            }
        }

        // Each row holds one slot per status, three in all. Keys that match nothing leave their
        // slot at 0f.
        val dataPointsArray = Array(days) { FloatArray(reasons) }
        for (indexY in 0 until days) {
            //Get the JsonObject at this index.
            val jsonObject = mobilePOTrends.optJSONObject(indexY)
            val reasonStatus = jsonObject.optJSONArray("status")
            val day = jsonObject.optString("period")
            labels.add(day)
            // Each status entry sets the slot named by its key. A repeated key overwrites the
            // earlier amount, and a missing amount reads as NaN through optDouble.
            for(indexX in 0 until reasonStatus!!.length()){
                val reasonComment = reasonStatus!!.optJSONObject(indexX)
                if (reasonComment.optString("key") == "INVOICE_SENT") {
                    dataPointsArray[indexY][0] = reasonComment.optDouble("amount").toFloat()
                } else if (reasonComment.optString("key") == "INVOICE_REJECTED") {
                    dataPointsArray[indexY][1] = reasonComment.optDouble("amount").toFloat()
                } else if (reasonComment.optString("key") == "INVOICE_APPROVED") {
                    dataPointsArray[indexY][2] = reasonComment.optDouble("amount").toFloat()
                }

            }

        }

        val entries: MutableList<BarEntry> = ArrayList()
        for(index in 0 until days){
            entries.add(BarEntry(index.toFloat(), dataPointsArray[index]))
        }

        val dataSet = BarDataSet(entries, "")
            // The colours are listed in slot order, so slot 0 is blue, slot 1 red and slot 2
            // green, matching legendLabels.
            val chartColors = listOf(ColorResolver.instance.getColor(R.color.blue2), ColorResolver.instance.getColor(R.color.red1), ColorResolver.instance.getColor(R.color.green1))
            dataSet.setColors(chartColors)
            dataSet.stackLabels = legendLabels

        val dataSets: MutableList<IBarDataSet> = LinkedList()
        dataSets.add(dataSet)
        // create a data object with the data sets
        return BarData(dataSets)
    }

    /**
     * A null response is stored but changes nothing on screen, so the placeholder stays. Chart
     * styling runs at once, while the data swap and the list update are queued as two posts. The
     * handler runs them in order after the current message.
     */
    fun updateWithResponse(response: JSONObject?) {
        responseJson = response
        if (response != null) {
            val xAxisLabel = ArrayList<String>()
            val data = buildChartData(responseJson!!, xAxisLabel)

            // Styling uses the x labels filled by buildChartData just above, so that call must
            // come first.
            BarChartCustomView.styleChart(barChart!!, xAxisLabel, data, true)

            handler!!.post {
                barChart!!.data = data
                // Animates both axes over 1000 ms before the redraw.
                barChart!!.animateXY(1000, 1000)
                barChart!!.invalidate()
            }

            handler!!.post {
                // requireNoNulls throws if the response lacked any of the three label values,
                // leaving a legendLabels slot null.
                recyclerContainer!!.recyclerView.adapter = InvoiceAgingTrendAdapter(baseActivity!!, response, legendLabels!!.requireNoNulls())
                // The response must contain a totalAmount object, or the !! throws when this post
                // runs.
                amountHeader!!.text = MoneyFormatter.instance.formatCompact(responseJson!!.optJSONObject("totalAmount")!!.optDouble("amount"), true, 1)
                currencyCodeText!!.text = responseJson!!.optJSONObject("totalAmount")!!.optString("currencyCode")
            }
        }
    }

    /**
     * Opens the invoice list under the localized INVOICES title, again naming
     * BarChartWithCompleteDetail as the source screen.
     */
    private val viewAllClickListener = View.OnClickListener {
        val title = requireActivity().getString(R.string.INVOICES)
        val request = NavigationRequest(FragmentType.InvoiceList, FragmentType.BarChartWithCompleteDetail, LocalizedTitle(title), false, null, "")
        listener!!.openDesiredFragment(request)

    }
}
