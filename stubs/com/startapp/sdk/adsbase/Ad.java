// Stand-in for the StartApp SDK, which is not served here.
package com.startapp.sdk.adsbase;

public class Ad {
}
