/*
 * Turns amounts into locale-formatted strings for display, reached through a single shared
 * instance. formatMoney is the core. It resolves a currency from the stored preference, then the
 * device code, then US dollars, and adjusts the symbol and fraction digits. It then places a K/M/B
 * suffix or the currency code depending on where the locale's pattern puts the symbol.
 * formatCompact scales large positive or negative amounts to K, M or B and hands the scaled value
 * to formatMoney. formatWithCurrency does its own scaling with a caller-given currency code and no
 * symbol changes. The companion's formatNumber, which formatAmount and format reuse, gives two
 * fixed decimals with grouping.
 */
package app.common

import android.annotation.SuppressLint
import app.logging.Logger
import crypto.keys.PreferenceStore
import org.apache.commons.lang3.StringUtils
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import utils.UtilService

class MoneyFormatter private constructor() {

    /**
     * The number is formatted with the default locale's currency pattern but with the resolved
     * currency. kmb, when non-null, replaces the trailing currency code; when kmb is null the ISO
     * currency code is always appended after a space. decimalPlaces above zero fixes the fraction
     * digits exactly; zero or less keeps the locale and currency defaults.
     */
    fun formatMoney(value: Double?, kmb: String?, decimalPlaces: Int): String {
        val cfLocal = PreferenceStore.getInstance().getString(PreferenceStore.Keys.currencyCode())
        var cf: Currency
        // Currency.getInstance throws for an unknown or missing code. The chain therefore tries
        // the stored preference first, then the device currency code, and finally the en-US
        // locale's currency.
        cf = try {
            Currency.getInstance(cfLocal)
        } catch (e: Exception) {
            try {
                Currency.getInstance(UtilService.deviceCurrencyCode)
            } catch (e2: Exception) {
                Currency.getInstance(Locale("en", "US"))
            }
        }
        val loc: Locale = Locale.getDefault()
        val cfLocal2 = NumberFormat.getCurrencyInstance(loc)
        cfLocal2.currency = cf
        val origSymbol = cfLocal2.currency
        Logger.getInstance().logDebug(tag, "formatGraphMoney ************* cfLocal.setCurrency - $origSymbol")

        // Overide the symbol
        val formatter = cfLocal2 as DecimalFormat
        val symbols = formatter.decimalFormatSymbols
        // When the stored preference string equals the currency's own symbol, the symbol is
        // blanked. Otherwise the currency's symbol is written into the format symbols explicitly.
        if (cfLocal != cf.symbol) {
            symbols.currencySymbol = cf.symbol
        } else symbols.currencySymbol = ""
        formatter.decimalFormatSymbols = symbols

        // If we supply decimal places for overriding
        if (decimalPlaces > 0) {
            cfLocal2.minimumFractionDigits = decimalPlaces
            cfLocal2.maximumFractionDigits = decimalPlaces
        }
        Logger.getInstance()
                .logDebug(tag, "formatGraphMoney ************* cfLocal.setCurrency - " + cfLocal2.currency)
        val sCurSymbol = formatter.decimalFormatSymbols.currencySymbol
        Logger.getInstance().logDebug(tag, "formatGraphMoney ************* cfLocal.setCurrency - " + cfLocal2.currency)
        Logger.getInstance().logDebug(tag, "formatGraphMoney ************* sCurSymbol - $sCurSymbol")

        // Does the symbol precede the format?
        val s1 = formatter.toLocalizedPattern() // returns the string
        // 0x00A4 is the generic currency sign that DecimalFormat patterns use as the symbol
        // placeholder. An index above zero means the symbol is not at the very start of the
        // pattern and is treated as a postfix symbol. An index of 0 or -1 (no placeholder) takes
        // the prefix branch.
        val ndx = s1.indexOf(0x00A4.toChar())
        Logger.getInstance().logDebug(tag, "formatGraphMoney ************* ndx - $ndx")
        var format: String
        if (ndx > 0) {
            Logger.getInstance()
                    .logDebug(tag, "formatGraphMoney ************* bPre - PostFixfix the Symbol false")
            val money = cfLocal2.format(value)
            // Overlaying an empty range inserts kmb before the currency symbol, or before the last
            // character when there is no symbol. Example: "12,50 €" with "K" becomes "12,50 K€".
            val symIdx = if (sCurSymbol.isEmpty()) -1 else money.lastIndexOf(sCurSymbol)
            val sdx = if (symIdx >= 0) symIdx else money.length - 1
            format = if (kmb != null) {
                // insert kmb before the currency symbol
                val nStr = StringUtils.overlay(money, kmb, sdx, sdx)
                nStr
            } else {
                // On the postfix path without kmb, the result carries both the locale symbol and
                // the currency code, for example "12,50 € EUR".
                String.format("%s %s", cfLocal2.format(value), cf.currencyCode)
            }
        } else {
            Logger.getInstance()
                    .logDebug(tag, "formatGraphMoney ************* bPre - Prefix the Symbol true")
            // On the prefix path the suffix always goes after the whole formatted amount and a
            // space. For example "$12.50" with "K" becomes "$12.50 K". An empty kmb leaves a
            // trailing space and no currency code.
            format = if (kmb != null) {
                String.format("%s %s", cfLocal2.format(value), kmb)
            } else {
                String.format("%s %s", cfLocal2.format(value), cf.currencyCode)
            }
        }

        return format
    }

