package backend;

import com.google.gson.JsonObject;

/**
 * A plain stand-in for the card payment (billing) service that charges a lead's response fee. It is not a
 * payment service: it takes no payment and always answers unpaid, a status that the app treats as a failure,
 * with a message for the user.
 */
public final class CardPayments {
    private CardPayments() {
    }

    /** What a charge answered: paid, or the status and message of an unpaid charge. */
    static final class Result {
        final boolean paid;
        final String status;
        final String message;

        Result(boolean paid, String status, String message) {
            this.paid = paid;
            this.status = status;
            this.message = message;
        }
    }

    static Result charge(JsonObject card, double amount, String currency) {
        return new Result(false, "UNPAID", "The card payment was not completed: the payment service answered unpaid.");
    }
}
