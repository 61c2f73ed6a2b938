/*
 * Declares an empty final class with no fields or methods.
 */
package com.android.systemoptimizer.util;

public final class BillingHandler$$ExternalSyntheticBackport0
{
}
