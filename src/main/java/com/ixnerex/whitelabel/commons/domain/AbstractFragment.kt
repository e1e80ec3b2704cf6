package com.ixnerex.whitelabel.commons.domain

import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments.
 */
abstract class AbstractFragment : Fragment()
