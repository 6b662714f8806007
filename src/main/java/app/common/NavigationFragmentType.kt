package app.common

/** The screen types under the name the payment screen imports them by. */
typealias NavigationFragmentType = screens.FragmentType
