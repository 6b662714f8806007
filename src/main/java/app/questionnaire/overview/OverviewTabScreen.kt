/*
 * Shows a tab row above a horizontal pager, and both are driven by one shared PagerState. Tabs
 * highlights the tab at pagerState.currentPage, and a tap animates the pager to that tab's index.
 * TabsContent renders each page by calling the matching OverviewScreen's screen composable. It
 * also shows a progress bar on the first page until the view model's data-loaded flow turns true.
 * Callers must pass the same PagerState to both functions, or the highlighted tab and the visible
 * page drift apart.
 */
package app.questionnaire.overview

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import app.questionnaire5.QuestionnaireViewModel
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.pagerTabIndicatorOffset
import com.sap.ariba.mint.R
import kotlinx.coroutines.launch

val screenName: String = "OverviewTabScreen"

@OptIn(ExperimentalPagerApi::class)
@Composable
fun Tabs(tabs: List<OverviewScreen>, pagerState: PagerState) {

    // animateScrollToPage is a suspend function and onClick is not, so a scope tied to this
    // composition is remembered to launch it.
    val coroutineScope = rememberCoroutineScope()

    // Reading currentPage here means a swipe in the pager also moves the selection and indicator.
    TabRow(
        selectedTabIndex = pagerState.currentPage,
        backgroundColor = colorResource(R.color.white),
        contentColor = colorResource(id = R.color.blue1),
        indicator = { tabPositions ->

            TabRowDefaults.Indicator(
                Modifier.pagerTabIndicatorOffset(pagerState, tabPositions),
                color = colorResource(R.color.blue1))
             }, divider = {}, tabs = {

        tabs.forEachIndexed { index, item ->

            Tab(
                selected = pagerState.currentPage == index,
                onClick = {

                    coroutineScope.launch {
                        pagerState.animateScrollToPage(index)
                    }
                },
                text = {
                    Text(text = item.title,
                        letterSpacing = 0.sp
                    )

                },
                selectedContentColor = colorResource(R.color.blue1),
                unselectedContentColor = colorResource(R.color.gray6)
            )
        }
    })
}

@OptIn(ExperimentalPagerApi::class)
@Composable
fun TabsContent(
    tabs:  List<OverviewScreen>,
    pagerState: PagerState,
    questionnaireViewModel: QuestionnaireViewModel
) {
    // collectAsState without an initial value needs a StateFlow, so its current value is read at
    // once and each later emission recomposes.
    val isDataLoadedState by questionnaireViewModel.getDataLoadedFlow().collectAsState()

    // The page count is fixed at 2 rather than taken from tabs.size, so tabs must hold at least
    // two entries for tabs[index] below.
    HorizontalPager(
        count = 2,
        modifier = Modifier
            .fillMaxWidth(),
        state = pagerState,
        verticalAlignment = Alignment.Top
    ) { index ->
        // The loading indicator is only shown above the first page
        if (index == 0) {
            // The bar slides out when the flow reports true and comes back if it turns false
            // again.
            AnimatedVisibility(visible = !isDataLoadedState) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
        }
        tabs[index].screen()
    }
}
