/*
 * Declares an empty class with no properties or behavior.
 */
package com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto

class AdditionalInfo()
