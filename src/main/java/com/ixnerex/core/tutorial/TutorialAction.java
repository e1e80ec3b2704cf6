/*
 * Lists the three actions a TutorialButton can carry.
 */
package com.ixnerex.core.tutorial;

public enum TutorialAction {
 NEXT, EXIT, LOGIN;
}
