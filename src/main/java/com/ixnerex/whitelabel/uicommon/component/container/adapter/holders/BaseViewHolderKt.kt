package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders
