/*
 * Shows a supplier's purchase-order trend as a line chart, with a total-amount header and a
 * per-customer amount list below it. On view creation the chart is configured and filled with a
 * placeholder, then the JSON passed in the fragment arguments is bound directly. bindDashboardData
 * sets the headers, starts the po-amount list request and chooses the single- or multi-line
 * builder. Tapping the order text or arrow opens the date-range picker; a DateRangeChangedEvent,
 * received only between onResume and onPause, hides the picker and fetches a new trend that is
 * bound the same way. isNinetyDayRange is shared state: bindDashboardData sets it before the
 * builders read it to format x-axis labels.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.aribasupplier.Dashboard.CustomView.LineChartCustomView
import com.sap.ariba.mint.aribasupplier.Dashboard.CustomView.PurchaseOrderDateRangeCustomView
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import app.push.DividerDecoration
import app.dashboard.CustomerAmountAdapter
import app.ui.BaseSupplierFragment
import app.common.ColorResolver
import app.common.CommonUtils
import app.common.MoneyFormatter
import app.common.OrderDaysStore
import app.display.DisplayConfig
import label.LabelBundle
import app.network.model.DateRangeChangedEvent
import org.json.JSONObject
import screens.FragmentType
import navigation.JsonContainer
import navigation.NavigationRequest
import java.util.LinkedList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LineChartWithDetailsFragment : BaseSupplierFragment() {


    /**
     * The chart.
     */
    private var lineChart: LineChart? = null

    /**
     * Always set to the ORDERS string by setOrdersTitle, whatever date range is bound.
     */
    private var timeHeader: AppCompatTextView? = null

    /**
     * Shows totalOrderAmount.amount in compact money form, in a light typeface applied in
     * onViewCreated.
     */
    private var amountHeader: AppCompatTextView? = null

    /**
     * Shows totalOrderAmount.currencyCode next to the amount.
     */
    private var currencyCodeView: AppCompatTextView? = null

    /**
     * Its recycler view gets a new CustomerAmountAdapter on each po-amount response, and no
     * adapter when that request fails.
     */
    private var recyclerContainer: RecyclerViewCustomView? = null
    private var orderTextView: AppCompatTextView? = null
    private var cancelButton: AppCompatImageView? = null
    /**
     * Flipped vertically (scaleY -1) when the picker opens and reset to 1 when a new trend fetch
     * starts.
     */
    private var orderImage: AppCompatImageView? = null
    /**
     * Shown by a tap on the order text or image and hidden again when a DateRangeChangedEvent
     * arrives.
     */
    private var dateRangeView: PurchaseOrderDateRangeCustomView? = null
    /**
     * True when the bound dateRange value is 90 or more; the builders then read each period as a
     * month number and label the axis with month names instead of raw period text.
     */
    private var isNinetyDayRange = false

    /**
     * The root view.
     */
    private var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_line_chart_with_details, container, false)
    }

    @Subscribe
    fun onEvent(purchaseOrdersChartFragmentEvent: DateRangeChangedEvent) {
        // The seek bar is synced before the fetch, and the fetch uses the day count kept in
        // OrderDaysStore rather than anything carried by the event.
        dateRangeView!!.syncSeekBarToSelection()
        dateRangeView!!.visibility = View.GONE
        fetchPoTrend(OrderDaysStore.getOrderDays())
    }

    override fun onPause() {
        super.onPause()
        // Unregisters so date-range events stop arriving while the fragment is paused; this pairs
        // with the registration in onResume.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        listener!!.setTransparentStatusBar()
    }

    override fun onResume() {
        super.onResume()
        listener!!.showDefaultToolbar()

        // Checked first so a resume does not register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        listener!!.setToolbarTitle(getAttachedActivity()!!.resources.getString(R.string.ORDERS), FragmentType.LineChartWithCompleteDetail)
        getAttachedActivity()!!.window.statusBarColor = ColorResolver.helper.getInstance().getColor(R.color.statusBar)


        // Requests dark status-bar icons to suit the statusBar colour set just above.
        view!!.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Must exist before bindDashboardData runs further down, because that method posts the
        // chart update through this handler.
        handler = Handler()

        lineChart = view.findViewById(R.id.line_chart)
        timeHeader = view.findViewById(R.id.dashboard_line_chart_time_header)

        amountHeader = view.findViewById(R.id.dashboard_line_chart_amount_header)
        CommonUtils.applyLightTypeface(amountHeader!!)

        currencyCodeView = view.findViewById(R.id.dashboard_line_chart_amount_currency_code)

        val chartContainer = view.findViewById<LinearLayout>(R.id.chart_container)


        recyclerContainer = view.findViewById(R.id.recycler_view_container)!!
        // The divider decoration is added once here; later responses swap only the adapter.
        recyclerContainer!!.recyclerView.addItemDecoration(DividerDecoration(view.context))

        orderTextView = view.findViewById(R.id.dashboard_graph_order_text)
        orderImage = view.findViewById(R.id.dashboard_graph_order_image)
        cancelButton = view.findViewById(R.id.linechart_cancel_action)
        dateRangeView = view.findViewById(R.id.purchase_order_date_range)
        rootView = view

        // The close button navigates back to the Dashboard through onDetailClick.
        cancelButton!!.setOnClickListener { view1 -> onDetailClick(view1) }

        // The chart takes a third of the display height; for example, 1920 px gives a 640 px
        // container.
        val height = (DisplayConfig.getInstance().displayHeight / 3.0f).toInt()
        chartContainer.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)


        lineChart!!.axisLeft.setDrawGridLines(true)
        lineChart!!.axisLeft.setValueFormatter(CommonUtils.getSessionCache())
        // Pins the left axis at zero so amounts are always measured from the baseline.
        lineChart!!.axisLeft.setAxisMinimum(0f)

        lineChart!!.axisLeft.setAxisLineColor(ColorResolver.helper.getInstance().getColor(R.color.white))
        lineChart!!.axisRight.setAxisLineColor(ColorResolver.helper.getInstance().getColor(R.color.gray10))
        lineChart!!.axisLeft.setTextColor(ColorResolver.helper.getInstance().getColor(R.color.gray6))
        lineChart!!.axisRight.setDrawGridLines(false)
        // Only the left axis shows values; the right axis is switched off.
        lineChart!!.axisRight.setEnabled(false)

        val description = Description()
        // An empty description text keeps the chart from drawing a description label.
        description.setText("")
        lineChart!!.description = description

        // All interaction is off, so the chart is display-only.
        lineChart!!.setTouchEnabled(false)
        lineChart!!.setDragEnabled(false)
        lineChart!!.setScaleEnabled(false)
        lineChart!!.setPinchZoom(false)


        // Draws a flat placeholder so the chart is not blank before bindDashboardData posts real
        // data.
        showEmptyChart()

        orderTextView!!.setOnClickListener(onOrderClickListener)
        orderImage!!.setOnClickListener(onOrderClickListener)

        // The first render binds the trend JSON from the arguments, so no po-trend request is made
        // here; the po-amount request is still started inside bindDashboardData.
        val container = fragmentArgs!!.container as JsonContainer
        val anObject = container.jsonObject
        bindDashboardData(anObject)


    }

    /**
     * One listener serves both the order text and its image, so either tap opens the picker.
     */
    private val onOrderClickListener = View.OnClickListener { view -> onDateRangeToggle(view) }


    private fun onDateRangeToggle(view: View) {
        // The picker is redrawn and its seek bar synced before it is made visible.
        dateRangeView!!.invalidate()
        dateRangeView!!.syncSeekBarToSelection()
        orderImage!!.scaleY = -1f
        dateRangeView!!.visibility = View.VISIBLE
    }

    private fun fetchPoAmountList(isPoAmount: Boolean) {
        val params = CommonUtils.buildCustomerParamsNoDates(false)
        // The range comes from OrderDaysStore, not from the bound response.
        params["dateRange"] = OrderDaysStore.getOrderDays().toString()
        NetworkingService.getInstance().anNewStackAPIsGET("dashboard/po-amount", params, object : JSONObjectRequestListener {
            override fun onResponse(response: JSONObject) {
                // If the listener is gone by the time the response arrives, the callback returns
                // without setting an adapter.
                recyclerContainer!!.recyclerView.adapter = CustomerAmountAdapter(response, listener ?: return, isPoAmount)
            }

            // On error the list is cleared so it never shows amounts from a previous range.
            override fun onError(error: ANError) {
                recyclerContainer?.recyclerView?.adapter = null
            }
        })
    }

    /**
     * Builds one data set per trend, using x = point index and the customer name as legend label.
     * The point count comes from the first trend's trendData and is used for every trend. Labels
     * are added only while the first trend is processed, so there is one label per x index; for
     * example, 3 trends of 7 points give 3 data sets and 7 labels.
     */
    private fun buildMultiLineData(anMobilePOTrendResponse: JSONObject, labels: MutableList<String>): LineData {
        val trendResponse = anMobilePOTrendResponse.optJSONArray("trends")

        val trendsLen = trendResponse!!.length()

        val trends0 = trendResponse.optJSONObject(0)

        val trendData0 = trends0.optJSONArray("trendData")

        val trendDataLen = trendData0!!.length()

        val lineDataSets = LinkedList<ILineDataSet>()

        for (trendIndex in 0 until trendsLen) {
            val trends = trendResponse.optJSONObject(trendIndex)

            val trendData = trends.optJSONArray("trendData")

            val entries = LinkedList<Entry>()
            for (trendDataIndex in 0 until trendDataLen) {

                if (trendIndex == 0) {
                    if (isNinetyDayRange) {
                        // In ninety-day mode the period text is parsed as an integer month and
                        // turned into a month name.
                        val month = trendData!!.optJSONObject(trendDataIndex).optString("period").toInt()
                        labels.add(CommonUtils.getMonthName(month, getAttachedActivity()!!))
                    } else {
                        val date = trendData!!.optJSONObject(trendDataIndex).optString("period")
                        labels.add(date)
                    }
                }
                entries.add(Entry(trendDataIndex.toFloat(), trendData!!.optJSONObject(trendDataIndex).optDouble("amount").toFloat()))
            }

            val ds = LineDataSet(entries, trends.optString("customerName")).also {
                // The trend index selects the style, so each line gets a style by its position.
                LineChartCustomView.styleDataSet(it, trendIndex)
            }
            lineDataSets.add(ds)
        }
    
        return LineData(lineDataSets)
    }

    /**
     * Handles the single-trend case. It fills the labels the same way as buildMultiLineData and
     * returns one styled data set; trends0 and trends are the same first trend object.
     */
    private fun buildSingleLineData(anMobilePOTrendResponse: JSONObject, labels: MutableList<String>): LineData {
        val trendResponse = anMobilePOTrendResponse.optJSONArray("trends")

        val trends0 = trendResponse!!.optJSONObject(0)

        val trendData0 = trends0.optJSONArray("trendData")

        val trendDataLen = trendData0!!.length()

        val trends = trendResponse.optJSONObject(0)

        val trendData = trends.optJSONArray("trendData")

        val entries = LinkedList<Entry>()
        for (trendDataIndex in 0 until trendDataLen) {

            if (isNinetyDayRange) {
                val month = trendData!!.optJSONObject(trendDataIndex).optString("period").toInt()
                labels.add(CommonUtils.getMonthName(month, getAttachedActivity()!!))
            } else {
                val date = trendData!!.optJSONObject(trendDataIndex).optString("period")
                labels.add(date)
            }
            // BarEntry is a subclass of Entry, so these points sit in a LineDataSet like plain
            // entries.
            entries.add(BarEntry(trendDataIndex.toFloat(), trendData.optJSONObject(trendDataIndex).optDouble("amount").toFloat()))
        }

        val ds = LineDataSet(entries,"").also {
            LineChartCustomView.styleDataSet(it, 0)
            // The label is set after styling, so the customer name is the final legend label.
            it.setLabel(trends.optString("customerName"))
        }
        val lineDataSets = LinkedList<ILineDataSet>()
        lineDataSets.add(ds)
        return LineData(lineDataSets)
    }

    /**
     * Fetch po trend.
     */
    private fun fetchPoTrend(orderDays: Int) {
        // The progress view stays visible until either callback hides it.
        val progressBar = rootView!!.findViewById<ProgressBar>(R.id.line_chart_progress_view)
        progressBar.visibility = View.VISIBLE

        // Resets the arrow flipped in onDateRangeToggle.
        orderImage!!.scaleY = 1f

        val params = CommonUtils.buildCustomerParamsNoDates(false)
        // Asks the server to return at most three trend lines for the chart.
        params["maxLinesInChart"] = "3"
        params["dateRange"] = orderDays.toString()

        NetworkingService.getInstance().anNewStackAPIsGET("dashboard/po-trend", params, object : JSONObjectRequestListener {
            override fun onResponse(response: JSONObject) {
                // The response goes through the same binding as the initial arguments, which also
                // starts a new po-amount request.
                bindDashboardData(response)
                progressBar.visibility = View.GONE
            }

            override fun onError(error: ANError) {
                // On error only the spinner is hidden; the chart keeps whatever it showed before.
                progressBar.visibility = View.GONE
            }


        })
    }

    private fun onDetailClick(view1: View) {
        // Requests navigation to the Dashboard, with this detail screen as the source.
        listener!!.openDesiredFragment(NavigationRequest(FragmentType.Dashboard, FragmentType.LineChartWithCompleteDetail, null, false, null))
    }

    /**
     * Does nothing on null input. dateRange must be present, because it is dereferenced with !!
     * right away. The po-amount flag is true only above 14 days: 30 gives true, while 14 and 7
     * give false.
     */
    private fun bindDashboardData(anObject: JSONObject?) {
        if (anObject != null) {
            val orderDays =  anObject.optJSONObject("dateRange")!!

            if(orderDays.optInt("value") > 14){
                fetchPoAmountList(true)
            }else{
                fetchPoAmountList(false)
            }

            val trendResponse = anObject.optJSONArray("trends")

            val trendsLen = trendResponse!!.length()

            // Create list of the X-Axis labels.
            val labels = ArrayList<String>()

            if (anObject.optJSONObject("dateRange") != null) {
                val dateRange = anObject.optJSONObject("dateRange")!!
                // isNinetyDayRange must be set here, before the builders below read it: a value of
                // 90 gives true and 30 gives false.
                isNinetyDayRange = dateRange.optInt("value") >= 90
                setOrdersTitle()
            } else {
                setOrdersTitle()
            }

            // When totalOrderAmount is missing, both header views keep their previous text.
            if (anObject.optJSONObject("totalOrderAmount") != null) {
                amountHeader!!.text = MoneyFormatter.getInstance().formatCompact(anObject.optJSONObject("totalOrderAmount")!!.optDouble("amount"), true, 1)
                currencyCodeView!!.text = anObject.optJSONObject("totalOrderAmount")!!.optString("currencyCode")
            }

            orderTextView!!.text = anObject.optJSONObject("dateRange")!!.optString("text")

            // With zero trends no data is built, so the chart keeps its placeholder or its
            // previous data.
            var lineData: LineData? = null
            if (trendsLen == 1) {
                lineData = buildSingleLineData(anObject, labels)
            } else if (trendsLen > 1) {
                lineData = buildMultiLineData(anObject, labels)
            }

            if (lineData != null) {
                lineData.setValueTextSize(10f)

                val xAxis = lineChart!!.xAxis
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
                // The labels filled by the builder act as the x-axis formatter, one per integer
                // index; a granularity of 1 keeps the axis from labelling fractional positions.
                xAxis.setValueFormatter(LabelBundle(labels))
                xAxis.setGranularity(1f)
                xAxis.setDrawGridLines(false)
                val legend = lineChart!!.legend
                legend.setForm(Legend.LegendForm.SQUARE)
                legend.setWordWrapEnabled(true)
                lineData.setDrawValues(false)

                // The chart update is posted to the handler and runs after this method returns.
                handler!!.post { applyChartData(lineData) }
            }
        }
    }

    private fun applyChartData(lineData: LineData) {
        // Both axes animate over 1000 ms; the data is then set and the view invalidated to redraw.
        lineChart!!.animateXY(1000, 1000)
        lineChart!!.data = lineData
        lineChart!!.invalidate()
    }

    /**
     * Builds seven zero-valued points at x 0 to 6 in a filled set with an empty label. The x-axis
     * text colour and legend colours are set only here, so they carry over when real data replaces
     * the placeholder.
     */
    private fun showEmptyChart() {
        val values = LinkedList<Entry>()
        for (i in 0..6) {
            values.add(BarEntry(i.toFloat(), 0.0f))

        }
        val set1 = LineDataSet(values, "").also {
            it.setDrawFilled(true)
            it.setHighlightLineWidth(2f)
            it.setLabel("")
        }
        val dataSets = LinkedList<ILineDataSet>()
        dataSets.add(set1) // add the datasets
        val data = LineData(dataSets)
        data.setValueTextSize(10f)
        lineChart!!.data = data

        val xAxis = lineChart!!.xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setGranularity(1f)
        xAxis.setDrawGridLines(false)

        xAxis.setTextColor(ColorResolver.helper.getInstance().getColor(R.color.gray6))
        data.setDrawValues(false)
        lineChart!!.invalidate()
        val legend = lineChart!!.legend
        legend.setForm(Legend.LegendForm.SQUARE)
        legend.setTextColor(ColorResolver.helper.getInstance().getColor(R.color.gray8))
        legend.setWordWrapEnabled(true)
    }

    /**
     * Uses the attached activity's resources, so it needs the fragment to be attached.
     */
    private fun setOrdersTitle() {
        timeHeader!!.text = getAttachedActivity()!!.resources.getString(R.string.ORDERS)
    }

}
