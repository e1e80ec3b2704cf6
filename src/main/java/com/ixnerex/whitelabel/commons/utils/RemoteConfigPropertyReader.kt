/*
 * Concrete reader that passes its application services to BaseRemoteConfigPropertyReader and adds
 * nothing of its own.
 */
package com.ixnerex.whitelabel.commons.utils

import com.ixnerex.whitelabel.commons.domain.ApplicationServices

class RemoteConfigPropertyReader(applicationServices: ApplicationServices) :
    BaseRemoteConfigPropertyReader(applicationServices)
