package addresscleanse

/**
 * Names of the cleansed fields the address cleanse call should return.
 */
class AddressCleanseOutput : ArrayList<String>()
