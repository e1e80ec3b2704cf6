package com.ixnerex.whitelabel.home.ui.splash
