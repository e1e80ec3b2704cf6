/*
 * Declares a private log tag and three public string constants whose values repeat their own
 * names.
 */
package com.ixnerex.fingerprint_sdk

private const val TAG = "fingerprint-sdk"

const val RiskSDKSessionId = "RiskSDKSessionId"
const val RiskSDKPreferences = "RiskSDKPreferences"
const val RiskSDKSessionIdCreationTime = "RiskSDKSessionIdCreationTime"
