/*
 * Instance that keeps every default; @Keep stops shrinking from removing it.
 */
package com.ixnerex.whitelabel.upa.tracker.debug

import androidx.annotation.Keep

@Keep
object UpaTrackerDebugContext: IUpaTrackerDebugContext
