/*
 * Kinds of billing error passed to reportError with a message.
 */
package app.core.payments

enum class BillingErrorType {
    DEVELOPER_ERROR, ERROR
}
