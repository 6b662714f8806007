/*
 * Turns a questionnaire's registration status string, its open or closed state and its JSON record
 * into display data: status label, status and due-date colours, whether to hide the time, the
 * overview button label and a timeline icon. buildColorVisibility, buildOverviewButton and
 * buildTimelineStatus each fill a new model object and return it, while bindStatus writes the same
 * labels and colours straight into a row's views. Each one checks the status against
 * RegistrationStatus names in a fixed order, so the first match wins and an unmatched status
 * leaves the related fields as they were. Due-date text comes from whole calendar days between
 * today and the JSON dueDate milliseconds, and buildOverviewButton also sets the view model's
 * footer-visibility value.
 */
package app.questionnaire4

import android.view.View
import app.common.ColorResolver
import app.common.DateFormatter
import app.logging.Logger
import app.questionnaire5.QuestionnaireViewModel
import app.status.OpenState
import app.status.RegistrationStatus
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Collections.QuestionnaireColorVisibility
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Collections.QuestionnaireOverviewButton
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Collections.QuestionnaireTimelineStatus
import org.joda.time.DateTime
import org.joda.time.Days
import org.json.JSONObject
import questionnaire.list.QuestionnaireViewHolder

/**
 * This Class gives the right status and colour depending on the questionnaire status
 */