    /**
     * The currency pattern is used for its grouping and rounding, but the symbol is blanked. Only
     * the minimum fraction digits is forced to 2; the maximum stays at the currency default.
     */
    fun formatAmountNoSymbol(amt: BigDecimal): String {
        val nf = NumberFormat.getCurrencyInstance(Locale.getDefault())
        val df = nf as DecimalFormat
        val dfs = df.decimalFormatSymbols
        dfs.currencySymbol = ""
        nf.setMinimumFractionDigits(2)
        df.decimalFormatSymbols = dfs
        return nf.format(amt)
    }

    /**
     * Formats with the caller's ISO currency code, which Currency.getInstance rejects with an
     * exception if unknown. Fraction digits start at zero, so whole units are shown unless the
     * amount is below 100.
     */
    @SuppressLint("DefaultLocale")
    fun formatWithCurrency(
            amount: Double,
            kmbFormatting: Boolean,
            postingCurrency: String
    ): String {
        var unit = ""
        val numberFormat = NumberFormat.getCurrencyInstance(Locale.getDefault())
        numberFormat.currency = Currency.getInstance(postingCurrency)
        numberFormat.minimumFractionDigits = 0
        numberFormat.maximumFractionDigits = 0
        // Only positive thresholds are checked, so negative amounts never get a unit. For example,
        // 3,000,000 gives "M" and 3.0, shown as "$3M" in an en-US locale.
        if (kmbFormatting) {
            unit =
                when {
                    (amount >= 1000.0) -> {
                        when {
                            (amount >= 1E06) -> {
                                when {
                                    (amount >= 1E09) -> "B"
                                    else -> {
                                        "M"
                                    }
                                }
                            }
                            else -> {
                                "K"
                            }
                        }
                    }
                    else -> {
                        ""
                    }
                }
            val amountByUnit: Double =
                    when (unit) {
                        "K" -> {
                            amount / 1000
                        }
                        "M" -> {
                            amount / 1000000
                        }
                        "B" -> {
                            amount / 1000000000
                        }
                        else -> {
                            amount
                        }
                    }
            // The test uses the unscaled amount, so it only applies when no unit was chosen; 42.5
            // is then shown with two decimals.
            if (amount < 100) {
                numberFormat.minimumFractionDigits = 2
                numberFormat.maximumFractionDigits = 2
            }
            return String.format(
                    "%s%s",
                    numberFormat.format(amountByUnit), unit
            )
        } else return String.format("%s", numberFormat.format(amount))
    }

    private val kiloUnit = 1000L
    private val megaUnit = 1000000L
    private val gigaUnit = 1000000000L
    private val teraUnit = 1000000000000L

    /**
     * Unlike formatWithCurrency, both signs are scaled, and the final string comes from
     * formatMoney, so currency resolution and symbol placement follow the stored preference and
     * the locale.
     */
    fun formatCompact(
            amount: Double,
            kmbFormatting: Boolean = false,
            noOfDecimals: Int = 2
    ): String {
        var unit = ""
        if (kmbFormatting) {
            unit =
                when {
                    (amount >= 1000.0) -> {
                        when {
                            (amount >= 1E06) -> {
                                when {
                                    (amount >= 1E09) -> "B"
                                    else -> {
                                        "M"
                                    }
                                }
                            }
                            else -> {
                                "K"
                            }
                        }
                    }
                    (amount <= -1000.0) -> {
                        // Mirrors the positive branch for negatives; for example, -2,500 gives "K"
                        // and -2.5.
                        when {
                            (amount <= -1E06) -> {
                                when {
                                    (amount <= -1E09) -> "B"
                                    else -> {
                                        "M"
                                    }
                                }
                            }
                            else -> {
                                "K"
                            }
                        }
                    }
                    else -> {
                        ""
                    }
                }

            val amountByUnit: Double =
                    when (unit) {
                        "K" -> {
                            amount / 1000
                        }
                        "M" -> {
                            amount / 1000000
                        }
                        "B" -> {
                            amount / 1000000000
                        }
                        else -> {
                            amount
                        }
                    }
            // unit is "" for amounts between -1000 and 1000, and that empty string is passed as a
            // non-null kmb. As a result, no currency code is appended, unlike the non-KMB path,
            // which passes null.
            return formatMoney(value = amountByUnit, kmb = unit, decimalPlaces = noOfDecimals)
        } else return formatMoney(value = amount, kmb = null, decimalPlaces = noOfDecimals)
    }

    /** Same as formatNumber: two decimals with grouping. */
    fun formatAmount(amt: BigDecimal): String = formatNumber(amt)

    companion object helper {
        private val tag = MoneyFormatter::class.java.name
        @JvmField
        val instance = MoneyFormatter()

        fun getInstance(): MoneyFormatter = instance

        fun formatAmount(input: BigDecimal): String = formatNumber(input)

        fun format(input: BigDecimal): String = formatNumber(input)

        // Uses a plain number instance, not a currency instance, so no symbol appears. Output
        // always has exactly two decimals with locale grouping, for example 1234.5 → "1,234.50" in
        // en-US.
        fun formatNumber(input: BigDecimal): String {
            val formatter = NumberFormat.getNumberInstance(Locale.getDefault())
            formatter.isGroupingUsed = true
            formatter.maximumFractionDigits = 2
            formatter.minimumFractionDigits = 2
            return formatter.format(input)
        }
    }
}
