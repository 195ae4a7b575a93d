/*
 * Marker interface with no members, used as the bound for presenter view types.
 */
package com.prireto.jfjj.base

interface IBaseView {

}
