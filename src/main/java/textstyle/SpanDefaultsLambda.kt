/** `SpanDefaultsLambda.instance`: gives the default foreground for a style with none. */
package textstyle

object SpanDefaultsLambda {
    @JvmField val instance: () -> Any? = { SpanDefaults.defaultForeground }
}
