package app.network.model

import org.json.JSONObject

/**
 * CustomerListResponse handle fetch my customer api response
 */
class CustomerListResponse(val customerListResponse: JSONObject)
