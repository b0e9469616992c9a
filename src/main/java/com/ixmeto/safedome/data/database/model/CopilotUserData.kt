/*
 * Mutable record of a user's credentials, name, and account-verification and sign-in flags;
 * defaults allow no-argument construction.
 */
package com.ixmeto.safedome.data.database.model

data class CopilotUserData(
    var email: String = "",
    var password: String = "",
    var firstName: String = "",
    var lastName: String = "",
    var isAccountVerified: Boolean = false,
    var isSignedIn: Boolean = false
)
