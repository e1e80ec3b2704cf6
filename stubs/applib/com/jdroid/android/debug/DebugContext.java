// Stand-in for jdroid-android's DebugContext (library not served): the application's debug settings holder, which the application creates through createDebugContext(); nothing reads from it in this code.
package com.jdroid.android.debug;

public class DebugContext {
}
