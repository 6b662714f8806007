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
import com.github.mikephil.charting.charts.LineChart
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
import app.fragments.FragmentType
import app.fragmenthelper.JsonContainer
import app.fragmenthelper.NavigationRequest
import java.util.LinkedList

class LineChartWithDetailsFragment : BaseSupplierFragment() {


    /**
     * The chart.
     */
    private var lineChart: LineChart? = null

    private var timeHeader: AppCompatTextView? = null

    private var amountHeader: AppCompatTextView? = null

    private var currencyCodeView: AppCompatTextView? = null

    private var recyclerContainer: RecyclerViewCustomView? = null
    private var orderTextView: AppCompatTextView? = null
    private var cancelButton: AppCompatImageView? = null
    private var orderImage: AppCompatImageView? = null
    private var dateRangeView: PurchaseOrderDateRangeCustomView? = null
    private var isNinetyDayRange = false

    /**
     * The root view.
     */
    private var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_line_chart_with_details, container, false)
    }

    @vq.m_2
    fun onEvent(purchaseOrdersChartFragmentEvent: DateRangeChangedEvent) {
        dateRangeView!!.syncSeekBarToSelection()
        dateRangeView!!.visibility = View.GONE
        fetchPoTrend(OrderDaysStore.getOrderDays())
    }

    override fun onPause() {
        super.onPause()
        if (vq.c_2.d().k(this)) {
            vq.c_2.d().u(this)
        }

        // listener must be attached here and in onResume; the non-null assertions throw otherwise.
        listener!!.finishEditing()
    }

    override fun onResume() {
        super.onResume()
        listener!!.resetAnswers()

        if (!vq.c_2.d().k(this)) {
            vq.c_2.d().r(this)
        }

        listener!!.bindQuestion(getAttachedActivity()!!.resources.getString(R.string.ORDERS), FragmentType.LineChartWithCompleteDetail)
        getAttachedActivity()!!.window.statusBarColor = ColorResolver.helper.getInstance().getColor(R.color.statusBar)


        view!!.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        handler = Handler()

        lineChart = view.findViewById(R.id.line_chart)
        timeHeader = view.findViewById(R.id.dashboard_line_chart_time_header)

        amountHeader = view.findViewById(R.id.dashboard_line_chart_amount_header)
        CommonUtils.applyLightTypeface(amountHeader!!)

        currencyCodeView = view.findViewById(R.id.dashboard_line_chart_amount_currency_code)

        val chartContainer = view.findViewById<LinearLayout>(R.id.chart_container)


        recyclerContainer = view.findViewById(R.id.recycler_view_container)
        recyclerContainer!!.recyclerView.addItemDecoration(DividerDecoration(view.context))

        orderTextView = view.findViewById(R.id.dashboard_graph_order_text)
        orderImage = view.findViewById(R.id.dashboard_graph_order_image)
        cancelButton = view.findViewById(R.id.linechart_cancel_action)
        dateRangeView = view.findViewById(R.id.purchase_order_date_range)
        rootView = view

        cancelButton!!.setOnClickListener { view1 -> onDetailClick(view1) }

        // Chart area is one third of the display height, e.g. a 1920 px display gives a 640 px
        // tall container.
        val height = (DisplayConfig.getInstance().displayHeight / 3.0f).toInt()
        chartContainer.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)


        lineChart!!.axisLeft.I(true)
        lineChart!!.axisLeft.O(CommonUtils.getSessionCache())
        lineChart!!.axisLeft.F(0f)

        lineChart!!.axisLeft.E(ColorResolver.helper.getInstance().getColor(R.color.white))
        lineChart!!.axisRight.E(ColorResolver.helper.getInstance().getColor(R.color.gray10))
        lineChart!!.axisLeft.h(ColorResolver.helper.getInstance().getColor(R.color.gray6))
        lineChart!!.axisRight.I(false)
        lineChart!!.axisRight.g(false)

        val description = x7.c_2()
        description.l("")
        lineChart!!.description = description

        // Touch, drag and zoom are all off, so the chart is display only.
        lineChart!!.setTouchEnabled(false)
        lineChart!!.setDragEnabled(false)
        lineChart!!.setScaleEnabled(false)
        lineChart!!.setPinchZoom(false)


        // Placeholder data stays on screen until the posted applyChartData replaces it; if the
        // response has no trends, it is never replaced.
        showEmptyChart()

        orderTextView!!.setOnClickListener(onOrderClickListener)
        orderImage!!.setOnClickListener(onOrderClickListener)

        // Initial render comes from the JSON handed in with the fragment arguments; no trend
        // request is made here, but bindDashboardData still starts the po-amount request.
        val container = fragmentArgs!!.container as JsonContainer
        val anObject = container.jsonObject
        bindDashboardData(anObject)


    }

    private val onOrderClickListener = View.OnClickListener { view -> onDateRangeToggle(view) }


    /**
     * The -1 scaleY flips the arrow while the range picker is open; fetchPoTrend sets it back to
     * 1.
     */
    private fun onDateRangeToggle(view: View) {
        dateRangeView!!.invalidate()
        dateRangeView!!.syncSeekBarToSelection()
        orderImage!!.scaleY = -1f
        dateRangeView!!.visibility = View.VISIBLE
    }

    private fun fetchPoAmountList(isPoAmount: Boolean) {
        val params = CommonUtils.buildCustomerParamsNoDates(false)
        params["dateRange"] = OrderDaysStore.getOrderDays().toString()
        NetworkingService.getInstance().anNewStackAPIsGET("dashboard/po-amount", params, object : j6.c_2 {
            override fun onResponse(response: JSONObject) {
                recyclerContainer!!.recyclerView.adapter = CustomerAmountAdapter(response, listener!!, isPoAmount)
            }

            // On error the list keeps its previous adapter.
            override fun onError(error: h6.a_2) {

            }
        })
    }

    /**
     * Every trend must have at least as many trendData items as trends[0]; only that many points
     * are read from each, and a shorter trend throws on the null item.
     */
    private fun buildMultiLineData(anMobilePOTrendResponse: JSONObject, labels: MutableList<String>): y7.k_2 {
        val trendResponse = anMobilePOTrendResponse.optJSONArray("trends")

        val trendsLen = trendResponse!!.length()

        val trends0 = trendResponse.optJSONObject(0)

        val trendData0 = trends0.optJSONArray("trendData")

        val trendDataLen = trendData0!!.length()

        val lineDataSets = LinkedList<c8.e_2>()

        // Labels are filled only while reading trends[0], so there is one label per x position
        // rather than one per line.
        for (trendIndex in 0 until trendsLen) {
            val trends = trendResponse.optJSONObject(trendIndex)

            val trendData = trends.optJSONArray("trendData")

            val entries = LinkedList<y7.j_2>()
            for (trendDataIndex in 0 until trendDataLen) {

                if (trendIndex == 0) {
                    if (isNinetyDayRange) {
                        // For ranges of 90 days or more, period must parse as an Int month number;
                        // any other text throws NumberFormatException.
                        val month = trendData!!.optJSONObject(trendDataIndex).optString("period").toInt()
                        labels.add(CommonUtils.getMonthName(month, getAttachedActivity()!!))
                    } else {
                        val date = trendData!!.optJSONObject(trendDataIndex).optString("period")
                        labels.add(date)
                    }
                }
                // The x value is the item index, so x = i lines up with labels[i].
                entries.add(y7.j_2(trendDataIndex.toFloat(), trendData!!.optJSONObject(trendDataIndex).optDouble("amount").toFloat()))
            }

            val ds = y7.l_2(entries, trends.optString("customerName")).also {
                LineChartCustomView.applyChartColor(it, trendIndex)
            }
            lineDataSets.add(ds)
        }
    
        return y7.k_2(lineDataSets)
    }

    private fun buildSingleLineData(anMobilePOTrendResponse: JSONObject, labels: MutableList<String>): y7.k_2 {
        val trendResponse = anMobilePOTrendResponse.optJSONArray("trends")

        val trends0 = trendResponse!!.optJSONObject(0)

        val trendData0 = trends0.optJSONArray("trendData")

        val trendDataLen = trendData0!!.length()

        val trends = trendResponse.optJSONObject(0)

        val trendData = trends.optJSONArray("trendData")

        val entries = LinkedList<y7.j_2>()
        for (trendDataIndex in 0 until trendDataLen) {

            if (isNinetyDayRange) {
                val month = trendData!!.optJSONObject(trendDataIndex).optString("period").toInt()
                labels.add(CommonUtils.getMonthName(month, getAttachedActivity()!!))
            } else {
                val date = trendData!!.optJSONObject(trendDataIndex).optString("period")
                labels.add(date)
            }
            entries.add(y7.c_2(trendDataIndex.toFloat(), trendData.optJSONObject(trendDataIndex).optDouble("amount").toFloat()))
        }

        val ds = y7.l_2(entries,"").also {
            LineChartCustomView.applyChartColor(it, 0)
            it.s0(trends.optString("customerName"))
        }
        val lineDataSets = LinkedList<c8.e_2>()
        lineDataSets.add(ds)
        return y7.k_2(lineDataSets)
    }

    /**
     * Fetch po trend.
     */
    private fun fetchPoTrend(orderDays: Int) {
        val progressBar = rootView!!.findViewById<ProgressBar>(R.id.line_chart_progress_view)
        progressBar.visibility = View.VISIBLE

        orderImage!!.scaleY = 1f

        val params = CommonUtils.buildCustomerParamsNoDates(false)
        params["maxLinesInChart"] = "3"
        params["dateRange"] = orderDays.toString()

        NetworkingService.getInstance().anNewStackAPIsGET("dashboard/po-trend", params, object : j6.c_2 {
            override fun onResponse(response: JSONObject) {
                bindDashboardData(response)
                // The progress bar is hidden on both success and error, so a failed request never
                // leaves it spinning.
                progressBar.visibility = View.GONE
            }

            override fun onError(error: h6.a_2) {
                progressBar.visibility = View.GONE
            }


        })
    }

    private fun onDetailClick(view1: View) {
        listener!!.showAttachment(NavigationRequest(FragmentType.Dashboard, FragmentType.LineChartWithCompleteDetail, null, false, null))
    }

    /**
     * The JSON must carry dateRange and trends objects; the non-null assertions throw when either
     * is absent.
     */
    private fun bindDashboardData(anObject: JSONObject?) {
        if (anObject != null) {
            val orderDays =  anObject.optJSONObject("dateRange")!!

            // A dateRange value above 14 days passes true to fetchPoAmountList, e.g. 30 gives true
            // and 7 gives false.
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
                // Must be set before buildSingleLineData or buildMultiLineData runs, since both
                // read it to choose month names or raw period strings; 90 or more means month
                // names.
                isNinetyDayRange = dateRange.optInt("value") >= 90
                setOrdersTitle()
            } else {
                setOrdersTitle()
            }

            if (anObject.optJSONObject("totalOrderAmount") != null) {
                amountHeader!!.text = MoneyFormatter.getInstance().formatCompact(anObject.optJSONObject("totalOrderAmount")!!.optDouble("amount"), true, 1)
                currencyCodeView!!.text = anObject.optJSONObject("totalOrderAmount")!!.optString("currencyCode")
            }

            orderTextView!!.text = anObject.optJSONObject("dateRange")!!.optString("text")

            var lineData: y7.k_2? = null
            // With zero trends no line data is built and the chart keeps whatever it last showed.
            if (trendsLen == 1) {
                lineData = buildSingleLineData(anObject, labels)
            } else if (trendsLen > 1) {
                lineData = buildMultiLineData(anObject, labels)
            }

            if (lineData != null) {
                lineData.s(10f)

                val xAxis = lineChart!!.xAxis
                xAxis.T(x7.h_2.a_2.BOTTOM)
                xAxis.O(LabelBundle(labels))
                xAxis.J(1f)
                xAxis.I(false)
                val legend = lineChart!!.legend
                legend.G(x7.e_2.c_2.SQUARE)
                legend.H(true)
                lineData.r(false)

                // Posted to the handler so the data and animation are applied on a later pass of
                // the main thread.
                handler!!.post { applyChartData(lineData) }
            }
        }
    }

    private fun applyChartData(lineData: y7.k_2) {
        lineChart!!.animateXY(1000, 1000)
        lineChart!!.data = lineData
        lineChart!!.invalidate()
    }

    private fun showEmptyChart() {
        val values = LinkedList<y7.j_2>()
        // Seven zero-valued points at x = 0..6 give the empty chart a visible flat line.
        for (i in 0..6) {
            values.add(y7.c_2(i.toFloat(), 0.0f))

        }
        val set1 = y7.l_2(values, "").also {
            it.A0(true)
            it.z0(2f)
            it.s0("")
        }
        val dataSets = LinkedList<c8.e_2>()
        dataSets.add(set1) // add the datasets
        val data = y7.k_2(dataSets)
        data.s(10f)
        lineChart!!.data = data

        val xAxis = lineChart!!.xAxis
        xAxis.T(x7.h_2.a_2.BOTTOM)
        xAxis.J(1f)
        xAxis.I(false)

        xAxis.h(ColorResolver.helper.getInstance().getColor(R.color.gray6))
        data.r(false)
        lineChart!!.invalidate()
        val legend = lineChart!!.legend
        legend.G(x7.e_2.c_2.SQUARE)
        legend.h(ColorResolver.helper.getInstance().getColor(R.color.gray8))
        legend.H(true)
    }

    private fun setOrdersTitle() {
        timeHeader!!.text = getAttachedActivity()!!.resources.getString(R.string.ORDERS)
    }

}
