/*
 * Declares an empty class with no fields or methods.
 */
package com.dalsalin.bsfb.plugins;

public class QiYuKeFuInit {

}
