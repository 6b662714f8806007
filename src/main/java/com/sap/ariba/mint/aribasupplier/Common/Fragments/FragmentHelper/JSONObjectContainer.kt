package com.sap.ariba.mint.aribasupplier.Common.Fragments.FragmentHelper

/**
 * The screens that read a JSON payload by this name get the navigation JsonContainer the
 * senders put in the request.
 */
typealias JSONObjectContainer = navigation.JsonContainer
