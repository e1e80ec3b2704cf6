package com.ixnerex.debug;

import com.jdroid.android.debug.DebugContext;

/**
 * Subclasses DebugContext without adding or overriding any members.
 */
public class AndroidDebugContext extends DebugContext {
}
