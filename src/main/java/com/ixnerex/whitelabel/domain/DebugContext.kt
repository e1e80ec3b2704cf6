package com.ixnerex.whitelabel.domain

import com.ixnerex.whitelabel.commons.domain.DebugContextInterface

/**
 * Debug context of the release build: every member keeps the interface default, so no debug
 * interceptors, cookies, headers or settings screens are added.
 */
object DebugContext : DebugContextInterface
