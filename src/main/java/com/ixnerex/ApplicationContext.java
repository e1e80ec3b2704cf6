/*
 * Concrete context with no additions to its parent.
 */
package com.ixnerex;

public class ApplicationContext extends AppLibContext {

}
