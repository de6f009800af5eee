// Stand-in for Audience Network, which is not served here: the error that every load reports.
package com.facebook.ads;

public class AdError {
}
