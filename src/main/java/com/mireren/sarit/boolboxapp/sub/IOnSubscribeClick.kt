/*
 * The host activity implements this so the subscription fragment's continue button can hand
 * control to it.
 */
package com.mireren.sarit.boolboxapp.sub

interface IOnSubscribeClick {
    fun onShowSubscription()
}
