/*
 * Closed set of navigation destinations, each object carrying the route string it is registered
 * under. All route strings are distinct, and a when over ScreenRoute needs no else branch.
 */
package app.questionnaire2

sealed class ScreenRoute(val route: String) {
    object OverviewRoute : ScreenRoute("QuestionnaireOverviewScreen")
    object AdditionalInfoRoute : ScreenRoute("QuestionnaireAdditionalInfoScreen")
    object QuestionnaireScreenRoute : ScreenRoute("QuestionnaireScreen")
    object CommodityRoute : ScreenRoute("CommodityScreen")
    object RegionRoute : ScreenRoute("RegionScreen")
    object DepartmentRoute : ScreenRoute("DepartmentScreen")
    object ParentListRoute : ScreenRoute("ParentList")
    object FirstChildRoute : ScreenRoute("FirstChild")
    object SecondChildRoute : ScreenRoute("SecondChild")
    object ThirdChildRoute : ScreenRoute("ThirdChild")
    object SearchRoute : ScreenRoute("SearchUI")

    /**
     * Each route is a singleton object, so it can be compared by identity or by its route string.
     */
    object CommentAndAttachmentRoute : ScreenRoute("CommentAndAttachment")
    object RepeatableRoute : ScreenRoute("RepeatableScreen")
}
