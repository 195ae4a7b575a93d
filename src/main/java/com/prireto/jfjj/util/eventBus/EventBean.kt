package com.prireto.jfjj.util.eventBus

/**
 * An EventBus message with a picked item: key 263 hands on the chosen music's id and name.
 */
class EventBean(var key: Int, var id: String, var name: String)