class QuestionnaireStatusPresenter {
	/**
	 * Holds only stateless functions plus a logging tag, so callers use them through the class
	 * name and no instance is ever needed.
	 */
	companion object {

		/**
		 * Tag passed to every Logger.logDebug call in the due-date calculations below.
		 */
		private val screenName = "QuestionnaireStatusColorAndVisibility"
		/**
		 * Builds the list-row display model without touching any view. The label, time-hiding,
		 * colour and due-date fields are filled in separate passes, and each pass sets only the
		 * fields its matching branch names.
		 */
		fun buildColorVisibility(status: String?, questionnaireTypeEnum: OpenState,
								 json: JSONObject?): QuestionnaireColorVisibility {

			// Fields no branch assigns keep the defaults of a newly made
			// QuestionnaireColorVisibility.
			val colorVisibility = QuestionnaireColorVisibility()

			// A null or empty status skips the label and colour passes. The due-date pass below
			// still runs, but its checks fail on null or empty input, so the model comes back
			// unchanged.
			if (status != null && status.isNotEmpty()) {

				if (status.equals(RegistrationStatus.PENDINGAPPROVAL.toString(), ignoreCase = true)) {
					// Each label falls back to a fixed English string when
					// ApplicationState.instance is null, so this pass works even without an
					// application context.
					colorVisibility.statusText = ApplicationState.instance?.getString(R.string.PENDING_APPROVAL) ?: "Pending approval"
					colorVisibility.hideTime = true
				} else if (status.equals(RegistrationStatus.PENDINGRESUBMIT.toString(), ignoreCase = true)) {
					colorVisibility.statusText = ApplicationState.instance?.getString(R.string.REGISTRATION_PENDING_RESUBMIT) ?: "Pending resubmit"
					colorVisibility.hideTime = true
				} else if (status.equals(RegistrationStatus.INREGISTRATION.toString(), ignoreCase = true)) {
					colorVisibility.statusText = ApplicationState.instance?.getString(R.string.IN_REGISTRATION) ?: "In registration"
					colorVisibility.hideTime = false
				} else if (status.equals(RegistrationStatus.INVITED.toString(), ignoreCase = true)) {
					colorVisibility.statusText = ApplicationState.instance?.getString(R.string.REGISTRATION_INVITED) ?: "Invited"
					colorVisibility.hideTime = false
				} else if (status.equals(RegistrationStatus.REGISTERED.toString(), ignoreCase = true)) {
					colorVisibility.statusText = ApplicationState.instance?.getString(R.string.REGISTERED) ?: "Registered"
					colorVisibility.hideTime = true
				} else if (status.equals(RegistrationStatus.APPROVED.toString(), ignoreCase = true)) {
					colorVisibility.statusText = ApplicationState.instance?.getString(R.string.APPROVED) ?: "Approved"
					colorVisibility.hideTime = true
				} else if (status.equals(RegistrationStatus.REGISTRATIONDENIED.toString(), ignoreCase = false) || status.equals(RegistrationStatus.DENIED.toString(), ignoreCase = false)) {
					colorVisibility.statusText = ApplicationState.instance?.getString(R.string.DENIED) ?: "Denied"
					colorVisibility.hideTime = true
				} else if (status.equals(RegistrationStatus.CANCELLED.toString(), ignoreCase = true)) {
					colorVisibility.statusText = ApplicationState.instance?.getString(R.string.CANCELLED) ?: "Cancelled"
					colorVisibility.hideTime = true
				} else if (status.equals(RegistrationStatus.NOTINVITED.toString(), ignoreCase = true)) {
					colorVisibility.statusText = ApplicationState.instance?.getString(R.string.NOTINVITED) ?: "Not invited"
					colorVisibility.hideTime = true
				} else if (status.equals(RegistrationStatus.FAILED.toString(), ignoreCase = true)) {
					colorVisibility.statusText = ApplicationState.instance?.getString(R.string.FAILED) ?: "Failed"
					colorVisibility.hideTime = true
				} else if (status.equals(RegistrationStatus.REGISTRATIONREJECTED.toString(), ignoreCase = false)) {
					colorVisibility.statusText = ApplicationState.instance?.getString(R.string.REGISTRATION_DENIED) ?: "Registration rejected"
					colorVisibility.hideTime = true
				}


				// Colour pass: orange for pending resubmit, green for the active and accepted
				// states, red for denied, not invited and cancelled. FAILED and
				// REGISTRATIONREJECTED match none of these and keep the default statusColor.
				if (status.equals(RegistrationStatus.PENDINGRESUBMIT.toString(), ignoreCase = true)) {
					colorVisibility.statusColor = R.color.orange1
				} else if (status.equals(RegistrationStatus.INREGISTRATION.toString(), ignoreCase = true) || status.equals(RegistrationStatus.INVITED.toString(), ignoreCase = true) || status.equals(RegistrationStatus.REGISTERED.toString(), ignoreCase = true) || status.equals(RegistrationStatus.PENDINGAPPROVAL.toString(), ignoreCase = true) || status.equals(RegistrationStatus.APPROVED.toString(), ignoreCase = true)) {

					colorVisibility.statusColor = R.color.green2
				} else if (status.equals(RegistrationStatus.REGISTRATIONDENIED.toString(), ignoreCase = false) || status.equals(RegistrationStatus.DENIED.toString(), ignoreCase = false) || status.equals(RegistrationStatus.NOTINVITED.toString(), ignoreCase = true) || status.equals(RegistrationStatus.CANCELLED.toString(), ignoreCase = true)) {
					colorVisibility.statusColor = R.color.red1
				}
			}

			// String?.equals returns false for a null receiver compared with a non-null string, so
			// a null status simply skips the due-date logic.
			if (status.equals(RegistrationStatus.INVITED.toString(), ignoreCase = true) || status.equals(RegistrationStatus.INREGISTRATION.toString(), ignoreCase = true)) {
				if (questionnaireTypeEnum == OpenState.OPEN) {
					if (json != null) {
						// optLong returns 0 when dueDate is missing, which gives a due date at the
						// epoch and a large negative day count.
						val dueDate = DateTime(json.optLong("dueDate"))
						val currentDate = DateTime()

						// Counts whole days between local dates and ignores the time of day. A due
						// time of 09:00 tomorrow gives 1 even if it is only a few hours away. A
						// past date gives a negative number.
						val diffOfTwoDates = Days.daysBetween(currentDate.toLocalDate(), dueDate.toLocalDate())
						val daysLeft = diffOfTwoDates.days

						Logger.getInstance().logDebug(screenName, "Days Left - Due Date   **************** " + dueDate)
						Logger.getInstance().logDebug(screenName, "Days Left - Current Time Date   **************** " + currentDate)
						Logger.getInstance().logDebug(screenName, "Days Left   **************** $daysLeft*******${json.optString("docId")}")

						// Any negative count also passes this test, but none of the when branches
						// accepts it, so overdue items get no dueText or dueDateColor. Example:
						// daysLeft = 3 takes the third branch and sets red with DUE_IN_DAYS
						// formatted with "3".
						if (daysLeft <= 7) {

							when {
								// Unlike the labels above, these lookups use !!, so the due-date
								// branch needs ApplicationState.instance to be set or it throws.
								daysLeft == 0 -> {
									colorVisibility.dueDateColor = R.color.red1
									colorVisibility.dueText = ApplicationState.instance!!.getString(R.string.DUE_TODAY)
								}
								daysLeft == 1 -> {
									colorVisibility.dueDateColor = R.color.red1
									colorVisibility.dueText = String.format(ApplicationState.instance!!.getString(R.string.DUE_IN_DAY), daysLeft.toString())
								}
								daysLeft > 1 -> {
									colorVisibility.dueDateColor = R.color.red1
									colorVisibility.dueText = String.format(ApplicationState.instance!!.getString(R.string.DUE_IN_DAYS), daysLeft.toString())
								}
							}
						} else {
							// More than a week away: neutral gray with the plain due-on label.
							// Example: 10 days ahead lands here.
							colorVisibility.dueText = ApplicationState.instance!!.getString(R.string.DUE_ON)
							colorVisibility.dueDateColor = R.color.gray6
						}
					}
				} else if (questionnaireTypeEnum == OpenState.CLOSED) {
					// Closed questionnaires get the ended label in red whatever the JSON holds.
					// The json null check applies only to the open branch.
					colorVisibility.dueText = ApplicationState.instance?.getString(R.string.ENDED_ON) ?:"Ended on"
					colorVisibility.dueDateColor = R.color.red1
				}
			}
			return colorVisibility
		}

		/**
		 * Chooses the overview button label and, as a side effect, sets the view model's
		 * footer-visible value. The footer is turned on when the user can only view, and off when
		 * they can respond or update.
		 */
		fun buildOverviewButton(status: String?, questionnaireTypeEnum: OpenState, json: JSONObject?,
								questionnaireViewModel: QuestionnaireViewModel): QuestionnaireOverviewButton {
			val overviewButton = QuestionnaireOverviewButton()


			// A null or empty status leaves both the button and the footer value untouched.
			if (status != null && status.isNotEmpty()) {
				// The open, first-run case is checked first, so it takes priority over the
				// not-first-run fallback below. An open first-run status that matches none of the
				// inner branches, such as CANCELLED, sets no label and leaves the footer value
				// alone.
				if (questionnaireTypeEnum == OpenState.OPEN && questionnaireViewModel.isFirstRun) {
					if (status.equals(RegistrationStatus.INVITED.toString(), ignoreCase = true) ||
							status.equals(RegistrationStatus.INREGISTRATION.toString(), ignoreCase = true) ||
							status.equals(RegistrationStatus.PENDINGRESUBMIT.toString(), ignoreCase = true)) {

						overviewButton.statusText = ApplicationState.instance?.getString(R.string.RESPOND) ?: ""
						// Respondable states hide the footer so the questionnaire can be answered
						// rather than just viewed.
						questionnaireViewModel.getFooterVisibleFlow().value = false
					} else if (status.equals(RegistrationStatus.PENDINGAPPROVAL.toString(), ignoreCase = true)) {
						overviewButton.statusText  = ApplicationState.instance?.getString(R.string.VIEW) ?: ""
						questionnaireViewModel.getFooterVisibleFlow().value = true
					} else if (status.equals(RegistrationStatus.REGISTERED.toString(), ignoreCase = true)) {
						overviewButton.statusText  = ApplicationState.instance?.getString(R.string.RESPOND) ?: ""
						questionnaireViewModel.getFooterVisibleFlow().value = false
					} else if (status.equals(RegistrationStatus.APPROVED.toString(), ignoreCase = true)) {
						if (questionnaireTypeEnum == OpenState.OPEN) {
							overviewButton.statusText  = ApplicationState.instance?.getString(R.string.UPDATE) ?: ""
						} else {
							overviewButton.statusText  = ApplicationState.instance?.getString(R.string.RESPOND) ?: ""
						}
						questionnaireViewModel.getFooterVisibleFlow().value = false
					} else if (status.equals(RegistrationStatus.REGISTRATIONDENIED.toString(), ignoreCase = true) || status.equals(RegistrationStatus.DENIED.toString(), ignoreCase = true)) {
						overviewButton.statusText  = ApplicationState.instance?.getString(R.string.VIEW) ?: ""
						questionnaireViewModel.getFooterVisibleFlow().value = true
					}

				} else if (questionnaireTypeEnum == OpenState.CLOSED) {
					//For close questionnaire - we are just viewing the questionnaire.
					overviewButton.statusText  =  ApplicationState.instance?.getString(R.string.VIEW) ?: ""
					// Closed questionnaires are always view-only, whether or not this is the first
					// run.
					questionnaireViewModel.getFooterVisibleFlow().value = true
				} else if (!questionnaireViewModel.isFirstRun) {
					overviewButton.statusText  =  ApplicationState.instance?.getString(R.string.VIEW) ?: ""
					questionnaireViewModel.getFooterVisibleFlow().value = true
				}
			}
			return overviewButton
		}

		/**
		 * Binds straight into the holder's views and needs a non-null status and JSON. Each label
		 * lookup uses !!, so ApplicationState.instance must be set. An unmatched status changes no
		 * text, visibility or colour, so those views keep what they held before the call.
		 */
		fun bindStatus(status: String, holder: QuestionnaireViewHolder, questionnaireTypeEnum: OpenState, json: JSONObject) {

			when {
				status.equals(RegistrationStatus.PENDINGAPPROVAL.toString(), ignoreCase = true) -> {
					holder.statusView.text = ApplicationState.instance!!.getString(R.string.PENDING_APPROVAL)
					// INVISIBLE hides the due and time views but keeps their layout space, so row
					// height stays the same across statuses.
					holder.dueView.visibility = View.INVISIBLE
					holder.timeView.visibility = View.INVISIBLE
				}

				status.equals(RegistrationStatus.PENDINGRESUBMIT.toString(), ignoreCase = true) -> {
					holder.statusView.text = ApplicationState.instance!!.getString(R.string.REGISTRATION_PENDING_RESUBMIT)
					holder.dueView.visibility = View.INVISIBLE
					holder.timeView.visibility = View.INVISIBLE
				}

				status.equals(RegistrationStatus.INREGISTRATION.toString(), ignoreCase = true) -> {
					holder.statusView.text = ApplicationState.instance!!.getString(R.string.IN_REGISTRATION)
					holder.dueView.visibility = View.VISIBLE
					holder.timeView.visibility = View.VISIBLE
				}

				status.equals(RegistrationStatus.INVITED.toString(), ignoreCase = true) -> {
					holder.statusView.text = ApplicationState.instance!!.getString(R.string.REGISTRATION_INVITED)
					holder.dueView.visibility = View.VISIBLE
					holder.timeView.visibility = View.VISIBLE
				}

				status.equals(RegistrationStatus.REGISTERED.toString(), ignoreCase = true) -> {
					holder.statusView.text = ApplicationState.instance!!.getString(R.string.REGISTERED)
					holder.dueView.visibility = View.INVISIBLE
					holder.timeView.visibility = View.INVISIBLE
				}

				status.equals(RegistrationStatus.APPROVED.toString(), ignoreCase = true) -> {
					holder.statusView.text = ApplicationState.instance!!.getString(R.string.APPROVED)
					holder.dueView.visibility = View.INVISIBLE
					holder.timeView.visibility = View.INVISIBLE
				}

				// As in buildColorVisibility, the denied and rejected names match only with exact
				// case.
				status.equals(RegistrationStatus.REGISTRATIONDENIED.toString(), ignoreCase = false) || status.equals(RegistrationStatus.DENIED.toString(), ignoreCase = false) -> {
					holder.statusView.text = ApplicationState.instance!!.getString(R.string.DENIED)
					holder.dueView.visibility = View.INVISIBLE
					holder.timeView.visibility = View.INVISIBLE
				}

				status.equals(RegistrationStatus.CANCELLED.toString(), ignoreCase = true) -> {
					holder.statusView.text = ApplicationState.instance!!.getString(R.string.CANCELLED)
					holder.dueView.visibility = View.INVISIBLE
					holder.timeView.visibility = View.INVISIBLE
				}

				status.equals(RegistrationStatus.NOTINVITED.toString(), ignoreCase = true) -> {
					holder.statusView.text = ApplicationState.instance!!.getString(R.string.NOTINVITED)
					holder.dueView.visibility = View.INVISIBLE
					holder.timeView.visibility = View.INVISIBLE
				}

				status.equals(RegistrationStatus.FAILED.toString(), ignoreCase = true) -> {
					holder.statusView.text = ApplicationState.instance!!.getString(R.string.FAILED)
					holder.dueView.visibility = View.INVISIBLE
					holder.timeView.visibility = View.INVISIBLE
				}

				status.equals(RegistrationStatus.REGISTRATIONREJECTED.toString(), ignoreCase = false) -> {
					holder.statusView.text = ApplicationState.instance!!.getString(R.string.REGISTRATION_DENIED)
					holder.dueView.visibility = View.INVISIBLE
					holder.timeView.visibility = View.INVISIBLE
				}
			}

			// Resource ids are turned into colour values through ColorResolver before being
			// applied. Statuses with no colour here keep the view's current text colour.
			if (status.equals(RegistrationStatus.PENDINGRESUBMIT.toString(), ignoreCase = true)) {
				holder.statusView.setTextColor(ColorResolver.getInstance().getColor(R.color.orange1))
			} else if (status.equals(RegistrationStatus.INREGISTRATION.toString(), ignoreCase = true) || status.equals(RegistrationStatus.INVITED.toString(), ignoreCase = true) || status.equals(RegistrationStatus.REGISTERED.toString(), ignoreCase = true) || status.equals(RegistrationStatus.PENDINGAPPROVAL.toString(), ignoreCase = true) || status.equals(RegistrationStatus.APPROVED.toString(), ignoreCase = true)) {
				holder.statusView.setTextColor(ColorResolver.getInstance().getColor(R.color.green2))
			} else if (status.equals(RegistrationStatus.REGISTRATIONDENIED.toString(), ignoreCase = false) || status.equals(RegistrationStatus.DENIED.toString(), ignoreCase = false) || status.equals(RegistrationStatus.NOTINVITED.toString(), ignoreCase = true) || status.equals(RegistrationStatus.CANCELLED.toString(), ignoreCase = true)) {
				holder.statusView.setTextColor(ColorResolver.getInstance().getColor(R.color.red1))
			}

			// For an open questionnaire, in invited or in progress status, we need to calculate the status and update it in the UI
			if (status.equals(RegistrationStatus.INVITED.toString(), ignoreCase = true) || status.equals(RegistrationStatus.INREGISTRATION.toString(), ignoreCase = true)) {
				if (questionnaireTypeEnum == OpenState.OPEN) {
					// The same day-count rule as in buildColorVisibility. A missing dueDate gives
					// 0 millis and a negative count.
					val dueDate = DateTime(json.optLong("dueDate"))
					val currentDate = DateTime()

					val diffOfTwoDates = Days.daysBetween(currentDate.toLocalDate(), dueDate.toLocalDate())
					val daysLeft = diffOfTwoDates.days

					Logger.getInstance().logDebug(screenName, "Days Left - Due Date   **************** " + dueDate)
					Logger.getInstance().logDebug(screenName, "Days Left - Current Time Date   **************** " + currentDate)
					Logger.getInstance().logDebug(screenName, "Days Left   **************** $daysLeft*******${json.optString("docId")}")
					// Unlike above, a negative count falls through to the due-on text and colour.
					if (daysLeft in 0..7) {

						when {
							daysLeft == 0 -> {
								holder.dueView.text = ApplicationState.instance!!.getString(R.string.DUE_TODAY)

								holder.dueView.setTextColor(ColorResolver.getInstance().getColor(R.color.red1))
							}
							daysLeft == 1 -> {
								holder.dueView.text = String.format(ApplicationState.instance!!.getString(R.string.DUE_IN_DAY), daysLeft.toString())

								holder.dueView.setTextColor(ColorResolver.getInstance().getColor(R.color.red1))
							}
							daysLeft > 1 -> {
								holder.dueView.text = String.format(ApplicationState.instance!!.getString(R.string.DUE_IN_DAYS), daysLeft.toString())

								holder.dueView.setTextColor(ColorResolver.getInstance().getColor(R.color.red1))
							}
						}
					} else {
						// Reached for more than seven days left and, unlike buildColorVisibility,
						// for any negative count too, so overdue rows show the due-on label in
						// gray.
						holder.dueView.text = ApplicationState.instance!!.getString(R.string.DUE_ON)

						holder.dueView.setTextColor(ColorResolver.getInstance().getColor(R.color.gray6))
					}

				} else if (questionnaireTypeEnum == OpenState.CLOSED) {
					// Closed rows in an active status show the ended label in red, and the due
					// date is still printed below.
					holder.dueView.text = ApplicationState.instance!!.getString(R.string.ENDED_ON)

					holder.dueView.setTextColor(ColorResolver.getInstance().getColor(R.color.red1))
				}

				// Runs for both open and closed questionnaires in these two statuses, showing the
				// raw dueDate millis through the shared short date-time format. A missing dueDate
				// formats as 0.
				holder.timeView.text = DateFormatter.getInstance().shortDateTimeFormat.format(json.optLong("dueDate"))
			}
		}

		/**
		 * Picks one timeline icon per status group: the respondable states, pending approval, and
		 * the finished or decided states. CANCELLED, NOTINVITED, FAILED and REGISTRATIONREJECTED
		 * match no group and keep the default icon.
		 */
		fun buildTimelineStatus(status: String?, questionnaireTypeEnum: OpenState, json: JSONObject?): QuestionnaireTimelineStatus {


			val timelineStatus = QuestionnaireTimelineStatus()
			// A null or empty status returns the model unchanged.
			if (status != null && status.isNotEmpty()) {
				if (status.equals(RegistrationStatus.INVITED.toString(), ignoreCase = true) ||
						status.equals(RegistrationStatus.INREGISTRATION.toString(), ignoreCase = true) ||
						status.equals(RegistrationStatus.PENDINGRESUBMIT.toString(), ignoreCase = true)) {

					// Invited, in registration and pending resubmit share this icon because each
					// still needs a response.
					timelineStatus.statusIcon = R.drawable.ico_timeline_status_2
				} else if (status.equals(RegistrationStatus.PENDINGAPPROVAL.toString(), ignoreCase = true)) {
					timelineStatus.statusIcon = R.drawable.ico_timeline_status_3
				} else if (status.equals(RegistrationStatus.REGISTERED.toString(), ignoreCase = true) ||
						status.equals(RegistrationStatus.REGISTRATIONDENIED.toString(), ignoreCase = true) ||
						status.equals(RegistrationStatus.DENIED.toString(), ignoreCase = true) ||
						status.equals(RegistrationStatus.APPROVED.toString(), ignoreCase = true)) {

					// In this method the denied names are matched without regard to case, unlike
					// buildColorVisibility and bindStatus.
					timelineStatus.statusIcon = R.drawable.ico_timeline_status_4
				}
			}

			return  timelineStatus
		}

	}

}
