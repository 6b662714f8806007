/*
 * Declares twelve plain constants; each carries no data beyond its name and ordinal.
 */
package com.sap.ariba.mint.aribasupplier.NetworkingService.Enum

enum class Error403Enum {
    USER_LOCKED, USER_DISABLED, USER_ISEXTERNAL, USER_ISLBN, GBA451, GBA503, GBB451, GBC451, GBD451, BAD_RECAPTCHA_REQUEST, DEACTIVATE_OTHER, DEACTIVATE_GBAAS
}
