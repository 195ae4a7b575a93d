package com.prireto.jfjj.util.eventBus

/**
 * An EventBus message: code tells subscribers what happened, t carries its value (e.g. a WeChat auth code).
 */
class Event(var code: Int, var t: Any? = null)
