package addresscleanse

/**
 * Address fields sent to the address cleanse call, keyed by the service's input names
 * (locality, postcode, country, mixed, region). A null value is left out of the request.
 */
class AddressCleanseInput : HashMap<String, String?>()
