/*
 * Holds the preferences file name and key for premium state; @file:JvmName names this file's
 * facade class SubscriptionActivityKt.
 */
@file:JvmName("SubscriptionActivityKt")

package com.mireren.sarit.boolboxapp.sub

private const val APP_PREFS = "premium_prefs"
private const val APP_PREFS_SUB = "premium"
