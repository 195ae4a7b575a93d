package com.prireto.jfjj.util

/**
 * The answer of the Alipay sign-in (see PaymentUtil.autoAlipay): raw holds resultStatus ("9000"
 * when the user agreed) and result, e.g. "success=true&auth_code=xyz&result_code=200".
 * removeBrackets strips the double quotes a value may come wrapped in.
 */
class AuthResult(raw: MutableMap<String, String>, removeBrackets: Boolean) {
    var resultStatus: String? = null
        private set
    var authCode: String? = null
        private set

    init {
        resultStatus = raw["resultStatus"]
        val result = raw["result"]
        if (!result.isNullOrEmpty()) {
            for (part in result.split("&")) {
                if (part.startsWith("auth_code=")) {
                    val value = part.substring("auth_code=".length)
                    authCode = if (removeBrackets) value.removeSurrounding("\"") else value
                }
            }
        }
    }
}
