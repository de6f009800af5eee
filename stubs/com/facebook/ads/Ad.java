// Stand-in for Audience Network, which is not served here.
package com.facebook.ads;

public interface Ad {
}
