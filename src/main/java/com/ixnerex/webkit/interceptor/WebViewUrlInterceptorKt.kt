package com.ixnerex.webkit.interceptor
