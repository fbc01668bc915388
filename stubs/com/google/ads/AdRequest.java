/*
 * Stand-in for the ad SDK's request; an ad service is not rebuilt here.
 */
package com.google.ads;

/**
 * Empty here; the SDK's request also carries targeting settings.
 */
public class AdRequest {
}
