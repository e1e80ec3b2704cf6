package com.ixnerex.whitelabel.services
