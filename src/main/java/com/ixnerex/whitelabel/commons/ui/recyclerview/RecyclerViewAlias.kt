package com.ixnerex.whitelabel.commons.ui.recyclerview
