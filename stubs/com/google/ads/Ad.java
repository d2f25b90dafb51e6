// Stand-in for the ad service's Ad type: no network, only what this app calls.
package com.google.ads;

public interface Ad {
}
